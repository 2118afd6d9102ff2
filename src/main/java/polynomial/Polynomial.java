/*
 * Real polynomial stored as coefficients in ascending power order, with coefficients[i]
 * multiplying x^i. The constructor keeps a private copy of the input with trailing zero
 * coefficients removed, so equals and hashCode treat {1, 2} and {1, 2, 0} as the same polynomial.
 * toString writes terms from the constant upward, skipping zero terms and putting signs between
 * them.
 */
package polynomial;

import java.io.Serializable;
import java.util.Arrays;

import k5.d_2;
import n5.h_2;

import org.apache.commons.math3.exception.NoDataException;
import org.apache.commons.math3.exception.NullArgumentException;

public class Polynomial implements g5.a_2, Serializable {
    private final double[] coefficients;

    public Polynomial(double[] c) throws NullArgumentException, NoDataException {
        h_2.a(c);
        int n = c.length;
        // An empty array is rejected, but an all-zero array survives as {0}, because trimming
        // stops at length 1.
        if (n == 0) {
            throw new NoDataException(d_2.EMPTY_POLYNOMIALS_COEFFICIENTS_ARRAY);
        }
        while (n > 1 && c[n - 1] == 0.0) {
            --n;
        }
        coefficients = new double[n];
        System.arraycopy(c, 0, coefficients, 0, n);
    }

    /**
     * Drops a trailing ".0" so whole numbers print without it: 3.0 becomes "3", while 2.5 stays
     * "2.5".
     */
    private static String formatCoefficient(double coeff) {
        String str = Double.toString(coeff);
        if (str.endsWith(".0")) {
            str = str.substring(0, str.length() - 2);
        }
        return str;
    }

    @Override
    public boolean equals(final Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Polynomial)) {
            return false;
        }
        if (!Arrays.equals(coefficients, ((Polynomial)other).coefficients)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + Arrays.hashCode(coefficients);
        return result;
    }


    @Override
    public String toString() {
        final StringBuilder s = new StringBuilder();
        // A zero constant is left out, unless it is the only coefficient, in which case the result
        // is "0".
        if (coefficients[0] == 0.0) {
            if (coefficients.length == 1) {
                return "0";
            }
        } else {
            s.append(formatCoefficient(coefficients[0]));
        }
        for (int i = 1; i < coefficients.length; ++i) {
            if (coefficients[i] != 0.0) {
                // Between terms the sign is written as " - " or " + "; before the first printed
                // term only a leading "-" is written, for a negative coefficient.
                if (s.length() > 0) {
                    if (coefficients[i] < 0.0) {
                        s.append(" - ");
                    } else {
                        s.append(" + ");
                    }
                }
                else if (coefficients[i] < 0.0) {
                    s.append("-");
                }
                final double absAi = n5.d_2.a(coefficients[i]);
                // When absAi is exactly 1, no number is printed and the term shows only x.
                if (!Double.valueOf(absAi - 1.0).equals(Double.valueOf(0.0))) {
                    s.append(formatCoefficient(absAi)).append(' ');
                }
                s.append("x");
                // The exponent is written only from the x^2 term upward; the linear term is plain
                // x.
                if (i > 1) {
                    s.append('^').append(Integer.toString(i));
                }
            }
        }
        return s.toString();
    }



}
