/*
 * Evaluates calculator expressions that mix plain numbers with up to four stored matrices, each
 * named by a letter, and returns a double[][] in which a scalar is a 1x1 array. evaluate runs a
 * fixed sequence of steps. checkSyntax vets the raw text. preprocess hides the matrix letters,
 * inserts implicit multiplications and replaces each determinant by its number. toPostfix turns
 * the rewritten text into a postfix list in the tokens field, and evaluatePostfix runs that list
 * on a pair of stacks. The matrices, angle unit and expression must be set before evaluate is
 * called, and getErrorCode and isResultMatrix then report on that run; rowReduce and transpose are
 * static helpers that use none of this state.
 */
package calc;

import java.util.Collections;
import java.util.Map;
import java.util.Stack;
import java.util.StringTokenizer;
import java.util.Vector;

import matrix.BaseMatrix;
import matrix.Matrix;
import matrix.MatrixReducer;
import matrix.ReduceResult;
import org.apache.commons.math3.util.CombinatoricsUtils;
import settings.AppSettings;

public class ExpressionEvaluator2 {

    /**
     * 0 after a successful evaluate, 2 when checkSyntax rejects the text, 1 when an exception
     * escapes any later step.
     */
    private int errorCode;

    /**
     * Letter A reads matrixA, B reads matrixB, D reads matrixC and F reads matrixD, so the field
     * names do not match the letters that select them.
     */
    private double[][] matrixA, matrixB, matrixC, matrixD;

    private String expression;

    /**
     * Postfix output written by toPostfix and read by evaluatePostfix; toPostfix only appends to
     * it and never clears it.
     */
    private Vector<String> tokens;

    /**
     * Handed on to ExpressionEvaluator in preprocess and to each determinant sub-evaluator.
     */
    private AngleUnit angleUnit;

    public ExpressionEvaluator2() {
        matrixA = null;
        matrixB = null;
        matrixC = null;
        matrixD = null;
        expression = "";
        tokens = new Vector<>();
        angleUnit = AngleUnit.DEGREE;
        resultIsMatrix = false;
    }

    /**
     * Evaluates the postfix token list, tracking for every operand whether it is a
     * matrix.
     * 
     * @return result of evaluation of postfix expression
     */
    private double[][] evaluatePostfix() {
        Stack<double[][]> eval = new Stack<>();
        Stack<Boolean> isMatrix = new Stack<>();
        // A lone matrix token has no operator to set the flag, so it is decided here; a lone
        // number leaves it false.
        if (tokens.size() == 1 && (tokens.elementAt(0).equals(String.valueOf('A'))
                || (tokens.elementAt(0).equals(String.valueOf('B'))) || (tokens.elementAt(0).equals(String.valueOf('D')))
                || (tokens.elementAt(0).equals(String.valueOf('F'))))) {
            resultIsMatrix = true;
        } else
            resultIsMatrix = false;
        // Each operator pops the right operand x first and then the left operand y, and pushes one
        // result together with one flag, so the value stack and the flag stack always stay the
        // same height.
        for (int i = 0; i < tokens.size(); ++i) {
            if (tokens.elementAt(i).equals("+")) {
                double[][] x = eval.pop();
                boolean xIsMatrix = isMatrix.pop();
                double[][] y = eval.pop();
                boolean yIsMatrix = isMatrix.pop();
                // When the list ends with an operator, only that last operator's setting survives:
                // the flag ends false just when the final operation has two scalar operands, e.g.
                // 2+3, and true for A*2.
                if ((i == tokens.size() - 1) && !xIsMatrix && !yIsMatrix)
                    resultIsMatrix = false;
                else
                    resultIsMatrix = true;
                // Scalars are 1x1 arrays, so a scalar sum also goes through Matrix.add.
                BaseMatrix mx = new Matrix(x);
                BaseMatrix my = new Matrix(y);
                if (xIsMatrix && yIsMatrix) {
                    eval.push(my.add(mx).getData());
                    isMatrix.push(true);
                } else if (!xIsMatrix && !yIsMatrix) {
                    eval.push(my.add(mx).getData());
                    isMatrix.push(false);
                } else if (xIsMatrix && (!yIsMatrix) && y[0][0] == 0) {
                    eval.push(mx.getData());
                    isMatrix.push(true);
                } else
                    throw new ArithmeticException();
            } else if (tokens.elementAt(i).equals("-")) {
                double[][] x = eval.pop(); // x is the value to the right, y value to the left
                boolean xIsMatrix = isMatrix.pop();
                double[][] y = eval.pop();
                boolean yIsMatrix = isMatrix.pop();
                if ((i == tokens.size() - 1) && !xIsMatrix && !yIsMatrix)
                    resultIsMatrix = false;
                else
                    resultIsMatrix = true;
                BaseMatrix mx = new Matrix(x);
                BaseMatrix my = new Matrix(y);
                if (xIsMatrix && yIsMatrix) {
                    eval.push(my.subtract(mx).getData());
                    isMatrix.push(true);
                } else if (!xIsMatrix && !yIsMatrix) {
                    eval.push(my.subtract(mx).getData());
                    isMatrix.push(false);
                } else if (xIsMatrix && (!yIsMatrix) && y[0][0] == 0) {
                    eval.push(mx.scale(-1)
                            .getData()); /*
                                          * turns -A into 0-A, needed eg. for
                                          * evaluating -A-C
                                          */
                    isMatrix.push(true);
                } else
                    throw new ArithmeticException();
            } else if (tokens.elementAt(i).equals("*")) {
                double[][] x = eval.pop();
                boolean xIsMatrix = isMatrix.pop();
                double[][] y = eval.pop();
                boolean yIsMatrix = isMatrix.pop();
                if ((i == tokens.size() - 1) && !xIsMatrix && !yIsMatrix)
                    resultIsMatrix = false;
                else
                    resultIsMatrix = true;
                BaseMatrix mx = new Matrix(x);
                BaseMatrix my = new Matrix(y);
                if (xIsMatrix && yIsMatrix) { // mat*mat
                    eval.push(my.multiply(mx).getData());
                    isMatrix.push(true);
                } else if ((!xIsMatrix) && yIsMatrix) { // mat*num
                    // The scalar factor is read from the [0][0] cell of the 1x1 operand.
                    eval.push(my.scale(x[0][0]).getData());
                    isMatrix.push(true);
                } else if (xIsMatrix && (!yIsMatrix)) { // num*mat
                    eval.push(mx.scale(y[0][0]).getData());
                    isMatrix.push(true);
                } else if (!xIsMatrix && !yIsMatrix) { // num*num
                    eval.push(my.multiply(mx).getData());
                    isMatrix.push(false);
                }
            } else if (tokens.elementAt(i).equals("/")) {
                double[][] x = eval.pop();
                boolean xIsMatrix = isMatrix.pop();
                double[][] y = eval.pop();
                boolean yIsMatrix = isMatrix.pop();
                if ((i == tokens.size() - 1) && !xIsMatrix && !yIsMatrix)
                    resultIsMatrix = false;
                else
                    resultIsMatrix = true;
                new Matrix(x);
                BaseMatrix my = new Matrix(y);
                // A matrix divisor is not supported and throws.
                if (xIsMatrix)
                    throw new ArithmeticException();
                else if ((!xIsMatrix) && yIsMatrix) { // mat/num
                    // The divisor is turned into its reciprocal, so a zero divisor gives 1/0.0 =
                    // Infinity here rather than an exception.
                    eval.push(my.scale(1 / x[0][0]).getData());
                    isMatrix.push(true);
                } else if (!xIsMatrix && !yIsMatrix) { // num/num
                    eval.push(my.scale(1 / x[0][0]).getData());
                    isMatrix.push(false);
                }
            } else if (tokens.elementAt(i).equals("^")) {
                double[][] x = eval.pop();
                boolean xIsMatrix = isMatrix.pop();
                double[][] y = eval.pop();
                boolean yIsMatrix = isMatrix.pop();
                if ((i == tokens.size() - 1) && !xIsMatrix && !yIsMatrix)
                    resultIsMatrix = false;
                else
                    resultIsMatrix = true;
                new Matrix(x);
                BaseMatrix my = new Matrix(y);
                if (xIsMatrix)
                    throw new ArithmeticException();
                else if ((!xIsMatrix) && yIsMatrix) { // mat^n
                    BaseMatrix base = my;
                    // Multiplication repeats while the counter is below n-1: n=3 gives two
                    // products, A·A·A. An n of 1, 0 or a negative value leaves A unchanged, and
                    // 2.5 runs the loop twice, giving A cubed.
                    for (int base_it = 0; base_it < x[0][0] - 1; ++base_it)
                        base = base.multiply(my);
                    eval.push(base.getData());
                    isMatrix.push(true);
                } else if (!xIsMatrix && !yIsMatrix) { // num^num
                    // The power is written into x's own 1x1 array, which is then pushed as the
                    // result.
                    x[0][0] = Math.pow(y[0][0], x[0][0]);
                    eval.push(x);
                    isMatrix.push(false);
                }
            } else if (tokens.elementAt(i).equals("P")) {
                double[][] x = eval.pop();
                boolean xIsMatrix = isMatrix.pop();
                double[][] y = eval.pop();
                boolean yIsMatrix = isMatrix.pop();
                if ((i == tokens.size() - 1) && !xIsMatrix && !yIsMatrix)
                    resultIsMatrix = false;
                else
                    resultIsMatrix = true;
                new Matrix(x);
                new Matrix(y);
                if (xIsMatrix || yIsMatrix)
                    throw new ArithmeticException();
                // Both operands must hold whole values; a non-integer throws.
                if (x[0][0] - Math.rint(x[0][0]) == 0 && y[0][0] - Math.rint(y[0][0]) == 0) {
                    // Computes y!/(y-x)!, with the left operand y as n and the right operand x as
                    // r, e.g. 5P2 = 120/6 = 20. A negative factorial argument makes
                    // factorialDouble throw, which ends as code 1.
                    x[0][0] = CombinatoricsUtils.factorialDouble((int) y[0][0])
                            / CombinatoricsUtils.factorialDouble((int) (y[0][0] - x[0][0]));
                    eval.push(x);
                    isMatrix.push(false);
                } else
                    throw new ArithmeticException();
            } else if (tokens.elementAt(i).equals("C")) {
                double[][] x = eval.pop();
                boolean xIsMatrix = isMatrix.pop();
                double[][] y = eval.pop();
                boolean yIsMatrix = isMatrix.pop();
                if ((i == tokens.size() - 1) && !xIsMatrix && !yIsMatrix)
                    resultIsMatrix = false;
                else
                    resultIsMatrix = true;
                new Matrix(x);
                new Matrix(y);
                if (xIsMatrix || yIsMatrix)
                    throw new ArithmeticException();
                if ((x[0][0] - Math.rint(x[0][0])) == 0 && (y[0][0] - Math.rint(y[0][0])) == 0) {
                    // n!/((n-r)!·r!), e.g. 5C2 = 120/(6·2) = 10.
                    x[0][0] = CombinatoricsUtils.factorialDouble((int) y[0][0])
                            / (CombinatoricsUtils.factorialDouble((int) (y[0][0] - x[0][0])) * CombinatoricsUtils.factorialDouble((int) x[0][0]));
                    eval.push(x);
                    isMatrix.push(false);
                } else
                    throw new ArithmeticException();
            } else if (tokens.elementAt(i).equals("Z")) {
                double[][] x = eval.pop();
                boolean xIsMatrix = isMatrix.pop();
                double[][] y = eval.pop();
                boolean yIsMatrix = isMatrix.pop();
                if ((i == tokens.size() - 1) && !xIsMatrix && !yIsMatrix)
                    resultIsMatrix = false;
                else
                    resultIsMatrix = true;
                new Matrix(x);
                new Matrix(y);
                if (xIsMatrix || yIsMatrix)
                    throw new ArithmeticException();
                if (x[0][0] - Math.rint(x[0][0]) == 0 && y[0][0] - Math.rint(y[0][0]) == 0) {
                    // Integer remainder of the left operand by the right one, e.g. 7Z3 = 1 and
                    // -7Z3 = -1 by Java's sign rule; a zero divisor makes int % throw
                    // ArithmeticException.
                    x[0][0] = Math.rint((int) y[0][0] % (int) x[0][0]);
                    eval.push(x);
                    isMatrix.push(false);
                } else
                    throw new ArithmeticException();
            } else if (tokens.elementAt(i).equals("R")) {
                double[][] x = eval.pop();
                boolean xIsMatrix = isMatrix.pop();
                double[][] y = eval.pop();
                boolean yIsMatrix = isMatrix.pop();
                if ((i == tokens.size() - 1) && !xIsMatrix && !yIsMatrix)
                    resultIsMatrix = false;
                else
                    resultIsMatrix = true;
                new Matrix(x);
                new Matrix(y);
                if (xIsMatrix || yIsMatrix)
                    throw new ArithmeticException();
                // Takes the y-th root of x, with the left operand as the degree: 3R8 = 8^(1/3) =
                // 2. Unlike P, C and Z, no integer check is made.
                x[0][0] = Math.pow(x[0][0], 1 / y[0][0]);
                eval.push(x);
                isMatrix.push(false);
            } else {
                // Any non-operator token is an operand: a matrix letter pushes the stored array
                // itself, and anything else is parsed as a double.
                eval.push(operandValue(tokens.elementAt(i)));
                if ((tokens.elementAt(i).charAt(0) == 'A') || (tokens.elementAt(i).charAt(0) == 'B')
                        || (tokens.elementAt(i).charAt(0) == 'F') || (tokens.elementAt(i).charAt(0) == 'D'))
                    isMatrix.push(true);
                else
                    isMatrix.push(false);
            }
        }
        // The value left on top of the stack is the result.
        return eval.pop();
    }

    /**
     * Returns the reduced data for a non-empty square input whose reduction is consistent, and
     * null in every other case.
     */
    public static double[][] rowReduce(double[][] data) {
        if (isValidMatrix(data)) {
            Matrix m = new Matrix(data);
            if (m.isSquare()) {
                MatrixReducer mr = new MatrixReducer(m);
                ReduceResult reduceResult = mr.reduce();
                if (reduceResult.isConsistent()) {
                    return reduceResult.getMatrix().getData();
                }
            }
        }
        return null;
    }

    /**
     * Returns the transposed data, or null for a null or empty array.
     */
    public static double[][] transpose(double[][] data) {
        if (isValidMatrix(data)) {
            Matrix m = new Matrix(data);
            return m.transpose().getData();
        }
        return null;
    }

    /**
     * Shunting-yard conversion of the tokenized expression. For 2+3*4, '+' finds only '(' on the
     * stack and is pushed; '*' outranks '+' and is pushed as well; the closing ')' then pops '*'
     * and '+', giving 2 3 4 * +.
     */
    private void toPostfix() {
        Stack<String> queue = new Stack<>();
        Vector<String> infix = tokenize(expression);
        // The sentinel '(' together with the appended ')' makes the end of input flush every
        // pending operator. The sentinel's precedence of 0 also stops the popping loop before the
        // stack runs empty.
        queue.push("(");
        infix.addElement(")");
        for (int i = 0; i < infix.size(); ++i) {
            if (!infix.elementAt(i).equals("+") && !infix.elementAt(i).equals("-") && !infix.elementAt(i).equals("*")
                    && !infix.elementAt(i).equals("/") && !infix.elementAt(i).equals("Z")
                    && !infix.elementAt(i).equals("^") && !infix.elementAt(i).equals("P")
                    && !infix.elementAt(i).equals("C") && !infix.elementAt(i).equals("R")
                    && !infix.elementAt(i).equals("(") && !infix.elementAt(i).equals(")")) {
                tokens.addElement(infix.elementAt(i));
            } else if (infix.elementAt(i).equals("(")) {
                queue.push(infix.elementAt(i));
            } else if (infix.elementAt(i).equals("+") || infix.elementAt(i).equals("-") || infix.elementAt(i).equals("*")
                    || infix.elementAt(i).equals("/") || infix.elementAt(i).equals("Z")
                    || infix.elementAt(i).equals("^") || infix.elementAt(i).equals("P")
                    || infix.elementAt(i).equals("C") || infix.elementAt(i).equals("R")) {
                // Because the test is >=, operators of equal rank are popped first, so every
                // operator, '^' included, groups left to right: 2^3^2 is (2^3)^2 = 64.
                while (precedence(queue.peek().charAt(0)) >= precedence(infix.elementAt(i).charAt(0)))
                    tokens.addElement(queue.pop());
                queue.push(infix.elementAt(i));
            } else if (infix.elementAt(i).equals(")")) {
                while (!queue.peek().equals("("))
                    tokens.addElement(queue.pop());
                queue.pop();
            }
        }
    }

    /**
     * Only the four matrix letters can report true; any other id gives false.
     */
    private boolean hasMatrix(char id) {
        switch (id) {
            case 'A':
                return isValidMatrix(matrixA);
            case 'B':
                return isValidMatrix(matrixB);
            case 'D':
                return isValidMatrix(matrixC);
            case 'F':
                return isValidMatrix(matrixD);
            default:
                return false;
        }
    }

    /**
     * Only the first row's length is checked; a null array or one with no rows is rejected before
     * matrix[0] is read.
     */
    private static boolean isValidMatrix(double[][] matrix) {
        return (matrix != null && matrix.length > 0) && (matrix[0].length > 0);
    }

    /**
     * '(' and every non-operator rank 0, below all operators, which lets '(' stop the popping loop
     * in toPostfix.
     */
    private int precedence(char c) {
        switch (c) {
            case '+':
            case '-':
                return 2;
            case '*':
            case '/':
            case 'Z':
                return 3;
            case 'C':
            case 'P':
            case 'R':
                return 4;
            case '^':
                return 5;
            default:
                return 0;
        }
    }

    /**
     * Parses the expression with matrices hidden behind a placeholder symbol,
     * inserts implicit multiplications next to matrices and replaces determinants
     * by their values
     */
    private void preprocess() {
        StringBuffer str = new StringBuffer(expression);
        Stack<Character> similarToMatrices = new Stack<>();
        Map<String, Character> localSymbols = SymbolTable.getConstantSymbols();
        char matrixSymbol = localSymbols.get("matrix");
        Character determinant = localSymbols.get("det");
        char determinantSymbol = determinant;
        // Matrix letters are pushed left to right, so popping them while scanning the text from
        // its right end puts each letter back in its own place.
        for (int i = 0; i < str.length(); ++i) {
            if ((str.charAt(i) == 'A') || (str.charAt(i) == 'B') || (str.charAt(i) == 'D') || (str.charAt(i) == 'F')) {
                similarToMatrices.push(str.charAt(i));
                str.replace(i, i + 1, "" + matrixSymbol);
            }
        }
        // Each det becomes one symbol, so the determinant search later can find it as a single
        // char.
        StringBuffer res = new StringBuffer(str.toString().replace("det", "" + determinantSymbol));
        PostfixCalculator context = new PostfixCalculator();

        // parses the expression with the matrices replaced by the placeholder symbol
        ExpressionEvaluator outerParser = new ExpressionEvaluator<>(res.toString(), angleUnit, context);
        // From here on, res holds ExpressionEvaluator's processed formula rather than the caller's
        // text.
        res = new StringBuffer(outerParser.getProcessedFormula());
        // Characters after which a placeholder needs no inserted '*'; the second list holds the
        // characters that may follow a placeholder without one.
        final char[] binaryOperators = { '+', '-', '*', '/', 'Z',  '^',
                '(', 'R', 'P', 'C' };
        final char[] binaryOperators2 = { '+', '-', '*', '/', 'Z',  '^',
                ')', 'R','P','C' };
        for (int i = 0; i < res.length(); ++i) {
            // implicit multiplication of A*(...), B*(...) or such
            if (i != res.length() - 1 && res.charAt(i) == matrixSymbol) {
                if (!ExpressionUtils.containsChar(binaryOperators2, res.charAt(i + 1)))
                    res.insert(i + 1, "*");
            }
            // implicit multiplication of 2A or ((...)(...)) etc
            if (i != 0 && (res.charAt(i) == matrixSymbol || res.charAt(i) == determinantSymbol)) {
                if (!ExpressionUtils.containsChar(binaryOperators, res.charAt(i - 1)))
                    res.insert(i, "*");
            }
        }
        // puts the original matrix names back in place of the placeholders
        for (int i = res.length() - 1; i >= 0; --i) {
            if (res.charAt(i) == matrixSymbol) {
                res.replace(i, i + 1, similarToMatrices.pop().toString());
            }
        }
        expression = res.toString();

        // calculates determinants
        str = new StringBuffer(res.toString());
        // start is never advanced, because each replacement removes the det symbol it found, so
        // the next search from the same index reaches the following one.
        int start = 0;
        while ((start = ExpressionUtils.firstIndexOfAny(str.toString(), start, Collections.singletonList(determinant))) != -1) {
            int left = start + 1;
            // The literal runs from just after the det symbol up to and including the character at
            // the index findClosingParen returns.
            int right = ExpressionUtils.findClosingParen(str.toString(), start + 1) + 1;
            String matrixLiteral = str.substring(left, right);
            // The sub-evaluator gets the same matrices and angle unit; its fifth and sixth
            // arguments fill matrixD and matrixC, in the constructor's order.
            ExpressionEvaluator2 subEvaluator = new ExpressionEvaluator2(matrixLiteral, angleUnit,
                    matrixA, matrixB, matrixD, matrixC);
            double[][] matData = subEvaluator.evaluate();
            Matrix m = new Matrix(matData);
            MatrixReducer reducer = new MatrixReducer(m);
            double det = reducer.determinant();
            // A negative value is written as (0-x): String.valueOf(-2.0) is -2.0, so the text
            // becomes (0-2.0), which keeps every '-' a binary operator between two operands as
            // tokenize and evaluatePostfix expect. String.replace swaps every copy of the same det
            // text in one pass.
            if(det < 0)
                str = new StringBuffer(str.toString().replace(str.substring(start, right), "(0" + String.valueOf(det) + ")"));
            else
                str = new StringBuffer(str.toString().replace(str.substring(start, right), String.valueOf(det)));
        }
        expression = str.toString();
    }

    /**
     * Only the first character decides whether the token is a matrix. Any other token must be
     * fully parsable by Double.valueOf, or the NumberFormatException ends as code 1.
     */
    private double[][] operandValue(String str) {
        double[][] res = new double[1][1];
        char operandSymbol = str.charAt(0);
        switch (operandSymbol) {
            case 'A':
                return matrixA;
            case 'B':
                return matrixB;
            case 'D':
                return matrixC;
            case 'F':
                return matrixD;
            default:
                res[0][0] = Double.valueOf(str);
                return res;
        }
    }

    /**
     * Each operator and bracket becomes its own token and the text between them forms one operand,
     * e.g. 2.5*A gives 2.5, *, A; because P, C, R and Z are delimiters, they can never appear
     * inside an operand.
     */
    private static Vector<String> tokenize(String str) {
        Vector<String> tmp = new Vector<>();
        StringTokenizer tok = new StringTokenizer(str, "+-*/^()PCRZ", true);
        while (tok.hasMoreTokens())
            tmp.addElement(tok.nextToken());
        return tmp;
    }

    public int getErrorCode() {
        return errorCode;
    }

    /**
     * On failure this returns a 0x0 array, so callers must read getErrorCode rather than judge by
     * the array. The steps rewrite expression and append to tokens as they go.
     */
    public double[][] evaluate() {
        errorCode = 0;
        double[][] none = new double[0][0];
        try {
            if (!checkSyntax()) {
                errorCode = 2;
                return none;
            }
            preprocess();
            toPostfix();
            double[][] tmp = evaluatePostfix();
            return tmp;
        } catch (Exception e) {
            errorCode = 1;
            return none;
        }
    }

    /**
     * Ids other than A, B, D and F are ignored; the array reference is stored as given.
     */
    public void setMatrix(double[][] matrix, char id) {
        switch (id) {
            case 'A':
                matrixA = matrix;
                break;
            case 'B':
                matrixB = matrix;
                break;
            case 'D':
                matrixC = matrix;
                break;
            case 'F':
                matrixD = matrix;
                break;
            default:
                break;
        }
    }

    /**
     * Set during evaluatePostfix, so it only has meaning after evaluate has returned normally.
     */
    private boolean resultIsMatrix;

    public boolean isResultMatrix() {
        return resultIsMatrix;
    }

    public void setAngleUnit(AngleUnit angleUnit) {
        this.angleUnit = angleUnit;
    }

    public void setExpression(String expression) {
        this.expression = expression;
    }

    /**
     * Rejects text that: names an unset matrix; has unbalanced brackets; has a number with two
     * decimal separators; ends in an operator or separator; starts with an operator other than
     * '-'; has two adjacent operators, such as 2*-3; has an operator other than '-' right after
     * '('; or has a separator not followed by a digit.
     */
    boolean checkSyntax() {
        // Any capital A, B, D or F counts as a matrix reference and needs a valid stored matrix.
        if ((expression.indexOf('A') != -1 && !hasMatrix('A'))
                || (expression.indexOf('B') != -1 && !hasMatrix('B'))
                || (expression.indexOf('D') != -1 && !hasMatrix('D'))
                || (expression.indexOf('F') != -1 && !hasMatrix('F')))
            return false;

        Stack<Character> cc = new Stack<>();
        for (int i = 0; i < expression.length(); ++i) {
            if (expression.charAt(i) == '(') {
                cc.push('(');
            } else if (expression.charAt(i) == ')') {
                // A ')' with no open '(' fails at once; anything left on the stack after the loop
                // means an unclosed '('.
                if (cc.isEmpty()) {
                    return false;
                }
                cc.pop();
            }
        }
        if (!cc.isEmpty()) {
            return false;
        }
        // Each run of digits and separators is scanned as one number, so 1.2.3, with '.' as the
        // separator, fails on its second separator.
        for (int i = 0; i < expression.length(); ++i) {
            int dotCount = 0;
            while ((expression.charAt(i) >= '0' && expression.charAt(i) <= '9')
                    || expression.charAt(i) == AppSettings.getInstance().getDecimalSeparator()) {
                if (expression.charAt(i) == AppSettings.getInstance().getDecimalSeparator()) {
                    dotCount++;
                }
                if (dotCount > 1) {
                    return false;
                }
                i++;
                if (i == expression.length())
                    break;
            }
        }

        // The separator is read from AppSettings at call time, so the same text can pass or fail
        // depending on that setting.
        final char[] operators = { '+', '-', '*', '/', 'Z', '^', AppSettings.getInstance().getDecimalSeparator() };
        // On an empty expression this reads charAt(-1) and throws, which evaluate catches as code
        // 1.
        if (ExpressionUtils.containsChar(operators, expression.charAt(expression.length() - 1))) {
            return false;
        }

        final char[] nonNegOperators = { '+', '*', '/', 'Z', '%', '^', '!' };
        if (ExpressionUtils.containsChar(nonNegOperators, expression.charAt(0))) {
            return false;
        }

        final char[] binaryOperators = { '+', '-', '/', '*', 'Z', '^', '%', '!' };
        final char[] binaryOperators2 = { '+', '/', '*', '^', 'Z', '%', '!', ')' };
        for (int i = 0; i < expression.length() - 1; ++i) {
            // A '!' or '%' may be followed by another operator, so 5!+1 passes while 5*+1 does
            // not.
            if (expression.charAt(i) != '!' && expression.charAt(i) != '%'
                    && ExpressionUtils.containsChar(binaryOperators, expression.charAt(i))
                    && ExpressionUtils.containsChar(binaryOperators, expression.charAt(i + 1))) {
                return false;
            }
            if (expression.charAt(i) == '(') {
                if (ExpressionUtils.containsChar(binaryOperators2, expression.charAt(i + 1))) {
                    return false;
                }
            }
            if (expression.charAt(i) == AppSettings.getInstance().getDecimalSeparator()) {
                if ((expression.charAt(i + 1) >= '0' && expression.charAt(i + 1) <= '9'))
                    continue;
                else
                    return false;
            }
        }
        return true;
    }

    /**
     * The fifth parameter fills matrixD, which letter F reads, and the sixth fills matrixC, which
     * letter D reads.
     */
    public ExpressionEvaluator2(String expression, AngleUnit angleUnit, double[][] matrixA, double[][] matrixB,
            double[][] matrixD, double[][] matrixC) {
        this.expression = expression;
        this.angleUnit = angleUnit;
        this.matrixA = matrixA;
        this.matrixB = matrixB;
        this.matrixD = matrixD;
        this.matrixC = matrixC;
        tokens = new Vector<>();
        resultIsMatrix = false;
    }

}
