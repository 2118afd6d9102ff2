/*
 * Trigonometric helpers that take or return angles in degrees, grades or radians, plus big-integer
 * factorial and range products. Forward functions convert the input to radians with toRadians and
 * reduce it with modulo. They then return exact values at angles where the result is 0, ±0.5 or
 * ±1, tested with isNearInteger, before falling back to Math. Inverse functions compute in radians
 * and convert the result with toDegrees or toGrades. factorial goes through productRange, which
 * caps the product at about 1000 decimal digits using digitCountEstimate.
 */
package calc;

import java.math.BigInteger;

import org.apache.commons.math3.complex.Complex;

public class AngleMath {

    /**
     * Multiplying a bit length by this gives an approximate count of decimal digits, used by
     * digitCountEstimate.
     */
    private static final double LOG10_2 = Math.log(2) / Math.log(10);

    /**
     * Math.acos yields NaN outside [-1, 1]; its radian result in [0, pi] is converted for DEGREE
     * or GRADE, so acos(0) gives 90 degrees or 100 grades.
     */
    public static double acos(double x, AngleUnit unit) {
        double radians = Math.acos(x);

        switch (unit) {
            case DEGREE:
                return toDegrees(radians, AngleUnit.RADIAN);
            case GRADE:
                return toGrades(radians, AngleUnit.RADIAN);
            case RADIAN:
            default:
                return radians;
        }
    }

    /**
     * Returns acos(c) in the given angle unit.
     */
    public static Complex acosComplex(Complex c, AngleUnit angleUnit) {
        Complex rv = c.acos();

        switch (angleUnit) {
            // Both parts of the complex result are scaled by the same unit factor.
            case DEGREE: {
                return new Complex(toDegrees(rv.getReal(), AngleUnit.RADIAN), toDegrees(rv.getImaginary(), AngleUnit.RADIAN));
            }
            case GRADE: {
                return new Complex(toGrades(rv.getReal(), AngleUnit.RADIAN), toGrades(rv.getImaginary(), AngleUnit.RADIAN));
            }
            case RADIAN:
            default: {
                return rv;
            }
        }
    }

    /**
     * Returns the argument (phase angle) of c, which Complex computes in radians with atan2,
     * converted to the requested unit; the modulus of c is not used.
     */
    public static double magnitude(Complex c, AngleUnit angleUnit) {
        double rv = c.getArgument();

        switch (angleUnit) {
            case DEGREE: {
                return toDegrees(rv, AngleUnit.RADIAN);
            }
            case GRADE: {
                return toGrades(rv, AngleUnit.RADIAN);
            }
            case RADIAN:
            default: {
                return rv;
            }
        }
    }

    public static double asin(double x, AngleUnit unit) {
        double radians = Math.asin(x);

        switch (unit) {
            case DEGREE:
                return toDegrees(radians, AngleUnit.RADIAN);
            case GRADE:
                return toGrades(radians, AngleUnit.RADIAN);
            case RADIAN:
            default:
                return radians;
        }
    }

    public static Complex asinComplex(Complex c, AngleUnit angleUnit) {
        Complex rv = c.asin();

        switch (angleUnit) {
            case DEGREE: {
                return new Complex(toDegrees(rv.getReal(), AngleUnit.RADIAN), toDegrees(rv.getImaginary(), AngleUnit.RADIAN));
            }
            case GRADE: {
                return new Complex(toGrades(rv.getReal(), AngleUnit.RADIAN), toGrades(rv.getImaginary(), AngleUnit.RADIAN));
            }
            case RADIAN:
            default: {
                return rv;
            }
        }
    }

    /**
     * The range of Math.atan, (-pi/2, pi/2), becomes (-90, 90) in degrees or (-100, 100) in
     * grades.
     */
    public static double atan(double x, AngleUnit unit) {
        double radians = Math.atan(x);

        switch (unit) {
            case DEGREE:
                return toDegrees(radians, AngleUnit.RADIAN);
            case GRADE:
                return toGrades(radians, AngleUnit.RADIAN);
            case RADIAN:
            default:
                return radians;
        }
    }

    public static Complex atanComplex(Complex c, AngleUnit angleUnit) {
        Complex rv = c.atan();

        switch (angleUnit) {
            case DEGREE: {
                return new Complex(toDegrees(rv.getReal(), AngleUnit.RADIAN), toDegrees(rv.getImaginary(), AngleUnit.RADIAN));
            }
            case GRADE: {
                return new Complex(toGrades(rv.getReal(), AngleUnit.RADIAN), toGrades(rv.getImaginary(), AngleUnit.RADIAN));
            }
            case RADIAN:
            default: {
                return rv;
            }
        }
    }

    /**
     * Grades scale by 9/10, so 100 grades gives 90 degrees.
     */
    public static double toDegrees(double x, AngleUnit unit) {
        switch (unit) {
            case DEGREE:
                return x;
            case GRADE:
                return x * 9/10;
            case RADIAN:
                return Math.toDegrees(x);
            default:
                return x;
        }
    }

    /**
     * Radians go through degrees first, so pi becomes 180 and then 200 grades.
     */
    public static double toGrades(double x, AngleUnit unit) {
        switch (unit) {
            case DEGREE: {
                return x * 10/9;
            }
            case GRADE: {
                return x;
            }
            case RADIAN: {
                x = Math.toDegrees(x);
                return x * 10/9;
            }
            default:
                return x;
        }
    }

    /**
     * Grades are read as degrees and then scaled by 9/10, so 200 grades gives toRadians(200) *
     * 9/10 = pi.
     */
    public static double toRadians(double a, AngleUnit unit) {
        switch (unit) {
            case RADIAN:
                return a;
            case DEGREE:
                return Math.toRadians(a);
            case GRADE:
                return Math.toRadians(a) * 9/10;
            default:
                return a;
        }
    }

    public static double cos(double a, AngleUnit unit) {
        a = toRadians(a, unit);
        // After reduction a lies in [0, 2pi), so each special-angle test below only has to match
        // one period.
        a = modulo(a, 2*Math.PI);
        // 2a/pi is an odd integer exactly at pi/2 and 3pi/2, where an exact 0 is returned instead
        // of a tiny nonzero residue from Math.cos.
        double threePi = 2 * a / Math.PI;

        if (isNearInteger(threePi) && Math.round(threePi) != 0 && (Math.abs(Math.round(threePi)) % 2 == 1)) {
            return 0.0;
        }
        double sixPi = a / (2 * Math.PI);
        // a/(2pi) near 5/6 or 1/6 means 5pi/3 or pi/3, giving 0.5; the 1/3 offsets match 4pi/3 and
        // 2pi/3, giving -0.5.
        if (isNearInteger(sixPi + 1 / 6.0)) {
            return 0.5;
        }
        if (isNearInteger(sixPi - 1 / 6.0)) {
            return 0.5;
        }
        if (isNearInteger(sixPi + 1 / 3.0)) {
            return -0.5;
        }
        if (isNearInteger(sixPi - 1 / 3.0)) {
            return -0.5;
        }
        return Math.cos(a);
    }

    /**
     * Both parts are converted with the same unit before the complex cosine, so the imaginary part
     * is scaled like an angle too.
     */
    public static Complex cosComplex(Complex c, AngleUnit unit) {
        return new Complex(toRadians(c.getReal(), unit), toRadians(c.getImaginary(), unit)).cos();
    }

    public static java.math.BigInteger factorial( java.math.BigInteger n )
    {
        // Negative input throws, and zero is answered here because productRange(1, 0) would throw,
        // since from would exceed to.
        if ( n.compareTo(java.math.BigInteger.ZERO) == -1)
        {
            throw new ArithmeticException();
        }

        if (n.equals(java.math.BigInteger.ZERO))
        {
            return java.math.BigInteger.ONE;
        }

        return productRange(java.math.BigInteger.ONE, n);
    }

    /**
     * Estimates from the bit length and corrects down by one when the estimate overshoots: 512 has
     * bit length 10 and estimate 4, and since 10^3 = 1000 exceeds 512 the result is 3; for 1000
     * the estimate of 4 stands.
     */
    private static int digitCountEstimate(java.math.BigInteger value) {
        int approximation = (int) (LOG10_2 * value.bitLength() + 1);
        java.math.BigInteger minPow10 = BigInteger.TEN.pow(approximation - 1);
        return minPow10.compareTo(value) > 0 ? (approximation - 1) : approximation;
    }

    /**
     * The tolerance of 1e-14 is absolute, not relative to the size of x.
     */
    private static boolean isNearInteger(double x) {
        return Math.abs(x - StrictMath.round(x)) < 1e-14;
    }

    /**
     * With the 1000-digit cap, factorial throws ArithmeticException once the running product
     * exceeds 1000 digits.
     */
    public static java.math.BigInteger productRange(java.math.BigInteger from, java.math.BigInteger to)
    {
        return productRangeLimited(from, to, 1000);
    }

    public static java.math.BigInteger productRangeLimited(java.math.BigInteger from, java.math.BigInteger to, int limitDigits)
    {
        // Throws when from exceeds to; when from equals to, the result is that single value.
        if (from.compareTo(to) > 0)
        {
            throw new ArithmeticException("'from' value is less than 'to'");
        }

        java.math.BigInteger rv = java.math.BigInteger.ONE;
        // A limitDigits of zero or less disables the digit check.
        boolean limit = limitDigits > 0;

        // Multiplies downward from to through from inclusive and checks the size after every step,
        // so an oversize product fails as soon as it crosses the limit; reassigning to changes
        // only the local reference.
        while (to.compareTo(from) >= 0)
        {
            rv = rv.multiply(to);
            if (limit && (digitCountEstimate(rv) > limitDigits))
            {
                throw new ArithmeticException();
            }

            to = to.subtract(java.math.BigInteger.ONE);
        }

        return rv;
    }

    /**
    * Calculates <code>v</code> modulo <code>mod</code> using {@link Math#floor(double)},
    * so the result has the sign of <code>mod</code>.
    */
    private static double modulo(double v, double mod)
    {
        // Example: v = -pi/2 and mod = 2pi give floor(-0.25) = -1, so the result is 3pi/2.
        return v - mod * Math.floor(v / mod);
    }

    public static double sin(double x, AngleUnit unit) {
        x = toRadians(x, unit);
        // x is reduced into [0, 2pi), so x/(2pi) lies in [0, 1) for the tests below.
        x = modulo(x, 2*Math.PI);

        // x/pi near an integer means 0, pi or 2pi, each returned as exact 0.
        if (isNearInteger(x / Math.PI)) {
            return 0.0;
        }
        double integralTimesTwoPi = x / (2 * Math.PI);
        // The offsets match pi/6 and 5pi/6 for 0.5, and 11pi/6 (through +1/12) and 7pi/6 for -0.5.
        if (isNearInteger(integralTimesTwoPi - 1 / 12.0)) {
            return 0.5;
        }
        if (isNearInteger(integralTimesTwoPi - 5 / 12.0)) {
            return 0.5;
        }
        if (isNearInteger(integralTimesTwoPi + 1 / 12.0)) {
            return -0.5;
        }
        if (isNearInteger(integralTimesTwoPi - 7 / 12.0)) {
            return -0.5;
        }

        return Math.sin(x);
    }

    public static Complex sinComplex(Complex c, AngleUnit unit) {
        return new Complex(toRadians(c.getReal(), unit), toRadians(c.getImaginary(), unit)).sin();
    }

    public static double tan(double x, AngleUnit unit) {
        x = toRadians(x, unit);
        // Tangent has period pi, so x is reduced into [0, pi) and integral lies in [0, 1).
        x = modulo(x, Math.PI);

        double integral = x / Math.PI;

        if (isNearInteger(integral)) {
            // exact zero at multiples of pi
            return 0.0;
        }
        // This is reached only when x/pi is not near an integer, so 2x/pi near an integer means x
        // is pi/2, where the tangent is undefined.
        if (isNearInteger(2 * x / Math.PI)) {
            throw new ArithmeticException();
        }
        // integral near 1/4 is pi/4, giving 1; near 3/4, matched by +0.25, it is 3pi/4, giving -1.
        if (isNearInteger(integral - 0.25)) {
            return 1.0;
        }
        if (isNearInteger(integral + 0.25)) {
            return -1.0;
        }
        return Math.tan(x);
    }

    public static Complex tanComplex(Complex c, AngleUnit unit) {
        return new Complex(toRadians(c.getReal(), unit), toRadians(c.getImaginary(), unit)).tan();
    }
}
