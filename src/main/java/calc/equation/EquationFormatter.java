/*
 * Converts the calculator's HTML-formatted input into a plain expression string for an evaluator,
 * and also supplies number formats and small string helpers. toEvaluableExpression runs the main
 * path. It swaps display symbols for markup, then calls htmlToExpression to strip tags and put
 * answers, constants, π and e in as parenthesised localized numbers. After that it expands log10
 * and logn by change of base, renames inverse functions, rewrites 'R' root markers into powers and
 * inserts implicit multiplication. The parenthesis-matching helpers are shared by the log and root
 * rewriting. Constant values are read by index from PhysicalConstants, and localization, the
 * decimal separator and the locale come from the AppSettings singleton.
 */
package calc.equation;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import settings.AppSettings;
import calc.CalcMode;
import calc.ExpressionUtils;

public class EquationFormatter {

    /**
     * Captures the exponent digits and any minus sign after an E, so wrapExponent can re-emit them
     * inside its own prefix and suffix.
     */
    private static final Pattern exponentPattern = Pattern.compile("[eE]([-\\d]+)");
    /**
     * Group 2 greedily takes everything up to the last ';' as the base and group 3 the rest as the
     * argument, so the matched text must hold a single ';', which expandLogN ensures by rewriting
     * inner calls first.
     */
    private static final Pattern logNPattern = Pattern.compile("(logn\\((.+);(.+)\\))");
    /**
     * Maps plain-text spellings of inverse functions and the root sign to evaluator names;
     * toEvaluableExpression passes each key to replaceAll, so keys act as regular expressions, and
     * iteration order does not matter because no key matches inside another ("sinh-1" has an 'h'
     * where "sin-1" needs '-').
     */
    private static final Map<String, String> functionAliases = new HashMap<>();
    static {
        functionAliases.put("sin-1", "asin");
        functionAliases.put("cos-1", "acos");
        functionAliases.put("tan-1", "atan");
        functionAliases.put("sinh-1", "asinh");
        functionAliases.put("cosh-1", "acosh");
        functionAliases.put("tanh-1", "atanh");
        functionAliases.put("√", "sqrt");
    }

    /**
     * Rewrites E notation into a power of ten and then localizes, e.g. "1.5E-3" becomes
     * "1.5*10^(-3)" before toLocalNumber is applied.
     */
    private static String scientificToPower(String value) {
        return AppSettings.getInstance().toLocalNumber(wrapExponent(value, "*10^(", ")"));
    }

    /**
     * The steps run in a fixed order: symbols become markup first so htmlToExpression substitutes
     * e and π, and log forms are expanded before the alias pass and root rewriting. The variable
     * must arrive as uppercase 'X', since htmlToExpression turns every lowercase 'x' into '*'; it
     * is lowered only at the end. CalcMode.GRAPH is always passed, so the matrix, base and complex
     * branches of htmlToExpression are skipped.
     */
    public static String toEvaluableExpression(String input, String lastAnswer, boolean isGraph) {
        String expression = input;

        // Every 'e' becomes "<i>e</i>" so htmlToExpression later replaces it with Math.E in
        // parentheses; π likewise becomes the entity that htmlToExpression matches.
        expression = expression.replace("e", "<i>e</i>");
        expression = expression.replace("π", "&#960;");
        expression = expression.replace("÷", "/");
        // "ln" is renamed to "log", the same name the change-of-base expansion emits.
        expression = expression.replace("ln", "log");

        expression = htmlToExpression(expression, CalcMode.GRAPH, lastAnswer, isGraph);

        // Example: "log10(100)" becomes "logn(10;100)" and then "((1/log(10))*log(100))".
        if (expression.contains("log10")) {
            expression = expandLog10(expression);
        }

        if (expression.contains("logn")) {
            expression = expandLogN(expression);
        }

        // Runs on text whose tags are already gone, e.g. "sin-1(0.5)" becomes "asin(0.5)".
        for (Map.Entry<String, String> entry : functionAliases.entrySet()) {
            expression = expression.replaceAll(entry.getKey(), entry.getValue());
        }

        // 'R' markers come from the root markup handled in htmlToExpression; "(3)R(27)" becomes
        // "((27)^(1/(3)))".
        if (expression.indexOf('R') > -1) {
            expression = rewriteRoots(expression);
        }

        // insert the implicit multiplications
        expression = regexReplace(expression, "(X)(X)", "$1*$2");
        // A digit before a lowercase letter, X or '(' gains '*', so "2X" gives "2*X", "3(" gives
        // "3*(" and "2sin(" gives "2*sin(".
        expression = regexReplace(expression, "(\\d)([a-zX\\(])", "$1*$2");
        // A ')' followed by a letter, X, '.', digit or '(' gains '*', e.g. ")(" gives ")*(".
        expression = regexReplace(expression, "([\\)])([a-zX\\.\\d\\(])", "$1*$2");
        // X followed by a lowercase letter, digit or '(' gains '*', e.g. "X2" gives "X*2" and
        // "Xsin(" gives "X*sin(".
        expression = regexReplace(expression, "(X)([a-z\\d\\(])", "$1*$2");

        // Uppercase was kept until here so the 'x'-to-'*' substitution in htmlToExpression left
        // the variable alone.
        return expression.replace('X', 'x');
    }

    /**
     * Turns every "log10(" into a base-10 logn call and delegates the expansion.
     */
    private static String expandLog10(String expression) {
        return expandLogN(expression.replaceAll("log10\\(", "logn(10;"));
    }

    /**
     * Change of base: logn(b;v) becomes (1/log(b))*log(v). Each call is rewritten on its own,
     * innermost first.
     */
    private static String expandLogN(String expression) {
        // Scanning from the last occurrence handles the innermost nested call first, so each
        // rewritten substring holds one ';' when logNPattern's greedy groups split it.
        int start = expression.lastIndexOf("logn(");
        while (start >= 0) {
            // start + 4 is the '(' of "logn(", and its matching ')' bounds the call; an unbalanced
            // call stops the loop and stays unexpanded.
            int close = findClosingParen(expression, start + 4);
            if (close < 0) {
                break;
            }
            // Example: "logn(2;8)" becomes "((1/log(2))*log(8))".
            String call = logNPattern.matcher(expression.substring(start, close + 1)).replaceFirst("((1/log($2))*log($3))");
            expression = expression.substring(0, start) + call + expression.substring(close + 1);
            // Text before start is untouched by the splice, so searching from start - 1 finds the
            // next earlier call; at start 0 the search returns -1 and ends the loop.
            start = expression.lastIndexOf("logn(", start - 1);
        }
        return expression;
    }

    // Moves each postfix '!' or '%' in front of its parenthesised operand.
    public static String fixPostfixOperators(String expression, char[] operandChars, char extraToken) {
        for (int idx = 0; idx < expression.length(); ++idx) {
            char current = expression.charAt(idx);
            if (current == '!' || current == '%') {
                boolean rewrapped = false;
                // An operand not ending in ')' is closed here and opened later by the scan; idx
                // moves past the inserted ')' so it still points at the sign.
                if (expression.charAt(idx - 1) != ')') {
                    expression = new StringBuffer(expression).insert(idx, ')').toString();
                    rewrapped = true;
                    ++idx;
                }

                // opening starts one left of the ')' before the sign, with depth 1 already
                // counting that ')'.
                int opening = idx - 2;
                int parenLevel = 1;
                while (true) {
                    if (opening > -1 && expression.charAt(opening) == ')') {
                        parenLevel++;
                    } else if (opening > -1 && expression.charAt(opening) == '(') {
                        parenLevel--;
                    }
                    if (rewrapped) {
                        // For a wrapped operand, stop at the string start, at depth zero, or at
                        // the first character that is not an operand character, the extra token,
                        // this same postfix sign or ')'.
                        if (opening == -1 || parenLevel == 0 || !ExpressionUtils.containsChar(operandChars, expression.charAt(opening))
                                && !ExpressionUtils.containsChar(new char[]{extraToken, current, ')'}, expression.charAt(opening))) {
                            // Incrementing puts the '(' just after the stop character, or at index
                            // 0 when the scan ran off the start; idx shifts by one for the
                            // insertion.
                            opening++;
                            expression = new StringBuffer(expression).insert(opening, '(').toString();
                            idx++;
                            break;
                        }
                    } else {
                        // For an operand already in parentheses, depth zero leaves opening on its
                        // matching '('.
                        if (opening == -1 || parenLevel == 0) {
                            break;
                        }
                    }
                    opening--;
                }

                // Removes the sign from its postfix spot; opening now indexes the operand's '('.
                String trimmed = new StringBuffer(expression).replace(idx, idx + 1, "").toString();
                // When the same sign sits right before the operand, as a prefix left by an earlier
                // move, the two are wrapped together so the new sign covers both: "!(3)" with a
                // second '!' becomes "!(!(3))".
                if (!rewrapped && opening > 0 && trimmed.charAt(opening - 1) == current) {
                    trimmed = new StringBuffer(trimmed).insert(idx, ")").toString();
                    trimmed = new StringBuffer(trimmed).insert(opening - 1, "(").toString();
                    opening--;
                }

                // The removal and this insertion cancel out in length, so idx still lines up and
                // the moved sign, now left of idx, is not visited again.
                expression = new StringBuffer(trimmed).insert(opening, current).toString();
            }
        }

        return expression;
    }

    // Rewrites "(n)R(x)" roots as "((x)^(1/(n)))".
    private static String rewriteRoots(String expression) {
        // Each 'R' needs a left operand ending just before it and a right operand starting just
        // after it.
        for (int idx = 0; idx < expression.length(); ++idx) {
            if (expression.charAt(idx) == 'R') {
                int openLeft = idx - 1;
                // A ')' before R is matched back to its '('; any other character counts as a
                // one-character operand because findOpeningParen returns it when depth stays zero.
                int startParen = findOpeningParen(expression, openLeft);

                int openRight = idx + 1;
                int endParen = findClosingParen(expression, openRight);
                // Skips an R at the start or end of the string or with unmatched parentheses.
                if (startParen >= 0 && openLeft >= 0 && openRight >= 0 && endParen >= 0) {
                    String segment = expression.substring(startParen, endParen + 1);
                    String replacement = "(" + expression.substring(openRight, endParen + 1) + "^(1/" + expression.substring(startParen, idx) + "))";
                    // String.replace rewrites every identical copy of the segment at once, so two
                    // "(2)R(9)" both become "((9)^(1/(2)))".
                    expression = expression.replace(segment, replacement);
                }
            }
        }

        return expression;
    }

    /**
     * Everything is plain string replacement, so order matters. Markup containing 'x', the root
     * superscripts, must be consumed before every remaining 'x' becomes '*'. Constants, π and e
     * are matched while their tags still exist, and tags are stripped only afterwards. Values go
     * in wrapped in parentheses so each binds as one operand.
     */
    public static String htmlToExpression(String html, CalcMode mode, String lastAnswer, boolean isGraph) {
        html = stripParagraphTags(html);
        html = html.replace("<u>", "");
        html = html.replace("</u>", "");
        html = html.replace("sinh<sup>-1</sup>", "asinh");
        html = html.replace("cosh<sup>-1</sup>", "acosh");
        html = html.replace("tanh<sup>-1</sup>", "atanh");
        html = html.replace("sin<sup>-1</sup>", "asin");
        html = html.replace("cos<sup>-1</sup>", "acos");
        html = html.replace("tan<sup>-1</sup>", "atan");
        html = html.replace("log<sub>10</sub>", "log10");
        html = html.replace("log<sub>n</sub>", "logn");
        // Every "rnd" in one call receives the same Math.random value, localized and
        // parenthesised.
        html = html.replace("rnd", "(" + AppSettings.getInstance().toLocalNumber(String.valueOf(Math.random())) + ")");

        String expression = html;
        // Both nestings of the x-index root markup become the bare marker; square and cube roots
        // get an explicit index so rewriteRoots finds a left operand.
        expression = expression.replace("<i><sup>x</sup></i>&#8730;", "R");
        expression = expression.replace("<sup><i>x</i></sup>&#8730;", "R");
        expression = expression.replace("<sup>2</sup>&#8730;", "(2)R");
        expression = expression.replace("<sup>3</sup>&#8730;", "(3)R");

        // The bold matrix names become single letters that appear in
        // PhysicalConstants.validTokens.
        if (mode == CalcMode.MATRIX) {
            expression = expression.replace("<b>A</b>", String.valueOf('A'));
            expression = expression.replace("<b>B</b>", String.valueOf('B'));
            expression = expression.replace("<b>C</b>", String.valueOf('D'));
        }

        if (mode == CalcMode.BASEIN) {
            // Base mode reduces "&amp;" to '&' and turns doubled escaped angle brackets into
            // single shift characters.
            expression = expression.replace("amp;", "");
            expression = expression.replace("&gt;&gt;", ">");
            expression = expression.replace("&lt;&lt;", "<");
        }

        if (mode == CalcMode.COMPLEX) {
            // The angle entity becomes the ∠ character, which binaryOperatorsComplex lists as an
            // operator.
            expression = expression.replace("&#8736;", String.valueOf('\u2220'));
        }

        // "MatAns" is replaced before "Ans", so the "Ans" inside it is not taken for the last
        // answer.
        expression = expression.replace("MatAns", "(F)");

        String normalizedAnswer = AppSettings.getInstance().normalizeAnswer(lastAnswer);
        if (mode == CalcMode.BASEIN) {
            // Base mode inserts the normalized answer as is; other modes first rewrite its E
            // notation through scientificToPower.
            expression = expression.replace("Ans", "(" + normalizedAnswer + ")");
        } else {
            expression = expression.replace("Ans", "(" + scientificToPower(normalizedAnswer) + ")");
        }

        // Each constant's markup maps to PhysicalConstants.constantValues at a fixed index from 1
        // to 40, e.g. "6.62606876E-34" goes in as "(6.62606876*10^(-34))" before localization.
        expression = expression.replace("m<sub>p</sub>", "(" + scientificToPower(PhysicalConstants.constantValues[1]) + ")");
        expression = expression.replace("m<sub>n</sub>", "(" + scientificToPower(PhysicalConstants.constantValues[2]) + ")");
        expression = expression.replace("m<sub>e</sub>", "(" + scientificToPower(PhysicalConstants.constantValues[3]) + ")");
        expression = expression.replace("m<sub>&#956;</sub>", "(" + scientificToPower(PhysicalConstants.constantValues[4]) + ")");
        expression = expression.replace("a<sub>0</sub>", "(" + scientificToPower(PhysicalConstants.constantValues[5]) + ")");
        expression = expression.replace("<b>h</b>", "(" + scientificToPower(PhysicalConstants.constantValues[6]) + ")");

        expression = expression.replace("&#956;<sub>N</sub>", "(" + scientificToPower(PhysicalConstants.constantValues[7]) + ")");
        expression = expression.replace("&#956;<sub>B</sub>", "(" + scientificToPower(PhysicalConstants.constantValues[8]) + ")");
        expression = expression.replace("&#295;", "(" + scientificToPower(PhysicalConstants.constantValues[9]) + ")");

        expression = expression.replace("&#945;", "(" + scientificToPower(PhysicalConstants.constantValues[10]) + ")");

        expression = expression.replace("r<sub>e</sub>", "(" + scientificToPower(PhysicalConstants.constantValues[11]) + ")");
        expression = expression.replace("&#955;<sub>c</sub>", "(" + scientificToPower(PhysicalConstants.constantValues[12]) + ")");
        expression = expression.replace("&#947;<sub>p</sub>", "(" + scientificToPower(PhysicalConstants.constantValues[13]) + ")");
        expression = expression.replace("&#955;<sub>cp</sub>", "(" + scientificToPower(PhysicalConstants.constantValues[14]) + ")");
        expression = expression.replace("&#955;<sub>cn</sub>", "(" + scientificToPower(PhysicalConstants.constantValues[15]) + ")");

        expression = expression.replace("R<sub>&#8734;</sub>", "(" + scientificToPower(PhysicalConstants.constantValues[16]) + ")");
        expression = expression.replace("<b>u</b>", "(" + scientificToPower(PhysicalConstants.constantValues[17]) + ")");

        expression = expression.replace("&#956;<sub>p</sub>", "(" + scientificToPower(PhysicalConstants.constantValues[18]) + ")");
        expression = expression.replace("&#956;<sub>e</sub>", "(" + scientificToPower(PhysicalConstants.constantValues[19]) + ")");
        expression = expression.replace("&#956;<sub>n</sub>", "(" + scientificToPower(PhysicalConstants.constantValues[20]) + ")");
        // Must come before the lone "&#956;" patterns further down do not exist, but
        // "&#956;<sub>0</sub>" and this one share a prefix; each full pattern is matched as a
        // whole.
        expression = expression.replace("&#956;<sub>&#956;</sub>", "(" + scientificToPower(PhysicalConstants.constantValues[21]) + ")");
        expression = expression.replace("<b>F</b>", "(" + scientificToPower(PhysicalConstants.constantValues[22]) + ")");
        expression = expression.replace("<b>e</b>", "(" + scientificToPower(PhysicalConstants.constantValues[23]) + ")");
        expression = expression.replace("N<sub>A</sub>", "(" + scientificToPower(PhysicalConstants.constantValues[24]) + ")");
        expression = expression.replace("<b>k</b>", "(" + scientificToPower(PhysicalConstants.constantValues[25]) + ")");
        expression = expression.replace("V<sub>m</sub>", "(" + scientificToPower(PhysicalConstants.constantValues[26]) + ")");
        expression = expression.replace("<b>R</b>", "(" + scientificToPower(PhysicalConstants.constantValues[27]) + ")");
        expression = expression.replace("C<sub>0</sub>", "(" + scientificToPower(PhysicalConstants.constantValues[28]) + ")");
        expression = expression.replace("C<sub>1</sub>", "(" + scientificToPower(PhysicalConstants.constantValues[29]) + ")");
        expression = expression.replace("C<sub>2</sub>", "(" + scientificToPower(PhysicalConstants.constantValues[30]) + ")");
        expression = expression.replace("&#963;", "(" + scientificToPower(PhysicalConstants.constantValues[31]) + ")");
        expression = expression.replace("&#949;<sub>0</sub>", "(" + scientificToPower(PhysicalConstants.constantValues[32]) + ")");
        expression = expression.replace("&#956;<sub>0</sub>", "(" + scientificToPower(PhysicalConstants.constantValues[33]) + ")");
        expression = expression.replace("&#966;<sub>0</sub>", "(" + scientificToPower(PhysicalConstants.constantValues[34]) + ")");
        expression = expression.replace("<b>g</b>", "(" + scientificToPower(PhysicalConstants.constantValues[35]) + ")");
        expression = expression.replace("G<sub>0</sub>", "(" + scientificToPower(PhysicalConstants.constantValues[36]) + ")");
        expression = expression.replace("Z<sub>0</sub>", "(" + scientificToPower(PhysicalConstants.constantValues[37]) + ")");
        expression = expression.replace("<b>t</b>", "(" + scientificToPower(PhysicalConstants.constantValues[38]) + ")");
        expression = expression.replace("<b>G</b>", "(" + scientificToPower(PhysicalConstants.constantValues[39]) + ")");
        expression = expression.replace("atm", "(" + scientificToPower(PhysicalConstants.constantValues[40]) + ")");

        String normalizedPi = String.valueOf(Math.PI);
        String normalizedE2 = String.valueOf(Math.E);
        // String.valueOf gives π and e without E notation, so scientificToPower only localizes
        // them here.
        expression = expression.replace("<i>e</i>", "(" + scientificToPower(normalizedE2) + ")");
        expression = expression.replace("&#960;", "(" + scientificToPower(normalizedPi) + ")");

        if (isGraph) {
            // In graph mode '%' becomes 'Z', one of PhysicalConstants.binaryOperators.
            expression = expression.replace("%", "Z");
        }

        // Runs after all markup containing 'x' is consumed; every remaining lowercase x is read as
        // multiplication.
        expression = expression.replace("x", "*");

        expression = expression.replace("<b>", "");
        expression = expression.replace("</b>", "");
        expression = expression.replace("<i>", "");
        expression = expression.replace("</i>", "");

        expression = expression.replace("&#247;", String.valueOf('/'));

        expression = expression.replace(" ", "");

        return expression;
    }

    /**
     * Returns the index of the last character of the number starting at start, skipping one
     * leading sign. For example, "-12.5+3" from 0 returns 4 when '.' is the separator, and a
     * number reaching the string end returns length - 1. If no digit follows, the result is start
     * - 1, or start after a sign.
     */
    public static int endOfNumber(String expression, int start) {
        int cursor = start;
        if (expression.charAt(cursor) == '+' || expression.charAt(cursor) == '-') {
            cursor++;
        }

        while (isDigitOrDecimalPoint(expression.charAt(cursor))) {
            cursor++;
            if (cursor == expression.length()) {
                break;
            }
        }

        return cursor - 1;
    }

    /**
     * Expects start on '(' and returns its matching ')', or -1 if the string ends first; a
     * non-parenthesis at start is returned at once since depth stays zero, which lets rewriteRoots
     * take a one-character operand.
     */
    private static int findClosingParen(String expression, int start) {
        int depth = 0;
        int i = start;
        while (true) {
            if (i >= expression.length()) {
                return -1;
            }
            if (expression.charAt(i) == '(') {
                depth++;
            } else if (expression.charAt(i) == ')') {
                depth--;
            }

            if (depth == 0) {
                return i;
            }
            i++;
        }
    }

    /**
     * Mirrors findClosingParen leftward: from a ')' it returns the matching '(', or -1 past index
     * 0, and a non-parenthesis at start is returned as is.
     */
    private static int findOpeningParen(String expression, int start) {
        int depth = 0;
        int i = start;
        while (true) {
            if (i < 0) {
                return -1;
            }
            if (expression.charAt(i) == '(') {
                depth++;
            } else if (expression.charAt(i) == ')') {
                depth--;
            }

            if (depth == 0) {
                return i;
            }
            i--;
        }
    }

    /**
     * Counts opens minus closes regardless of order, so "(()" gives 1 and ")(" gives 0.
     */
    public static int parenthesisBalance(String expression) {
        int balance = 0;
        for (int i = 0; i < expression.length(); ++i) {
            if (expression.charAt(i) == '(') {
                balance++;
            } else if (expression.charAt(i) == ')') {
                balance--;
            }
        }

        return balance;
    }

    /**
     * Allows up to 11 fraction digits and drops trailing zeros.
     */
    public static DecimalFormat defaultDecimalFormat() {
        return createFormat("0.###########");
    }

    public static DecimalFormat highPrecisionFormat() {
        return createFormat("0.###############");
    }

    /**
     * Each call builds a fresh instance for the locale reported by AppSettings; applyPattern keeps
     * that locale's symbols, so separators follow the setting.
     */
    public static DecimalFormat createFormat(String pattern) {
        DecimalFormat format = (DecimalFormat) NumberFormat.getNumberInstance(AppSettings.getInstance().getLocale());
        format.applyPattern(pattern);
        return format;
    }

    /**
     * No integer digit is required, so 0.5 formats as ".5".
     */
    public static DecimalFormat fractionFormat() {
        return createFormat(".###########");
    }

    public static DecimalFormat scientificFormat() {
        return createFormat("0.###############E0");
    }

    public static DecimalFormat integerFormat() {
        return createFormat("0");
    }

    /**
     * Gives one fraction digit in scientific form, e.g. 12345 formats as "1.2E4" under
     * DecimalFormat's default half-even rounding.
     */
    public static DecimalFormat compactScientificFormat() {
        return createFormat("0.#E0");
    }

    public static DecimalFormat roundedFormat() {
        // Has no fraction part, so values are rounded to a whole number.
        return createFormat("#");
    }

    /**
     * A linear scan with equals; a null target returns false.
     */
    public static boolean containsString(String[] list, String target) {
        for (String item : list) {
            if (item.equals(target)) {
                return true;
            }
        }

        return false;
    }

    public static boolean isDigitOrDecimalPoint(char value) {
        // The separator comes from the settings, so whatever character they report counts
        // alongside the digits.
        return (value >= '0' && value <= '9') || value == AppSettings.getInstance().getDecimalSeparator();
    }

    public static String stripParagraphTags(String input) {
        // Trims the input, then unwraps each <p...>...</p> pair and keeps its content; the
        // reluctant groups match pairs one at a time, and without DOTALL a paragraph spanning a
        // line break is left as is.
        return regexReplace(input.trim(), "(<p.*?>)(.*?)(</p>)", "$2");
    }

    public static String regexReplace(String input, String regex, String replacement) {
        // Compiles the pattern on every call; the replacement may use group references such as $1.
        return Pattern.compile(regex).matcher(input).replaceAll(replacement);
    }

    public static String wrapExponent(String input, String prefix, String suffix) {
        // Rewrites every exponent in the input, e.g. "2.5E-3" with prefix "*10^(" and suffix ")"
        // gives "2.5*10^(-3)".
        return exponentPattern.matcher(input).replaceAll(prefix + "$1" + suffix);
    }

}
