package numeric;

import java.math.BigInteger;

import org.apache.commons.math3.fraction.BigFraction;

/**
 * An exact rational number, the value type of fraction mode (InfixCalculator). commons-math3's
 * BigFraction does the arithmetic and keeps every value in lowest terms.
 */
public class Quantity implements Comparable<Quantity> {
	public static final Quantity ZERO = new Quantity(BigFraction.ZERO);

	private final BigFraction value;

	public Quantity(BigFraction value) {
		this.value = value;
	}

	public Quantity(BigInteger value) {
		this(new BigFraction(value));
	}

	public Quantity add(Quantity other) {
		return new Quantity(value.add(other.value));
	}

	public Quantity addInteger(BigInteger other) {
		return new Quantity(value.add(other));
	}

	public Quantity subtract(Quantity other) {
		return new Quantity(value.subtract(other.value));
	}

	public Quantity multiply(Quantity other) {
		return new Quantity(value.multiply(other.value));
	}

	public Quantity divide(Quantity other) {
		return new Quantity(value.divide(other.value));
	}

	public Quantity reciprocal() {
		return new Quantity(value.reciprocal());
	}

	/**
	 * The value is always held in lowest terms, so this is the value itself.
	 */
	public Quantity reduce() {
		return this;
	}

	public BigInteger numerator() {
		return value.getNumerator();
	}

	public BigInteger denominator() {
		return value.getDenominator();
	}

	public BigFraction toFraction() {
		return value;
	}

	public double doubleValue() {
		return value.doubleValue();
	}

	@Override
	public int compareTo(Quantity other) {
		return value.compareTo(other.value);
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof Quantity && value.equals(((Quantity) other).value);
	}

	@Override
	public int hashCode() {
		return value.hashCode();
	}
}
