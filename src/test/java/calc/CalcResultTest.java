/*
 * Checks the evaluation layer without a screen. calc turns the screen's HTML-style input into an
 * expression and wraps it in a CalcButton that uses one angle unit for both source and target.
 * CalcResult then evaluates it, with optional matrices. shown requires status 0 before a
 * FormattedValue formats the text. The locale is a shared singleton, so it is reset to US before
 * each test because decimalCommaLocale changes it.
 */
package calc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Locale;

import org.junit.Before;
import org.junit.Test;

import calc.equation.EquationFormatter;
import calc.equation.FormattedValue;
import settings.AppSettings;

/**
 * Each mode through CalcButton -> CalcResult as the calculator screen calls it, with the input
 * text turned into an expression by EquationFormatter, and the result shown by FormattedValue.
 */
public class CalcResultTest {
    /**
     * det(A) = 1·4 - 2·3 = -2, and its inverse is [[-2,1],[1.5,-0.5]].
     */
    private static final double[][] A = {{1, 2}, {3, 4}};

    @Before
    public void englishLocale() {
        AppSettings.getInstance().setLocale(Locale.US);
    }

    /**
     * The matrix tests pass four slots in data. The tests here use the first as A and the third as
     * C.
     */
    private static CalcResult calc(CalcMode mode, CalcMode subMode, String input, AngleUnit unit, double[][]... data) {
        String expression = EquationFormatter.htmlToExpression(input, mode, null, false);
        return new CalcResult(new CalcButton(mode, subMode, expression, unit, unit), data);
    }

    private static String shown(CalcResult result, CalcMode mode, CalcMode subMode) {
        // Fails the test on any nonzero status before any formatting.
        assertEquals(0, result.getStatus());
        // Always formats in DEGREE, which only changes polar angles.
        return new FormattedValue(result.getText(), mode, subMode, AngleUnit.DEGREE).format();
    }

    @Test
    public void normalAndBasic() {
        assertEquals("7", shown(calc(CalcMode.NORMAL, CalcMode.NULL, "1+2x3", AngleUnit.DEGREE), CalcMode.NORMAL, CalcMode.NULL));
        assertEquals(0.5, calc(CalcMode.NORMAL, CalcMode.NULL, "sin(30)", AngleUnit.DEGREE).getValue(), 0);
        // &#960; is π, so sin(π/2) in radians is 1.
        assertEquals(1, calc(CalcMode.BASIC, CalcMode.NULL, "sin(&#960;/2)", AngleUnit.RADIAN).getValue(), 0);
        assertEquals(120, calc(CalcMode.NORMAL, CalcMode.NULL, "5!", AngleUnit.DEGREE).getValue(), 0);
        CalcResult small = calc(CalcMode.NORMAL, CalcMode.NULL, "1.5x10^(-7)", AngleUnit.DEGREE);
        FormattedValue value = new FormattedValue(small.getText(), CalcMode.NORMAL, CalcMode.NULL, AngleUnit.DEGREE);
        // The value is formatted in E notation, while getExpression keeps the HTML form with a
        // small x.
        assertEquals("1.5E-7", value.format());
        assertEquals("1.5<small>x</small>10^(-7)", value.getExpression());
    }

    @Test
    public void fraction() {
        CalcResult result = calc(CalcMode.NORMAL, CalcMode.FRACTION, "1/3+1/6", AngleUnit.DEGREE);
        assertEquals("1/2", shown(result, CalcMode.NORMAL, CalcMode.FRACTION));
        assertEquals(0.5, result.getValue(), 0);
        // 2^(-2) + sin(30) = 1/4 + 1/2 = 3/4, even with a trig function in fraction mode.
        assertEquals("3/4", calc(CalcMode.BASIC, CalcMode.FRACTION, "2^(-2)+sin(30)", AngleUnit.DEGREE).getText());
    }

    @Test
    public void complexRectangularAndPolar() {
        CalcResult result = calc(CalcMode.COMPLEX, CalcMode.COMPLEX_RECT, "(1+2i)(3-i)", AngleUnit.DEGREE);
        assertEquals("5 + 5i", shown(result, CalcMode.COMPLEX, CalcMode.COMPLEX_RECT));
        // The same result in polar form: magnitude 5√2 and angle 45°, joined by ∠ (U+2220).
        assertEquals("7.0710678119\u222045", shown(result, CalcMode.COMPLEX, CalcMode.COMPLEX_POLAR));
        // polar input, ln of a negative number and i*i
        CalcResult polar = calc(CalcMode.COMPLEX, CalcMode.COMPLEX_RECT, "2&#8736;90", AngleUnit.DEGREE);
        assertEquals("2i", shown(polar, CalcMode.COMPLEX, CalcMode.COMPLEX_RECT));
        assertEquals("3.1415926536i", shown(calc(CalcMode.COMPLEX, CalcMode.COMPLEX_RECT, "ln(-1)", AngleUnit.RADIAN),
                CalcMode.COMPLEX, CalcMode.COMPLEX_RECT));
        assertEquals(-1, calc(CalcMode.COMPLEX, CalcMode.COMPLEX_RECT, "ixi", AngleUnit.DEGREE).getValue(), 0);
    }

    private static String base(String input, int base) {
        String expression = EquationFormatter.htmlToExpression(input, CalcMode.BASEIN, null, false);
        // The same base is used for input and output.
        CalcButton button = new CalcButton(CalcMode.BASEIN, CalcMode.NULL, expression, AngleUnit.DEGREE, AngleUnit.DEGREE, base, base);
        return new CalcResult(button).getText();
    }

    @Test
    public void baseN() {
        assertEquals("100", base("FF+1", 16));
        assertEquals("8", base("C&amp;A", 16));
        // 1100|0011 = 1111, which is F. C#A gives 1100 xor 1010 = 0110, which is 6. ~0 is shown as
        // the signed value -1.
        assertEquals("F", base("C|3", 16));
        assertEquals("6", base("C#A", 16));
        assertEquals("-1", base("~0", 16));
        // In binary, 1<<11 is 1<<3 = 1000, and 1000>>10 is 8>>2 = 10. 12 is not valid in base 2,
        // so the text is null.
        assertEquals("1000", base("1&lt;&lt;11", 2));
        assertEquals("10", base("1000&gt;&gt;10", 2));
        assertNull(base("12", 2));
    }

    @Test
    public void matrix() {
        assertEquals(-2, calc(CalcMode.MATRIX, CalcMode.NULL, "det(<b>A</b>)", AngleUnit.DEGREE, A, null, null, null).getValue(), 1e-12);
        // 2A - C with C set to A gives A, so row 1 is [3,4].
        double[][] twiceA = calc(CalcMode.MATRIX, CalcMode.NULL, "2<b>A</b>-<b>C</b>", AngleUnit.DEGREE, A, null, A, null).getMatrix();
        assertArrayEquals(new double[]{3, 4}, twiceA[1], 0);
        double[][] a = calc(CalcMode.MATRIX, CalcMode.NULL, "<b>A</b>", AngleUnit.DEGREE, A, null, null, null).getMatrix();
        // rowReduce returns the inverse. For the singular [[1,2],[2,4]], whose determinant is 0,
        // it returns null.
        double[][] inverse = ExpressionEvaluator2.rowReduce(a);
        assertArrayEquals(new double[]{-2, 1}, inverse[0], 1e-12);
        assertArrayEquals(new double[]{1.5, -0.5}, inverse[1], 1e-12);
        assertArrayEquals(new double[]{1, 3}, ExpressionEvaluator2.transpose(a)[0], 0);
        assertNull(ExpressionEvaluator2.rowReduce(new double[][]{{1, 2}, {2, 4}}));
    }

    @Test
    public void equations() {
        // The expression is empty, and the coefficients come through data. Each row of two gives
        // a, b, c of ax + by = c, and a single row gives a quadratic with the constant first. The
        // dependent pair {1,1,1},{2,2,2} gives status 1.
        CalcButton solve = new CalcButton(CalcMode.EQUATION, CalcMode.NULL, "", AngleUnit.DEGREE, AngleUnit.DEGREE);
        // 2x + y = 5, x - y = 1
        assertArrayEquals(new String[]{"2", "1"}, new CalcResult(solve, new double[][]{{2, 1, 5}, {1, -1, 1}}).getRoots());
        // 2 - 3x + x^2
        assertArrayEquals(new String[]{"1E0", "2E0"}, new CalcResult(solve, new double[][]{{2, -3, 1}}).getRoots());
        assertEquals(1, new CalcResult(solve, new double[][]{{1, 1, 1}, {2, 2, 2}}).getStatus());
    }

    @Test
    public void drgConversion() {
        // When source and target units differ, the value is converted: 90° = π/2 rad, and 100 grad
        // = 90°.
        CalcButton toRadians = new CalcButton(CalcMode.NORMAL, CalcMode.NULL, "90", AngleUnit.DEGREE, AngleUnit.RADIAN);
        assertEquals(Math.PI / 2, new CalcResult(toRadians).getValue(), 1e-15);
        CalcButton toDegrees = new CalcButton(CalcMode.NORMAL, CalcMode.NULL, "100", AngleUnit.GRADE, AngleUnit.DEGREE);
        assertEquals(90, new CalcResult(toDegrees).getValue(), 1e-12);
    }

    @Test
    public void errorStatus() {
        // Status 2 for a syntax error or an unset matrix, 1 for division by zero in every mode and
        // for ln(-1) outside complex mode, and 3 for blank input.
        assertEquals(2, calc(CalcMode.NORMAL, CalcMode.NULL, "1+x2", AngleUnit.DEGREE).getStatus());
        assertEquals(1, calc(CalcMode.NORMAL, CalcMode.NULL, "1÷0", AngleUnit.DEGREE).getStatus());
        assertEquals(1, calc(CalcMode.NORMAL, CalcMode.FRACTION, "1/0", AngleUnit.DEGREE).getStatus());
        assertEquals(1, calc(CalcMode.COMPLEX, CalcMode.COMPLEX_RECT, "1/0", AngleUnit.DEGREE).getStatus());
        assertEquals(1, calc(CalcMode.MATRIX, CalcMode.NULL, "1/0", AngleUnit.DEGREE, null, null, null, null).getStatus());
        assertEquals(1, calc(CalcMode.NORMAL, CalcMode.NULL, "ln(-1)", AngleUnit.DEGREE).getStatus());
        assertEquals(3, calc(CalcMode.NORMAL, CalcMode.NULL, " ", AngleUnit.DEGREE).getStatus());
        // a matrix that is not set
        assertEquals(2, calc(CalcMode.MATRIX, CalcMode.NULL, "<b>B</b>", AngleUnit.DEGREE, A, null, null, null).getStatus());
    }

    @Test
    public void decimalCommaLocale() {
        // In the German locale, a comma is the decimal separator in both input and output, in
        // normal, complex and matrix modes.
        AppSettings.getInstance().setLocale(Locale.GERMANY);
        assertEquals("2,5", shown(calc(CalcMode.NORMAL, CalcMode.NULL, "1,5+1", AngleUnit.DEGREE), CalcMode.NORMAL, CalcMode.NULL));
        assertEquals("1,5 + 2i", shown(calc(CalcMode.COMPLEX, CalcMode.COMPLEX_RECT, "1,5+2i", AngleUnit.DEGREE),
                CalcMode.COMPLEX, CalcMode.COMPLEX_RECT));
        assertEquals(2.5, calc(CalcMode.MATRIX, CalcMode.NULL, "2,5x1", AngleUnit.DEGREE, null, null, null, null).getValue(), 0);
    }
}
