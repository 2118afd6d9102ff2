package calc;

import java.math.BigInteger;
import java.util.StringTokenizer;

import org.apache.commons.math3.complex.Complex;

import org.apache.commons.math3.fraction.BigFraction;
import settings.AppSettings;

/**
 * Evaluates the expression of a CalcButton in its mode; all the work happens in the constructor.
 * The status takes the error codes of the OLD engine and ExpressionEvaluator2: 0 ok, 1 math
 * error, 2 syntax error, 3 no input, 5 stack overflow.
 * <p>
 * The result text is the value in the engine's own notation ('.' as decimal point, e.g. "7.0",
 * "1/2", "5.0+5.0i", "FF"); FormattedValue turns it into display and input text.
 */
public class CalcResult {
	/**
	 * The matrix path copies the evaluator's getErrorCode straight into status, so these values
	 * must match its codes.
	 */
	private static final int MATH_ERROR = 1, SYNTAX_ERROR = 2, NOINPUT_ERROR = 3, STACKOVERFLOW_ERROR = 5;
	/**
	 * The operators of base-N expressions; every other run of characters is a number in the input
	 * base.
	 */
	private static final String BASE_OPERATORS = "+-*/^()&|#<>~";

	/**
	 * Holds 0, the ok code, until a step sets an error.
	 */
	private int status;
	private double value = Double.NaN;
	private String text;
	private double[][] matrix;
	private String[] roots;

	/**
	 * The button's fields are read as: normalPaint the mode, pressedPaint the sub-mode (FRACTION,
	 * COMPLEX_RECT, COMPLEX_POLAR or NULL), label the expression as EquationFormatter gives it,
	 * onClick the angle unit it is evaluated in, onLongClick the unit a DRG conversion gives the
	 * value in, width and height the input and output base of BASEIN.
	 *
	 * @param data MATRIX: the matrices A, B, C and MatAns (any may be null); EQUATION: the
	 *             coefficients, one row a0 .. an for a0 + a1x + ... + anx^n, or n rows of a
	 *             linear system with the constants in the last column.
	 */
	public CalcResult(CalcButton button, double[][]... data) {
		CalcMode mode = button.mode;
		String expression = button.expression;
		AngleUnit angleUnit = button.angleUnit;
		try {
			// EQUATION comes before the empty-input test because it needs no expression, only
			// data[0]. Missing data throws and becomes a math error.
			if (mode == CalcMode.EQUATION) {
				solve(data[0]);
			} else if (expression == null || expression.trim().length() == 0) {
				status = NOINPUT_ERROR;
			} else if (mode == CalcMode.MATRIX) {
				evaluateMatrix(expression, angleUnit, data);
			} else if (mode == CalcMode.BASEIN) {
				evaluateBase(expression, angleUnit, button.baseIn, button.baseOut);
			} else if (checkSyntax(expression)) {
				if (mode == CalcMode.COMPLEX) {
					evaluateComplex(expression, angleUnit);
				} else {
					evaluateReal(expression, angleUnit, button.resultUnit, button.subMode == CalcMode.FRACTION);
				}
			}
		} catch (StackOverflowError e) {
			// StackOverflowError is an Error, not a RuntimeException, so it needs its own catch.
			// Deeply nested input ends here.
			status = STACKOVERFLOW_ERROR;
		} catch (RuntimeException e) {
			status = MATH_ERROR;
		}
	}

	private boolean checkSyntax(String expression) {
		ExpressionEvaluator2 checker = new ExpressionEvaluator2();
		checker.setExpression(expression);
		if (!checker.checkSyntax()) {
			status = SYNTAX_ERROR;
			return false;
		}
		return true;
	}

	private void evaluateReal(String expression, AngleUnit angleUnit, AngleUnit resultUnit, boolean fraction) {
		String formula = AppSettings.getInstance().prepareExpression(expression);
		if (fraction) {
			// Exact arithmetic; resultUnit is not applied in fraction mode.
			BigFraction result = new ExpressionEvaluator<>(formula, angleUnit, new InfixCalculator()).solve();
			value = result.doubleValue();
			// BigFraction keeps lowest terms, so 6/4 shows "3/2" and 4/2 shows "2".
			text = result.getDenominator().equals(BigInteger.ONE) ? result.getNumerator().toString()
					: result.getNumerator() + "/" + result.getDenominator();
			return;
		}
		value = new ExpressionEvaluator<>(formula, angleUnit, new PostfixCalculator()).solve().doubleValue();
		if (resultUnit != angleUnit) {
			value = convertAngle(value, angleUnit, resultUnit);
		}
		setScalar(value);
	}

	private static double convertAngle(double angle, AngleUnit from, AngleUnit to) {
		switch (to) {
			case DEGREE:
				return AngleMath.toDegrees(angle, from);
			case GRADE:
				return AngleMath.toGrades(angle, from);
			default:
				return AngleMath.toRadians(angle, from);
		}
	}

	/**
	 * Formula reads the expression in local form, with the locale's decimal separator.
	 */
	private void evaluateComplex(String expression, AngleUnit angleUnit) {
		Complex result = new Formula(expression, angleUnit).evaluate();
		// The constructor's catch turns this into MATH_ERROR.
		if (result.isNaN() || result.isInfinite()) {
			throw new ArithmeticException();
		}
		value = result.getReal();
		double imaginary = result.getImaginary();
		// 3-4i gives "3.0-4.0i". A zero or -0.0 imaginary part gives "+0.0i".
		text = value + (imaginary < 0 ? "-" : "+") + Math.abs(imaginary) + "i";
	}

	/**
	 * The numbers are rewritten in decimal and the expression evaluated like NORMAL (the bit
	 * operators are PostfixCalculator's, '~' ExpressionEvaluator's); the whole part of the result
	 * is given in the output base. A digit outside the input base is a syntax error.
	 */
	private void evaluateBase(String expression, AngleUnit angleUnit, int baseIn, int baseOut) {
		StringBuilder decimal = new StringBuilder();
		// Delimiters come back as one-character tokens, so base 16 "FF+1" becomes "255+1". A space
		// in or around a number makes that token unreadable, which is a syntax error.
		StringTokenizer tokens = new StringTokenizer(expression, BASE_OPERATORS, true);
		try {
			while (tokens.hasMoreTokens()) {
				String token = tokens.nextToken();
				decimal.append(BASE_OPERATORS.contains(token) ? token : new BigInteger(token, baseIn).toString());
			}
		} catch (NumberFormatException e) {
			status = SYNTAX_ERROR;
			return;
		}
		if (checkSyntax(decimal.toString())) {
			// The fraction is dropped, e.g. 7/2 gives 3.
			BigInteger result = new ExpressionEvaluator<>(decimal.toString(), angleUnit, new PostfixCalculator()).solve().toBigInteger();
			value = result.doubleValue();
			// toString(radix) uses lowercase digits, so upper-casing makes 255 in base 16 read
			// "FF".
			text = result.toString(baseOut).toUpperCase();
		}
	}

	private void evaluateMatrix(String expression, AngleUnit angleUnit, double[][][] matrices) {
		// ExpressionEvaluator2 takes A, B, MatAns (its 'F') and C (its 'D') in this order.
		ExpressionEvaluator2 evaluator = new ExpressionEvaluator2(AppSettings.getInstance().prepareExpression(expression),
				angleUnit, matrices[0], matrices[1], matrices[3], matrices[2]);
		double[][] result = evaluator.evaluate();
		// A non-zero code leaves value NaN and text null.
		status = evaluator.getErrorCode();
		if (status != 0) {
			return;
		}
		if (evaluator.isResultMatrix()) {
			matrix = result;
		} else {
			setScalar(result[0][0]);
		}
	}

	private void setScalar(double scalar) {
		if (Double.isNaN(scalar) || Double.isInfinite(scalar)) {
			throw new ArithmeticException();
		}
		value = scalar;
		// This is Double's own text: 7 gives "7.0" and 1e7 gives "1.0E7".
		text = String.valueOf(scalar);
	}

	private void solve(double[][] coefficients) {
		// One row is a polynomial and several rows a linear system; the second argument tells the
		// solver which.
		PolynomialRoots solver = new PolynomialRoots(coefficients, coefficients.length == 1 ? 2 : 1);
		// On failure, roots stays null.
		if (solver.isFailed()) {
			status = MATH_ERROR;
		} else {
			roots = solver.getRoots();
		}
	}

	public int getStatus() {
		return status;
	}

	/**
	 * The value as a number: the real part in complex mode; NaN for a matrix, roots or an error.
	 */
	public double getValue() {
		return value;
	}

	/**
	 * The value in the engine's notation; null for a matrix, roots or an error.
	 */
	public String getText() {
		return text;
	}

	/**
	 * The matrix a MATRIX expression gave, or null when it gave a number.
	 */
	public double[][] getMatrix() {
		return matrix;
	}

	/**
	 * EQUATION: the solutions as display text, x1 .. xn or the n roots.
	 */
	public String[] getRoots() {
		return roots;
	}
}
