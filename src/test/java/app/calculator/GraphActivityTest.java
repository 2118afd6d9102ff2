/*
 * Starts GraphActivity under Robolectric with the extras the input screen sends. The tests then
 * inspect the graph view's renderer through reflection on its private fields. They check that the
 * parsed functions evaluate correctly, that x = 0 starts at the view's centre, that zoom scales
 * the visible x range and reset restores it, and that trace mode moves the marker instead of
 * panning. They also check that a malformed function is dropped while the others still plot, and
 * that the expression engine keeps operator precedence and rejects bad input.
 */
package app.calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.norneTia.R;
import com.norneTia.TestCalcApplication;
import com.norneTia.graph.GraphView;
import com.pelritra.ExpressionEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

import calc.equation.EquationFormatter;
import chart.ViewTransform;
import expression.Function;
import expression.FunctionParser;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestCalcApplication.class)
public class GraphActivityTest {

    // The extras GraphInputActivity sends; no h.
    private GraphActivity start(String fx, String gx) {
        // The origin and the grid spacing are set explicitly. No hx extra is sent, so the third
        // series stays off.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GraphActivity.class)
                .putExtra("fx", fx).putExtra("gx", gx)
                .putExtra("x0", 0f).putExtra("y0", 0f).putExtra("gridSpacing", 1f);
        // setup() runs the activity through create, start, resume and visible, so the graph view
        // has been laid out and has a width.
        return Robolectric.buildActivity(GraphActivity.class, intent).setup().get();
    }

    /**
     * getDeclaredField searches only the runtime class itself, so a field declared in a superclass
     * would not be found.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private static Object renderer(GraphActivity activity) throws Exception {
        return field(activity.findViewById(R.id.graph_view), "renderer");
    }

    /**
     * The span of the given pixels in graph units, taken as the difference of the x values at both
     * ends, so it does not change when the viewport is panned.
     */
    private static double width(ViewTransform viewport, int pixels) {
        return viewport.toScreenX(pixels) - viewport.toScreenX(0);
    }

    @Test
    public void plotsTheFunctionsSentByTheInputScreen() throws Exception {
        GraphActivity activity = start("sin(x)", "x^2");
        Object renderer = renderer(activity);
        // Setting the renderer's x variable drives what the series evaluate to: sin(π/2) = 1 and
        // 3² = 9.
        FunctionParser x = (FunctionParser) field(renderer, "equationParser");
        x.setValue(Math.PI / 2);
        assertEquals(1.0, ((Function) field(renderer, "seriesA")).evaluate(), 1e-12);
        x.setValue(3);
        assertEquals(9.0, ((Function) field(renderer, "seriesB")).evaluate(), 1e-12);
        assertFalse((Boolean) field(renderer, "hasSeriesC"));
        // Grid 1 around the origin: the view's centre shows x = 0
        GraphView view = activity.findViewById(R.id.graph_view);
        // Without a positive width the centre check below would only test the left edge.
        assertTrue(view.getWidth() > 0);
        ViewTransform viewport = (ViewTransform) field(renderer, "viewport");
        assertEquals(0.0, viewport.toScreenX(view.getWidth() / 2.0), 1e-9);
        assertEquals(1.0, viewport.getLabelStep(), 1e-9);
    }

    @Test
    public void zoomChangesTheRangeAndResetRestoresIt() throws Exception {
        GraphActivity activity = start("sin(x)", "x^2");
        Object renderer = renderer(activity);
        int pixels = activity.findViewById(R.id.graph_view).getWidth();
        double initial = width((ViewTransform) field(renderer, "viewport"), pixels);

        activity.findViewById(R.id.zoom_in_button).performClick();
        // Zoom-in multiplies the width by 0.8. Zoom-out then multiplies the already zoomed width
        // by 1.4, giving 1.12 times the initial width rather than the initial width itself.
        assertEquals(initial * 0.8, width((ViewTransform) field(renderer, "viewport"), pixels), 1e-6);
        activity.findViewById(R.id.zoom_out_button).performClick();
        assertEquals(initial * 0.8 * 1.4, width((ViewTransform) field(renderer, "viewport"), pixels), 1e-6);
        activity.findViewById(R.id.reset_button).performClick();
        // Reset returns to exactly the initial range, hence the tighter tolerance.
        assertEquals(initial, width((ViewTransform) field(renderer, "viewport"), pixels), 1e-9);
    }

    @Test
    public void traceShowsTheMarkerWhereTouchedAndDragPansOtherwise() throws Exception {
        GraphActivity activity = start("sin(x)", "x^2");
        Object renderer = renderer(activity);
        GraphView view = activity.findViewById(R.id.graph_view);
        ViewTransform viewport = (ViewTransform) field(renderer, "viewport");
        // The x value at the left edge before any touch, used to tell whether the view panned.
        double left = viewport.toScreenX(0);

        activity.findViewById(R.id.trace_button).performClick();
        assertTrue((Boolean) field(renderer, "showMarker"));
        touch(view, MotionEvent.ACTION_DOWN, 10);
        touch(view, MotionEvent.ACTION_MOVE, 60);
        // In trace mode the drag puts the marker at the x value under pixel 60 and leaves the
        // viewport where it was.
        assertEquals(viewport.toScreenX(60), (Double) field(renderer, "centerX"), 1e-9);
        assertEquals(left, viewport.toScreenX(0), 1e-9);

        activity.findViewById(R.id.trace_button).performClick();
        assertFalse((Boolean) field(renderer, "showMarker"));
        touch(view, MotionEvent.ACTION_DOWN, 10);
        touch(view, MotionEvent.ACTION_MOVE, 60);
        // Dragging right by 50 pixels shows what was 50 pixels to the left
        assertEquals(left - 50 * viewport.getScaleX(), viewport.toScreenX(0), 1e-9);
    }

    private static void touch(GraphView view, int action, float x) {
        long now = SystemClock.uptimeMillis();
        // The y coordinate is fixed at 100 because only x matters here. The event is recycled
        // after dispatch to return it to the pool.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, 100, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void malformedFunctionIsDroppedAndTheOthersStillPlot() throws Exception {
        GraphActivity activity = start("sin(", "x^2");
        Object renderer = renderer(activity);
        // "sin(" cannot be parsed, so series A is left null and disabled, yet trace still turns on
        // with series B alone.
        assertNull(field(renderer, "seriesA"));
        assertFalse((Boolean) field(renderer, "hasSeriesA"));
        assertNotNull(field(renderer, "seriesB"));
        activity.findViewById(R.id.trace_button).performClick();
        assertTrue((Boolean) field(renderer, "showMarker"));
    }

    @Test
    public void resetKeepsTheGridStepItIsGiven() {
        ViewTransform viewport = new ViewTransform(480, 800);
        viewport.reset(0.25, 0, 800);
        // The step passed to reset, 0.25, comes back unchanged; zero tolerance means no rounding
        // is allowed.
        assertEquals(0.25, viewport.getLabelStep(), 0);
    }

    @Test
    public void parserFollowsPrecedenceAndRejectsWhatItCannotRead() throws Exception {
        // Registering the parser makes x a variable of the engine; its value is set before the
        // expressions are parsed.
        FunctionParser x = FunctionParser.create("x");
        ExpressionEngine engine = new ExpressionEngine();
        engine.register(x);
        x.setValue(3);
        // As toEvaluableExpression writes them: implicit products made explicit, pi in brackets
        assertEquals(-9.0, engine.parse("-x^2").evaluate(), 1e-12);
        // ^ groups from the right: 2^(3^2) = 2^9 = 512.
        assertEquals(512.0, engine.parse("2^3^2").evaluate(), 1e-12);
        // Subtraction and division group from the left: (1-2)-3 = -4 and (3/2)/2 = 0.75.
        assertEquals(-4.0, engine.parse("1-2-x").evaluate(), 1e-12);
        assertEquals(0.75, engine.parse("x/2/2").evaluate(), 1e-12);
        // A signed exponent is accepted: 2^-1 = 0.5.
        assertEquals(0.5, engine.parse("2^-1").evaluate(), 1e-12);
        assertEquals(8.0, engine.parse("2*(x+1)").evaluate(), 1e-12);
        assertEquals(1.0, engine.parse("(1/log(10))*log(10)").evaluate(), 1e-12);
        // With π bracketed, sin(π) comes within 1e-12 of 0.
        assertEquals(0.0, engine.parse("sin((3.141592653589793))").evaluate(), 1e-12);
        // each logarithm of a function is rewritten
        String fx = EquationFormatter.toEvaluableExpression("log<sub>10</sub>(X)+log<sub>10</sub>(X)", "0", false);
        // With x = 3, both rewritten logarithms add up to 2·log10 3, about 0.954.
        assertEquals(2 * Math.log10(3), engine.parse(fx).evaluate(), 1e-12);
        // Each input must throw SyntaxException. The list covers an unclosed call, a trailing
        // operator, an implicit product, an unknown function, unbalanced brackets, empty text and
        // a separator. Any other exception escapes and fails the test.
        for (String bad : new String[] {"sin(", "x+", "2x", "foo(x)", "(x", "x)", "", "1;2"}) {
            try {
                engine.parse(bad);
                // AssertionError is no SyntaxException, so it escapes the catch and fails the
                // test.
                throw new AssertionError(bad + " parsed");
            } catch (com.pelritra.SyntaxException expected) {
            }
        }
    }
}
