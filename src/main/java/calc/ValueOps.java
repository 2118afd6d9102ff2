package calc;

import java.math.BigDecimal;
import java.math.BigInteger;

import org.apache.commons.math3.fraction.BigFraction;


/**
 * Number parsing and powers for fraction mode (InfixCalculator).
 */
public class ValueOps {

	/**
	 * Reads a decimal number token exactly, so "0.25" gives 1/4. A token that is not a number
	 * throws NumberFormatException.
	 */
	public static BigFraction parseValue(String token) {
		BigDecimal decimal = new BigDecimal(token);
		// A zero or negative scale is a whole number: "1E3" has scale -3 and gives 1000.
		if (decimal.scale() <= 0) {
			return new BigFraction(decimal.toBigIntegerExact());
		}
		// "1.5" gives 15 over 10^1, which BigFraction reduces to 3/2.
		return new BigFraction(decimal.unscaledValue(), BigInteger.TEN.pow(decimal.scale()));
	}

	/**
	 * A whole exponent gives an exact result (0 to a negative power throws); any other exponent
	 * goes through double, so 4^(1/2) is exactly 2 but 2^(1/2) is the decimal value of the root.
	 */
	public static BigFraction power(BigFraction base, BigFraction exponent) {
		if (exponent.getDenominator().equals(BigInteger.ONE)) {
			return base.pow(exponent.getNumerator());
		}
		double result = Math.pow(base.doubleValue(), exponent.doubleValue());
		if (Double.isNaN(result) || Double.isInfinite(result)) {
			throw new ArithmeticException();
		}
		// Goes through Double's text, which BigDecimal reads, including forms like "1.0E-5".
		return parseValue(String.valueOf(result));
	}
}
