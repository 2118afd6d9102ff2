/*
 * Lists every calculator key with the text it adds to an expression; many labels use HTML-style
 * small, sup, sub and i tags for superscripts, subscripts and italics, and an empty label means
 * the key carries no text of its own. Two fixed lists group the binary operators and the four
 * navigation directions.
 */
package app.calculator;

import settings.AppSettings;

import java.util.Arrays;
import java.util.List;

public enum CalculatorKey {
    ZERO("0"),
    ONE("1"),
    TWO("2"),
    THREE("3"),
    FOUR("4"),
    FIVE("5"),
    SIX("6"),
    SEVEN("7"),
    EIGHT("8"),
    NINE("9"),
    /**
     * Read once when the enum class initializes, so a later change of the decimal separator does
     * not update this label.
     */
    POINT(String.valueOf(AppSettings.getInstance().getDecimalSeparator())),
    ADD("+"),
    SUBTRACT("-"),
    MULTIPLY("<small>x</small>"),
    DIVIDE_FRAC("/"),
    DIVIDE("÷"),
    EQUAL_TO(""),
    PERMUTATION("P"),
    COMBINATION("C"),
    PI("π"),
    COMPLEX_IMAGINARY_I("i"),
    COMPLEX_ARG("arg("),
    ANS("Ans"),
    E("<i>e</i>"),
    NEGATE(""),
    RANDOM("rnd"),
    MULTIPLY_TEN_POWER_X("<small>x</small>10^("),
    CONSTANT(""),
    CONVERT(""),
    OK(""),
    AC(""),
    HIST(""),
    SET(""),
    DEL(""),
    COMPLEX_REC_POL(""),
    COMPLEX_ANGLE(String.valueOf((char) 8736)),
    BASE_IN_AND("&"),
    BASE_IN_OR("|"),
    BASE_IN_XOR("#"),
    BASE_IN_NOT("~"),
    BASE_IN_RIGHT_BIT_SHIFT(">>"),
    BASE_IN_LEFT_BIT_SHIFT("<<"),
    MATRIX_DIMENSION(""),
    MATRIX_DATA(""),
    MATRIX_MAT(""),
    MATRIX_TRANSPOSE(""),
    MATRIX_INVERSE(""),
    MATRIX_DETERMINANT("det("),
    EQUATION_SOLVE(""),
    PARENTHESES_LEFT("("),
    PARENTHESES_RIGHT(")"),
    RECIPROCAL("^(-1)"),
    SQUARE_ROOT("<sup><small><small>2</small></small></sup>√("),
    SQUARE("^(2)"),
    Y_POWER_X("^("),
    ABS("abs("),
    MODULO("%"),
    FACTORIAL("!"),
    CUBE_ROOT("<sup><small><small>3</small></small></sup>√("),
    CUBE("^(3)"),
    /**
     * Begins with a closing parenthesis, unlike the other root labels.
     */
    X_ROOT(")<sup><small><small><i>x</i></small></small></sup>√("),
    HYPERBOLIC(""),
    SIN("sin("),
    COS("cos("),
    TAN("tan("),
    SIN_INVERSE("sin<sup><small><small>-1</small></small></sup>("),
    COS_INVERSE("cos<sup><small><small>-1</small></small></sup>("),
    TAN_INVERSE("tan<sup><small><small>-1</small></small></sup>("),
    SINH("sinh("),
    COSH("cosh("),
    TANH("tanh("),
    SINH_INVERSE("sinh<sup><small><small>-1</small></small></sup>("),
    COSH_INVERSE("cosh<sup><small><small>-1</small></small></sup>("),
    TANH_INVERSE("tanh<sup><small><small>-1</small></small></sup>("),
    LN("ln("),
    LOG_BASE_10("log<sub><small><small>10</small></small></sub>("),
    FRACTION(""),
    E_POWER_X("<i>e</i>^("),
    /**
     * Unlike the other function labels, this one already holds its closing parenthesis, with a
     * semicolon between the two.
     */
    LOG_BASE_N("logn(;)"),
    MEMORY_READ_0(""),
    MEMORY_STORE_0(""),
    MEMORY_PLUS(""),
    MEMORY_READ(""),
    MEMORY_STORE(""),
    MEMORY_MINUS(""),
    SHIFT(""),
    MODE_SELECT(""),
    DRG_TOGGLE(""),
    DRG_CONVERT(""),
    BASE_IN_A("A"),
    BASE_IN_B("B"),
    BASE_IN_C("C"),
    BASE_IN_D("D"),
    BASE_IN_E("E"),
    BASE_IN_F("F"),
    BASE_IN_DECIMAL(""),
    BASE_IN_BINARY(""),
    BASE_IN_OCT(""),
    BASE_IN_HEX(""),
    GRAPH_VARIABLE_X("X"),
    GRAPH_SET_RESULT(""),
    NAVIGATION_DOWN(""),
    NAVIGATION_UP(""),
    NAVIGATION_LEFT(""),
    NAVIGATION_RIGHT("");
    
    /**
     * Fixed-size lists from Arrays.asList, so adding or removing throws
     * UnsupportedOperationException. Besides two-operand keys this list also holds FACTORIAL,
     * SQUARE, CUBE and RECIPROCAL.
     */
    public static final List<CalculatorKey> binaryOperators = Arrays.asList(ADD, SUBTRACT, MULTIPLY, DIVIDE, DIVIDE_FRAC, MULTIPLY_TEN_POWER_X, PERMUTATION, COMBINATION, SQUARE, CUBE, Y_POWER_X, FACTORIAL, RECIPROCAL, MODULO, BASE_IN_AND, BASE_IN_OR, BASE_IN_XOR, BASE_IN_LEFT_BIT_SHIFT, BASE_IN_RIGHT_BIT_SHIFT);
    public static final List<CalculatorKey> navigationKeys = Arrays.asList(NAVIGATION_DOWN, NAVIGATION_LEFT, NAVIGATION_RIGHT, NAVIGATION_UP);
    public final String label;

    private CalculatorKey(String str) {
        this.label = str;
    }
}
