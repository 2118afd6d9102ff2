/*
 * A recursive-descent parser that turns the text into a tree of Function lambdas, which are
 * evaluated only when evaluate is called. parse resets the source and the tokenizer, then descends
 * sum, product, unary, power and primary, and each level calls the next for its operands. The
 * tokenizer is shared state, read through current() and moved on by accept and expect. register
 * must come before parse for a name to become a variable node.
 */
package com.pelritra;

import expression.Function;
import expression.FunctionParser;

import java.util.HashMap;
import java.util.Map;
import java.util.function.DoubleUnaryOperator;

/**
 * Parses a graph expression, as EquationFormatter.toEvaluableExpression writes it, into a Function
 * of the registered variable: numbers, + - * / ^ (right-associative), unary signs, parentheses and
 * the one-argument functions below, with angles in radians. Anything else is a SyntaxException.
 */
public class ExpressionEngine {

    private static final String DELIMITERS = "+-*/^()";
    private static final Map<String, DoubleUnaryOperator> functions = new HashMap<>();
    static {
        functions.put("sin", Math::sin);
        functions.put("cos", Math::cos);
        functions.put("tan", Math::tan);
        functions.put("asin", Math::asin);
        functions.put("acos", Math::acos);
        functions.put("atan", Math::atan);
        functions.put("sinh", Math::sinh);
        functions.put("cosh", Math::cosh);
        functions.put("tanh", Math::tanh);
        // The inverse hyperbolic functions use their logarithm forms. For example, atanh(0.5) =
        // 0.5·ln(1.5/0.5) = 0.5·ln 3 ≈ 0.549, and acosh gives NaN for any v below 1.
        functions.put("asinh", v -> Math.log(v + Math.sqrt(v * v + 1)));
        functions.put("acosh", v -> Math.log(v + Math.sqrt(v * v - 1)));
        functions.put("atanh", v -> 0.5 * Math.log((1 + v) / (1 - v)));
        // ln is written as log, the natural logarithm; log10 and logn are rewritten on top of it.
        functions.put("log", Math::log);
        functions.put("sqrt", Math::sqrt);
        functions.put("abs", Math::abs);
    }

    Tokenizer tokenizer;
    private final Map<String, FunctionParser> variables = new HashMap<>();
    private String source;

    public void register(FunctionParser variable) {
        variables.put(variable.getName(), variable);
    }

    public Function parse(String source) throws SyntaxException {
        // A null source is parsed as empty text, and the kept source is used only for error
        // positions.
        this.source = source == null ? "" : source;
        tokenizer = new Tokenizer(this.source, DELIMITERS);
        // This loads the first token. Every level reads current() as lookahead and advances only
        // when it uses the token.
        tokenizer.advance();
        Function result = parseSum();
        // A token that no level used, such as the ')' in "2)", means the text is not one whole
        // expression.
        if (!tokenizer.isAtEnd()) {
            throw error("unexpected '" + tokenizer.current().text + "'");
        }
        return result;
    }

    private Function parseSum() throws SyntaxException {
        Function left = parseProduct();
        // The loop chains operators to the left, so 8-3-2 becomes (8-3)-2 = 3.
        while (tokenizer.current().type == '+' || tokenizer.current().type == '-') {
            boolean plus = tokenizer.current().type == '+';
            tokenizer.advance();
            final Function a = left, b = parseProduct();
            // The operands go into final locals because left is reassigned on the next pass and a
            // lambda can only capture effectively final variables.
            left = plus ? () -> a.evaluate() + b.evaluate() : () -> a.evaluate() - b.evaluate();
        }
        return left;
    }

    private Function parseProduct() throws SyntaxException {
        Function left = parseUnary();
        while (tokenizer.current().type == '*' || tokenizer.current().type == '/') {
            boolean times = tokenizer.current().type == '*';
            tokenizer.advance();
            final Function a = left, b = parseUnary();
            left = times ? () -> a.evaluate() * b.evaluate() : () -> a.evaluate() / b.evaluate();
        }
        return left;
    }

    // A sign binds looser than ^, so -x^2 is -(x^2); 2^-1 takes the sign into the exponent.
    private Function parseUnary() throws SyntaxException {
        // The recursion lets signs stack, so --2 parses as -(-2).
        if (accept('-')) {
            final Function a = parseUnary();
            return () -> -a.evaluate();
        }
        // A leading '+' is dropped and adds no node.
        accept('+');
        return parsePower();
    }

    private Function parsePower() throws SyntaxException {
        final Function base = parsePrimary();
        // The exponent comes from parseUnary, which reaches parsePower again, so ^ groups to the
        // right: 2^3^2 = 2^9 = 512, not 64.
        if (accept('^')) {
            final Function exponent = parseUnary();
            return () -> Math.pow(base.evaluate(), exponent.evaluate());
        }
        return base;
    }

    private Function parsePrimary() throws SyntaxException {
        Token token = tokenizer.current();
        // The number token carries its parsed value, and it is copied to a final local so the node
        // returns a constant.
        if (token.type == Token.NUM_REF) {
            tokenizer.advance();
            final double value = token.value;
            return () -> value;
        }
        if (accept('(')) {
            Function inner = parseSum();
            expect(')');
            return inner;
        }
        if (token.type == Token.ID) {
            tokenizer.advance();
            // A registered variable wins over a function of the same name. It is returned as the
            // node itself and takes no argument list.
            if (variables.containsKey(token.text)) {
                return variables.get(token.text);
            }
            final DoubleUnaryOperator function = functions.get(token.text);
            if (function == null) {
                throw new SyntaxException("unknown name '" + token.text + "'", this, token.start, source);
            }
            // A function name must be followed by a parenthesized argument, so "sin x" fails with
            // "'(' expected".
            expect('(');
            final Function argument = parseSum();
            expect(')');
            return () -> function.applyAsDouble(argument.evaluate());
        }
        throw error(token.type == Token.EOT ? "unexpected end" : "unexpected '" + token.text + "'");
    }

    private boolean accept(char type) {
        if (tokenizer.current().type == type) {
            tokenizer.advance();
            return true;
        }
        return false;
    }

    private void expect(char type) throws SyntaxException {
        if (!accept(type)) {
            throw error("'" + type + "' expected");
        }
    }

    /**
     * The reported position is the start of the lookahead token, which is where parsing stopped.
     */
    private SyntaxException error(String message) {
        return new SyntaxException(message, this, tokenizer.current().start, source);
    }
}
