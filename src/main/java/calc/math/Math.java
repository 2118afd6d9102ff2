package calc.math;

import java.math.BigDecimal;
import java.math.MathContext;

/**
 * BigDecimal arithmetic for PostfixCalculator: division and powers carried to 34 significant
 * digits (the calculator rounds its result to 16 afterwards).
 */
public class Math {

    public static boolean isEqual(BigDecimal a, BigDecimal b) {
        return a.compareTo(b) == 0;
    }

    public static BigDecimal divide(BigDecimal dividend, BigDecimal divisor) {
        // DECIMAL128 means 34 digits, rounded half-even. A zero divisor throws
        // ArithmeticException.
        return dividend.divide(divisor, MathContext.DECIMAL128);
    }

    public static BigDecimal reciprocal(BigDecimal x) {
        // Zero has no reciprocal, so it throws ArithmeticException.
        return divide(BigDecimal.ONE, x);
    }

    /**
     * A whole exponent is applied exactly; any other exponent, and one too large for that, goes
     * through double. A result that is not a finite number throws ArithmeticException.
     */
    public static BigDecimal pow(BigDecimal base, BigDecimal exponent) {
        try {
            // An exponent like 2.0 counts as whole, while 2.5 or a value beyond the int range goes
            // to double below.
            return base.pow(exponent.intValueExact(), MathContext.DECIMAL128);
        } catch (ArithmeticException notWhole) {
            // also 0 to a negative power, which double turns into infinity below
        }
        double result = java.lang.Math.pow(base.doubleValue(), exponent.doubleValue());
        if (Double.isNaN(result) || Double.isInfinite(result)) {
            throw new ArithmeticException();
        }
        // This keeps the double's exact binary expansion, which the calculator's later rounding to
        // 16 digits trims.
        return new BigDecimal(result);
    }
}
