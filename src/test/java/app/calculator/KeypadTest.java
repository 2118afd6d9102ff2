/*
 * Presses the keys of each calculator mode on a freshly started home screen and checks the input
 * line, the result line and the labels after each sequence. State that carries from one press to
 * the next inside a test, such as Ans, pending shift, hyperbolic, angle unit and memory, is part
 * of what each test checks.
 */
package app.calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import android.view.View;

import com.norneTia.R;

import org.junit.Test;

import calc.CalcMode;

/**
 * The keys of each mode, pressed on the home screen as the user presses them.
 */
public class KeypadTest extends HomeScreen {

    /**
     * For the navigation arrows, which are driven by touch events in these tests rather than by
     * clicks.
     */
    private void touch(int id) {
        touch(activity.findViewById(id));
    }

    private String text(int id) {
        return text(activity, id);
    }

    @Test
    public void normalAnsAndSyntaxError() {
        start(CalcMode.NORMAL);
        // A width above zero shows that the layout pass ran during setup, so the keys are measured
        // and not only inflated.
        assertTrue(activity.findViewById(R.id.key_one).getWidth() > 0);
        press(R.id.key_one, R.id.key_add, R.id.key_two, R.id.key_multiply, R.id.key_three, R.id.key_equal_to);
        assertEquals("1+2x3", text(R.id.input_text));
        // 1+2x3 gives 7, so multiplication is applied before addition.
        assertEquals("7", text(R.id.result_text));
        // an operator goes on from Ans
        press(R.id.key_subtract, R.id.key_five, R.id.key_equal_to);
        // Right after a result, a leading operator starts the new input from Ans: 7-5 gives 2.
        assertEquals("Ans-5", text(R.id.input_text));
        assertEquals("2", text(R.id.result_text));
        // After AC, a leading x does not pick up Ans, so x2 evaluates to a syntax error.
        press(R.id.key_ac, R.id.key_multiply, R.id.key_two, R.id.key_equal_to);
        assertEquals("Syntax ERROR", text(R.id.result_text));
        // The first DEL only clears the error from the result line.
        press(R.id.key_del);
        assertEquals("", text(R.id.result_text));
        press(R.id.key_del, R.id.key_four, R.id.key_equal_to);
        assertEquals("4", text(R.id.result_text));
    }

    @Test
    public void editingKeys() {
        start(CalcMode.NORMAL);
        // sin enters "sin(" as a single token, and DEL removes the whole token.
        press(R.id.key_one, R.id.key_two, R.id.key_sin);
        assertEquals("12sin(", text(R.id.input_text));
        press(R.id.key_del);
        assertEquals("12", text(R.id.input_text));
        // The cursor moves one place left, to between 1 and 2. Negate then signs the number under
        // the cursor while 3 is inserted at the cursor, giving -132. The second left move and
        // negate remove the sign again.
        touch(R.id.nav_left);
        press(R.id.key_negate, R.id.key_three);
        assertEquals("-132", text(R.id.input_text));
        touch(R.id.nav_left);
        press(R.id.key_negate);
        assertEquals("132", text(R.id.input_text));
        // The bottom arrow moves the cursor to the end, so 9 is appended, giving 1329.
        touch(R.id.nav_bottom);
        press(R.id.key_nine, R.id.key_equal_to);
        assertEquals("1329", text(R.id.result_text));
        press(R.id.key_negate, R.id.key_equal_to);
        assertEquals("-1329", text(R.id.result_text));
        press(R.id.key_ac);
        assertEquals("", text(R.id.input_text));
        assertEquals("", text(R.id.result_text));
    }

    @Test
    public void shiftHypAndDrg() {
        start(CalcMode.NORMAL);
        // The SHIFT label stays while shift is pending and clears after one key, so only sin
        // becomes sin-1. sin-1(1) is 90 in DEG.
        press(R.id.key_shift);
        assertEquals("SHIFT", text(R.id.shift_label));
        press(R.id.key_sin, R.id.key_one, R.id.key_parentheses_right, R.id.key_equal_to);
        assertEquals("", text(R.id.shift_label));
        assertEquals("sin-1(1)", text(R.id.input_text));
        assertEquals("90", text(R.id.result_text));
        // a long press is shift and the key
        activity.findViewById(R.id.key_add).performLongClick();
        assertEquals("π", text(R.id.input_text));
        // Hyperbolic relabels the sin key to sinh and stays on until pressed again: sinh(1) =
        // 1.1752011936.
        press(R.id.key_ac, R.id.key_hyperbolic);
        assertEquals("sinh", text(R.id.key_sin));
        press(R.id.key_sin, R.id.key_one, R.id.key_parentheses_right, R.id.key_equal_to);
        assertEquals("1.1752011936", text(R.id.result_text));
        // The second hyperbolic press turns it off. sin(30) in DEG is 0.5.
        press(R.id.key_hyperbolic, R.id.key_ac, R.id.key_sin, R.id.key_three, R.id.key_zero,
                R.id.key_parentheses_right, R.id.key_equal_to);
        assertEquals("DEG", text(R.id.unit_label));
        assertEquals("0.5", text(R.id.result_text));
        // DRG steps from DEG to RAD and evaluates the same input again: sin(30 rad) =
        // -0.9880316241.
        press(R.id.key_drg);
        assertEquals("RAD", text(R.id.unit_label));
        assertEquals("-0.9880316241", text(R.id.result_text));
        // shift DRG converts the value into the next unit: 200 rad in grad
        press(R.id.key_ac, R.id.key_two, R.id.key_zero, R.id.key_zero);
        shift(R.id.key_drg);
        assertEquals("GRAD", text(R.id.unit_label));
        assertEquals("12732.3954473516", text(R.id.result_text));
    }

    @Test
    public void basicWithFraction() {
        start(CalcMode.BASIC);
        assertEquals("BASIC", text(R.id.mode_label));
        // BASIC mode has no sin key, so the lookup returns null.
        assertNull(activity.findViewById(R.id.key_sin));
        press(R.id.key_one, R.id.key_add, R.id.key_two, R.id.key_multiply, R.id.key_three, R.id.key_equal_to);
        assertEquals("7", text(R.id.result_text));
        // Shift 7 switches on fractions. It sets the FRAC hint and relabels divide to "a b/c";
        // pressing it again shows the same 1/2 as 0.5.
        shift(R.id.key_seven);
        assertEquals("FRAC", text(R.id.mode_hint));
        assertEquals("a b/c", text(R.id.key_divide));
        press(R.id.key_one, R.id.key_divide, R.id.key_three, R.id.key_add, R.id.key_one, R.id.key_divide, R.id.key_six,
                R.id.key_equal_to);
        assertEquals("1/3+1/6", text(R.id.input_text));
        assertEquals("1/2", text(R.id.result_text));
        shift(R.id.key_seven);
        assertEquals("0.5", text(R.id.result_text));
    }

    @Test
    public void complexRectangularAndPolar() {
        // COMPLEX starts in rectangular form, and shift x enters i. (1+2i)(3-i) = 3 - i + 6i - 2i²
        // = 5 + 5i.
        start(CalcMode.COMPLEX);
        assertEquals("REC", text(R.id.mode_hint));
        press(R.id.key_parentheses_left, R.id.key_one, R.id.key_add, R.id.key_two);
        shift(R.id.key_multiply);
        press(R.id.key_parentheses_right, R.id.key_parentheses_left, R.id.key_three, R.id.key_subtract);
        shift(R.id.key_multiply);
        press(R.id.key_parentheses_right, R.id.key_equal_to);
        assertEquals("(1+2i)(3-i)", text(R.id.input_text));
        assertEquals("5 + 5i", text(R.id.result_text));
        // Shift 5 switches to polar form: |5+5i| = 5√2 ≈ 7.0710678119 at an angle of 45 in
        // degrees.
        shift(R.id.key_five);
        assertEquals("POL", text(R.id.mode_hint));
        assertEquals("7.0710678119\u222045", text(R.id.result_text));
    }

    @Test
    public void baseN() {
        start(CalcMode.BASEIN);
        // In this mode the power key selects HEX, and the log key enters F, as the input text
        // shows. 0xFF+1 = 0x100, which the reciprocal key then shows in DEC as 256.
        press(R.id.key_power);
        assertEquals("HEX", text(R.id.unit_label));
        press(R.id.key_log, R.id.key_log, R.id.key_add, R.id.key_one, R.id.key_equal_to);
        assertEquals("FF+1", text(R.id.input_text));
        assertEquals("100", text(R.id.result_text));
        press(R.id.key_reciprocal);
        assertEquals("DEC", text(R.id.unit_label));
        assertEquals("256", text(R.id.result_text));
        // Cos enters C, shift 7 enters & and hyperbolic enters A. 1100 & 1010 = 1000, which is 8.
        press(R.id.key_power, R.id.key_cos);
        shift(R.id.key_seven);
        press(R.id.key_hyperbolic, R.id.key_equal_to);
        assertEquals("C&A", text(R.id.input_text));
        assertEquals("8", text(R.id.result_text));
    }

    @Test
    public void matrixDeterminant() {
        start(CalcMode.MATRIX);
        // These keys open the matrix editor. The four values, each followed by =, then fill A row
        // by row as [[1,2],[3,4]], and AC hides the editor.
        shift(R.id.key_seven);
        press(R.id.key_one, R.id.key_two);
        touch(R.id.nav_right);
        press(R.id.key_two, R.id.key_equal_to);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.matrix_view).getVisibility());
        press(R.id.key_one, R.id.key_equal_to, R.id.key_two, R.id.key_equal_to, R.id.key_three, R.id.key_equal_to,
                R.id.key_four, R.id.key_equal_to, R.id.key_ac);
        assertEquals(View.GONE, activity.findViewById(R.id.matrix_view).getVisibility());
        // These keys build det(A): 1·4 - 2·3 = -2.
        shift(R.id.key_six);
        shift(R.id.key_nine);
        press(R.id.key_one, R.id.key_parentheses_right, R.id.key_equal_to);
        assertEquals("det(A)", text(R.id.input_text));
        assertEquals("-2", text(R.id.result_text));
        // the transpose of A becomes MatAns
        press(R.id.key_ac);
        // MatAns holds A transposed, so its cell (0,1) is A's cell (1,0), which is 3.
        shift(R.id.key_nine);
        press(R.id.key_one);
        shift(R.id.key_four);
        assertEquals("MatAns", text(R.id.matrix_title));
        assertEquals("3", text(R.id.matrix_cell_0_1));
    }

    @Test
    public void equationsSolve() {
        start(CalcMode.EQUATION);
        // Equation mode opens on the dimension view before any coefficient is entered.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.matrix_dimen_view).getVisibility());
        // 2x + y = 5, x - y = 1
        press(R.id.key_two, R.id.key_equal_to, R.id.key_two, R.id.key_equal_to, R.id.key_one, R.id.key_equal_to,
                R.id.key_five, R.id.key_equal_to, R.id.key_one, R.id.key_equal_to, R.id.key_one, R.id.key_negate,
                R.id.key_equal_to, R.id.key_one);
        shift(R.id.key_three);
        assertEquals("x1 = 2\nx2 = 1", text(R.id.result_text));
        // 2 - 3x + x^2 = 0
        shift(R.id.key_mode);
        touch(R.id.nav_right);
        press(R.id.key_two, R.id.key_equal_to, R.id.key_two, R.id.key_equal_to, R.id.key_three, R.id.key_negate,
                R.id.key_equal_to, R.id.key_one);
        shift(R.id.key_three);
        assertEquals("x1 = 1E0\nx2 = 2E0", text(R.id.result_text));
    }

    @Test
    public void memoryPlusStoreAndRecall() {
        start(CalcMode.NORMAL);
        // M+ adds the current value to memory: 5, then 2, gives 7. MS replaces the memory with 3,
        // and shift M+ resets it to 0.
        press(R.id.key_five, R.id.key_memory_plus, R.id.key_two, R.id.key_equal_to, R.id.key_memory_plus,
                R.id.key_ac, R.id.key_memory_read);
        assertEquals("7", text(R.id.input_text));
        press(R.id.key_ac, R.id.key_three, R.id.key_equal_to, R.id.key_memory_store, R.id.key_ac, R.id.key_memory_read);
        assertEquals("3", text(R.id.input_text));
        shift(R.id.key_memory_plus);
        press(R.id.key_memory_read);
        assertEquals("0", text(R.id.input_text));
    }
}
