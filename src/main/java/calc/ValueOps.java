package calc;

import java.math.BigDecimal;
import java.math.BigInteger;

import org.apache.commons.math3.fraction.BigFraction;

import numeric.Quantity;

/**
 * Number parsing and powers for fraction mode (InfixCalculator).
 */
public class ValueOps {

	/**
	 * Reads a decimal number token exactly, so "0.25" gives 1/4. A token that is not a number
	 * throws NumberFormatException.
	 */
	public static Quantity parseValue(String token) {
		BigDecimal decimal = new BigDecimal(token);
		if (decimal.scale() <= 0) {
			return new Quantity(decimal.toBigIntegerExact());
		}
		return new Quantity(new BigFraction(decimal.unscaledValue(), BigInteger.TEN.pow(decimal.scale())));
	}

	/**
	 * A whole exponent gives an exact result (0 to a negative power throws); any other exponent
	 * goes through double, so 4^(1/2) is exactly 2 but 2^(1/2) is the decimal value of the root.
	 */
	public static Quantity power(Quantity base, Quantity exponent) {
		if (exponent.denominator().equals(BigInteger.ONE)) {
			return new Quantity(base.toFraction().pow(exponent.numerator()));
		}
		double result = Math.pow(base.doubleValue(), exponent.doubleValue());
		if (Double.isNaN(result) || Double.isInfinite(result)) {
			throw new ArithmeticException();
		}
		return parseValue(String.valueOf(result));
	}
}
