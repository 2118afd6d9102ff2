package calc.equation;

import java.math.BigInteger;
import java.text.DecimalFormat;
import java.util.Locale;

import org.apache.commons.math3.complex.Complex;
import org.apache.commons.math3.complex.ComplexFormat;

import calc.AngleMath;
import calc.AngleUnit;
import calc.CalcMode;
import calc.ValueOps;
import org.apache.commons.math3.fraction.BigFraction;
import settings.AppSettings;

/**
 * A value with its mode, sub-mode and angle unit (as CalcResult.getText gives it, or as history
 * and memory keep it), turned into the display text (HTML) and into input text that evaluates back
 * to the value.
 * <p>
 * Numbers between 0.001 and 10^maxDigits (exclusive) show up to precision decimals, all others
 * scientific notation with up to scale decimals. FRACTION shows n/d, COMPLEX_POLAR r∠θ with θ in
 * the angle unit, BASEIN the digits as they are.
 */
public class FormattedValue {
	/**
	 * The bound is exclusive, so 0.001 itself and anything smaller in size shows in scientific
	 * notation.
	 */
	private static final double MIN_PLAIN = 0.001;
	/**
	 * getExpression formats with 15 decimals in both notations, so the input text keeps nearly all
	 * of a double's digits.
	 */
	private static final int FULL_PRECISION = 15;

	private final CalcMode mode;
	private final CalcMode secondMode;
	private AngleUnit angleUnit = AngleUnit.DEGREE;
	private String value = "0";
	private int maxDigits = 10;
	private int precision = 10;
	private int scale = 10;

	public FormattedValue(CalcMode mode, CalcMode secondMode) {
		this.mode = mode;
		this.secondMode = secondMode;
	}

	public FormattedValue(double value, CalcMode mode, CalcMode secondMode) {
		this(mode, secondMode);
		setValue(value);
	}

	public FormattedValue(String value, CalcMode mode, CalcMode secondMode, AngleUnit angleUnit) {
		this(mode, secondMode);
		this.angleUnit = angleUnit;
		setValue(value);
	}

	/**
	 * A number with '.' or in local form, or a value text of CalcResult.
	 */
	public void setValue(String value) {
		this.value = value;
	}

	public void setValue(double value) {
		this.value = String.valueOf(value);
	}

	public void setMaxDigits(int maxDigits) {
		this.maxDigits = maxDigits;
	}

	public void setPrecision(int precision) {
		this.precision = precision;
	}

	public void setScale(int scale) {
		this.scale = scale;
	}

	/**
	 * The display text.
	 */
	public String format() {
		return toText(precision, scale, secondMode == CalcMode.COMPLEX_POLAR);
	}

	/**
	 * Input text for the value at full precision, with a power of ten written as the x10^ key
	 * writes it; complex values in rectangular form, which does not depend on the angle unit.
	 */
	public String getExpression() {
		return EquationFormatter.wrapExponent(toText(FULL_PRECISION, FULL_PRECISION, false), "<small>x</small>10^(", ")");
	}

	private String toText(int decimals, int scaleDecimals, boolean polar) {
		// Base input digits are returned untouched; they are never parsed as a number.
		if (mode == CalcMode.BASEIN) {
			return value;
		}
		String number = AppSettings.getInstance().prepareExpression(value);
		if (mode == CalcMode.COMPLEX) {
			// engineFormat reads both parts with '.' and an optional exponent; text it cannot read
			// makes ComplexFormat throw.
			Complex complex = new ComplexFormat(engineFormat()).parse(number);
			if (polar) {
				// Modulus and angle each pick plain or scientific notation on their own.
				return number(complex.abs(), decimals, scaleDecimals) + '\u2220'
						+ number(AngleMath.magnitude(complex, angleUnit), decimals, scaleDecimals);
			}
			return rectangular(complex, decimals, scaleDecimals);
		}
		if (secondMode == CalcMode.FRACTION) {
			// With a slash, each side is parsed alone and then divided; BigFraction keeps the
			// result reduced, so "6/4" shows "3/2" and "4/2" shows "2".
			int slash = number.indexOf('/');
			BigFraction fraction = slash == -1 ? ValueOps.parseValue(number)
					: ValueOps.parseValue(number.substring(0, slash)).divide(ValueOps.parseValue(number.substring(slash + 1)));
			return fraction.getDenominator().equals(BigInteger.ONE) ? fraction.getNumerator().toString()
					: fraction.getNumerator() + "/" + fraction.getDenominator();
		}
		// Text that is not a plain number makes parseDouble throw NumberFormatException.
		return number(Double.parseDouble(number), decimals, scaleDecimals);
	}

	/**
	 * As the OLD engine showed complex numbers: a part that is negligible beside the other is left
	 * out.
	 */
	private String rectangular(Complex complex, int decimals, int scaleDecimals) {
		double real = complex.getReal();
		double imaginary = complex.getImaginary();
		// A part is dropped only if it is tiny in absolute terms and tiny beside the other part.
		// For example, 1e-17 + 2i shows "2i".
		double limit = 1e-14;
		// Zero has to be caught here: neither check below can fire when both parts are 0.
		if (complex.abs() == 0) {
			return "0";
		}
		// Testing imaginary != 0 first keeps the ratio from being a division by zero.
		if (imaginary != 0 && Math.abs(real) <= limit && Math.abs(real / imaginary) <= limit) {
			return number(imaginary, decimals, scaleDecimals) + "i";
		}
		if (real != 0 && Math.abs(imaginary) <= limit && Math.abs(imaginary / real) <= limit) {
			return number(real, decimals, scaleDecimals);
		}
		// One pattern serves both parts, so if either part is out of range, both show in
		// scientific notation.
		boolean plain = isPlain(real) && isPlain(imaginary);
		return new ComplexFormat(pattern(plain, decimals, scaleDecimals)).format(complex);
	}

	private String number(double x, int decimals, int scaleDecimals) {
		// Zero never counts as plain, so without this check it would print as "0E0".
		if (x == 0) {
			return "0";
		}
		return pattern(isPlain(x), decimals, scaleDecimals).format(x);
	}

	private boolean isPlain(double x) {
		// Both ends are exclusive. With maxDigits 10, 9999999999 is plain and 1e10 is scientific.
		return Math.abs(x) > MIN_PLAIN && Math.abs(x) < Math.pow(10, maxDigits);
	}

	private static DecimalFormat pattern(boolean plain, int decimals, int scaleDecimals) {
		int places = plain ? decimals : scaleDecimals;
		// For example, 3 places give "0.###" or "0.###E0", so trailing zeros are dropped. With 0
		// places there is no decimal point.
		StringBuilder pattern = new StringBuilder(places > 0 ? "0." : "0");
		for (int i = 0; i < places; i++) {
			pattern.append('#');
		}
		return EquationFormatter.createFormat(plain ? pattern.toString() : pattern + "E0");
	}

	/**
	 * Reads numbers written with '.', in plain or scientific notation.
	 */
	private static DecimalFormat engineFormat() {
		// The English locale fixes '.' as the decimal point, whatever the device locale.
		DecimalFormat format = (DecimalFormat) DecimalFormat.getNumberInstance(Locale.ENGLISH);
		format.applyPattern("0.#E0");
		return format;
	}
}
