/*
 * Translates a pressed key's view id into the CalculatorKey it produces under the current
 * calculator mode and the shift, hyperbolic and fraction-divide flags. The mapping holds no state:
 * one static method tests the id against each key in turn and returns on the first match,
 * resolving mode and flags inside that key's branch. Null comes back for an unknown id and for key
 * combinations that have no meaning in the current mode.
 */
package app.calculator;

import app.resources2.ViewIds;
import calc.CalcMode;

public class KeyMapper {

    /**
     * fractionDivide is read only by the divide key, and hyperbolic only by the sin, cos and tan
     * keys.
     */
    public static CalculatorKey mapKey(CalcMode mode, boolean shift, boolean hyperbolic, boolean fractionDivide, int viewId) {

        if (viewId == ViewIds.keyOne) {
            return shift ? CalculatorKey.PERMUTATION : CalculatorKey.ONE;
        }
        if (viewId == ViewIds.keyTwo) {
            return shift ? CalculatorKey.COMBINATION : CalculatorKey.TWO;
        }
        if (viewId == ViewIds.keyThree) {
            // Shift on key 3 gives EQUATION_SOLVE in EQUATION mode and CONVERT in NORMAL, COMPLEX
            // and MATRIX; in any other mode, such as BASIC or GRAPH, shifted 3 yields null.
            return !shift ? CalculatorKey.THREE : (mode == CalcMode.EQUATION ? CalculatorKey.EQUATION_SOLVE : ((mode == CalcMode.NORMAL || mode == CalcMode.COMPLEX || mode == CalcMode.MATRIX) ? CalculatorKey.CONVERT : null));
        }
        if (viewId == ViewIds.keyFour) {
            // Shifted 4 to 9 give a matrix operation in MATRIX mode, a BASE_IN operation in BASEIN
            // mode and, for some keys, a COMPLEX or BASIC function. In any other mode a shifted
            // digit stays the plain digit: shift plus 5 gives FIVE in BASIC mode but
            // COMPLEX_REC_POL in COMPLEX mode.
            return (mode == CalcMode.MATRIX && shift) ? CalculatorKey.MATRIX_TRANSPOSE : ((mode == CalcMode.BASEIN && shift) ? CalculatorKey.BASE_IN_NOT : CalculatorKey.FOUR);
        }
        if (viewId == ViewIds.keyFive) {
            return (mode == CalcMode.MATRIX && shift) ? CalculatorKey.MATRIX_INVERSE : ((mode == CalcMode.COMPLEX && shift) ? CalculatorKey.COMPLEX_REC_POL : ((mode == CalcMode.BASEIN && shift) ? CalculatorKey.BASE_IN_LEFT_BIT_SHIFT : CalculatorKey.FIVE));
        }
        if (viewId == ViewIds.keySix) {
            return (mode == CalcMode.MATRIX && shift) ? CalculatorKey.MATRIX_DETERMINANT : ((mode == CalcMode.COMPLEX && shift) ? CalculatorKey.COMPLEX_ANGLE : ((mode == CalcMode.BASEIN && shift) ? CalculatorKey.BASE_IN_RIGHT_BIT_SHIFT : CalculatorKey.SIX));
        }
        if (viewId == ViewIds.keySeven) {
            // Shifted 7, 8 and 9 in BASIC mode give FRACTION, PI and MULTIPLY_TEN_POWER_X, which
            // other modes reach through the shifted hyperbolic, add and negate keys.
            return (mode == CalcMode.MATRIX && shift) ? CalculatorKey.MATRIX_DIMENSION : ((mode == CalcMode.BASEIN && shift) ? CalculatorKey.BASE_IN_AND : ((mode == CalcMode.BASIC && shift) ? CalculatorKey.FRACTION : CalculatorKey.SEVEN));
        }
        if (viewId == ViewIds.keyEight) {
            return (mode == CalcMode.MATRIX && shift) ? CalculatorKey.MATRIX_DATA : ((mode == CalcMode.BASEIN && shift) ? CalculatorKey.BASE_IN_OR : ((mode == CalcMode.BASIC && shift) ? CalculatorKey.PI : CalculatorKey.EIGHT));
        }
        if (viewId == ViewIds.keyNine) {
            return (mode == CalcMode.MATRIX && shift) ? CalculatorKey.MATRIX_MAT : ((mode == CalcMode.BASEIN && shift) ? CalculatorKey.BASE_IN_XOR : ((mode == CalcMode.BASIC && shift) ? CalculatorKey.MULTIPLY_TEN_POWER_X : CalculatorKey.NINE));
        }
        if (viewId == ViewIds.keyZero) {
            return shift ? CalculatorKey.CONSTANT : CalculatorKey.ZERO;
        }
        if (viewId == ViewIds.keyPoint) {
            return shift ? CalculatorKey.RANDOM : CalculatorKey.POINT;
        }
        if (viewId == ViewIds.keyParenthesesLeft) {
            return shift ? CalculatorKey.ABS : CalculatorKey.PARENTHESES_LEFT;
        }
        if (viewId == ViewIds.keyParenthesesRight) {
            return shift ? CalculatorKey.MODULO : CalculatorKey.PARENTHESES_RIGHT;
        }
        if (viewId == ViewIds.keyAdd) {
            return shift ? CalculatorKey.PI : CalculatorKey.ADD;
        }
        if (viewId == ViewIds.keySubtract) {
            return shift ? CalculatorKey.E : CalculatorKey.SUBTRACT;
        }
        if (viewId == ViewIds.keyMultiply) {
            return (mode == CalcMode.COMPLEX && shift) ? CalculatorKey.COMPLEX_IMAGINARY_I : CalculatorKey.MULTIPLY;
        }
        if (viewId == ViewIds.keyDivide) {
            // The COMPLEX check comes first, so in COMPLEX mode shift plus divide gives
            // COMPLEX_ARG even when fractionDivide is set.
            return (mode == CalcMode.COMPLEX && shift) ? CalculatorKey.COMPLEX_ARG : (fractionDivide ? CalculatorKey.DIVIDE_FRAC : CalculatorKey.DIVIDE);
        }
        if (viewId == ViewIds.keySin) {
            // BASEIN mode overrides this key to BASE_IN_B regardless of the flags. Otherwise
            // hyperbolic picks the hyperbolic family and shift picks its inverse, so both flags
            // set give SINH_INVERSE.
            return mode == CalcMode.BASEIN ? CalculatorKey.BASE_IN_B : (hyperbolic ? (shift ? CalculatorKey.SINH_INVERSE : CalculatorKey.SINH) : (shift ? CalculatorKey.SIN_INVERSE : CalculatorKey.SIN));
        }
        if (viewId == ViewIds.keyCos) {
            return mode == CalcMode.BASEIN ? CalculatorKey.BASE_IN_C : (hyperbolic ? (shift ? CalculatorKey.COSH_INVERSE : CalculatorKey.COSH) : (shift ? CalculatorKey.COS_INVERSE : CalculatorKey.COS));
        }
        if (viewId == ViewIds.keyTan) {
            return mode == CalcMode.BASEIN ? CalculatorKey.BASE_IN_D : (hyperbolic ? (shift ? CalculatorKey.TANH_INVERSE : CalculatorKey.TANH) : (shift ? CalculatorKey.TAN_INVERSE : CalculatorKey.TAN));
        }
        if (viewId == ViewIds.keyLn) {
            return mode == CalcMode.BASEIN ? CalculatorKey.BASE_IN_E : (shift ? CalculatorKey.E_POWER_X : CalculatorKey.LN);
        }
        if (viewId == ViewIds.keyLog) {
            return mode == CalcMode.BASEIN ? CalculatorKey.BASE_IN_F : (shift ? CalculatorKey.LOG_BASE_N : CalculatorKey.LOG_BASE_10);
        }
        if (viewId == ViewIds.keyDel) {
            return shift ? CalculatorKey.OK : CalculatorKey.DEL;
        }
        if (viewId == ViewIds.keyAc) {
            return shift ? CalculatorKey.HIST : CalculatorKey.AC;
        }
        if (viewId == ViewIds.keyNegate) {
            return shift ? CalculatorKey.MULTIPLY_TEN_POWER_X : CalculatorKey.NEGATE;
        }
        if (viewId == ViewIds.keyEqualTo) {
            // Shift takes priority here, so shifted equals gives ANS even in GRAPH mode, where the
            // unshifted key gives GRAPH_SET_RESULT instead of EQUAL_TO.
            return shift ? CalculatorKey.ANS : (mode == CalcMode.GRAPH ? CalculatorKey.GRAPH_SET_RESULT : CalculatorKey.EQUAL_TO);
        }
        if (viewId == ViewIds.keyHyperbolic) {
            return mode == CalcMode.BASEIN ? CalculatorKey.BASE_IN_A : (shift ? CalculatorKey.FRACTION : CalculatorKey.HYPERBOLIC);
        }
        if (viewId == ViewIds.keyShift) {
            // The shift key maps to SHIFT whatever the mode or flags.
            return CalculatorKey.SHIFT;
        }
        if (viewId == ViewIds.keyDrg) {
            // The DRG key returns null in GRAPH and BASEIN modes.
            return (mode == CalcMode.GRAPH || mode == CalcMode.BASEIN) ? null : (shift ? CalculatorKey.DRG_CONVERT : CalculatorKey.DRG_TOGGLE);
        }
        if (viewId == ViewIds.keyReciprocal) {
            // In BASEIN mode these four keys give BASE_IN_DECIMAL, BASE_IN_BINARY, BASE_IN_OCT and
            // BASE_IN_HEX instead of their usual functions.
            return mode == CalcMode.BASEIN ? CalculatorKey.BASE_IN_DECIMAL : (shift ? CalculatorKey.FACTORIAL : CalculatorKey.RECIPROCAL);
        }
        if (viewId == ViewIds.keySquareRoot) {
            return mode == CalcMode.BASEIN ? CalculatorKey.BASE_IN_BINARY : (shift ? CalculatorKey.CUBE_ROOT : CalculatorKey.SQUARE_ROOT);
        }
        if (viewId == ViewIds.keySquare) {
            return mode == CalcMode.BASEIN ? CalculatorKey.BASE_IN_OCT : (shift ? CalculatorKey.CUBE : CalculatorKey.SQUARE);
        }
        if (viewId == ViewIds.keyPower) {
            return mode == CalcMode.BASEIN ? CalculatorKey.BASE_IN_HEX : (shift ? CalculatorKey.X_ROOT : CalculatorKey.Y_POWER_X);
        }
        if (viewId == ViewIds.keyMemoryPlus) {
            return shift ? CalculatorKey.MEMORY_MINUS : CalculatorKey.MEMORY_PLUS;
        }
        if (viewId == ViewIds.keyMemoryStore) {
            // For the memory store and read keys, the unshifted press gives the _0 variant and
            // shift gives the general one.
            return shift ? CalculatorKey.MEMORY_STORE : CalculatorKey.MEMORY_STORE_0;
        }
        if (viewId == ViewIds.keyMemoryRead) {
            return shift ? CalculatorKey.MEMORY_READ : CalculatorKey.MEMORY_READ_0;
        }
        if (viewId == ViewIds.keyMode) {
            // In GRAPH mode the unshifted mode key gives GRAPH_VARIABLE_X rather than MODE_SELECT;
            // shift gives SET in every mode.
            return shift ? CalculatorKey.SET : (mode == CalcMode.GRAPH ? CalculatorKey.GRAPH_VARIABLE_X : CalculatorKey.MODE_SELECT);
        }
        // Any id not matched above, including views that are not calculator keys, yields null.
        return null;
    }
}
