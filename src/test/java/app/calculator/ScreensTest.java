/*
 * Drives the windows that the home screen opens and reads back from: the list dialogs for mode,
 * constants and units, the navigation drawer and the activities it starts, and the history and
 * graph screens. Dialog rows are clicked through views built by their adapters. Drawer items run
 * through the menu with animations off. Results from other activities are handed back with
 * receiveResult, so every path runs inside one test.
 */
package app.calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;

import androidx.core.view.GravityCompat;
import androidx.customview.widget.ViewDragHelper;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.norneTia.R;
import com.norneTia.ui.HistoryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import calc.CalcMode;
import state.CalcState;

/**
 * The dialogs, the drawer and the screens that the home screen opens and takes results from.
 */
public class ScreensTest extends HomeScreen {

    /**
     * Only valid after a key press has opened a dialog, since it reads whichever dialog was shown
     * last.
     */
    private ListView listDialog() {
        return ShadowDialog.getLatestDialog().findViewById(R.id.item_list);
    }

    private static void clickRow(ListView list, int position) {
        // The row view is built from the adapter so the click listener gets a real view. The id
        // passed equals the position.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }

    /**
     * Picks a drawer item; its action runs once the drawer has closed.
     */
    private Intent drawerItem(int id) {
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // The drawer is opened and closed without animation. Idling after the close runs the
        // deferred item action before the started intent is read.
        drawer.openDrawer(GravityCompat.START, false);
        ((NavigationView) activity.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(id, 0);
        drawer.closeDrawer(GravityCompat.START, false);
        idle();
        // Returns null when the item started no activity.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void modeDialogAndRecreation() {
        start(CalcMode.NORMAL);
        assertEquals("NORMAL", text(activity, R.id.mode_label));
        press(R.id.key_mode);
        // Row 2 of the mode list selects complex mode, as the CMPLX label confirms.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(2);
        idle();
        assertEquals("CMPLX", text(activity, R.id.mode_label));
        assertEquals("REC/POL", text(activity, R.id.label_inverse));
        // Recreating through the same controller must keep the mode and the relabelled keys.
        activity = controller.recreate().get();
        idle();
        assertEquals("CMPLX", text(activity, R.id.mode_label));
        assertEquals("REC/POL", text(activity, R.id.label_inverse));
        press(R.id.key_two, R.id.key_multiply);
        // Shift x enters i, so 2 x i gives 2i.
        press(R.id.key_shift, R.id.key_multiply, R.id.key_equal_to);
        assertEquals("2i", text(activity, R.id.result_text));
    }

    @Test
    public void constantsAndConverter() {
        start(CalcMode.NORMAL);
        // Shift 0 opens the constants list, and row 0 inserts mp, the proton mass 1.67262158E-27.
        press(R.id.key_shift, R.id.key_zero);
        clickRow(listDialog(), 0);
        assertEquals("mp", text(activity, R.id.input_text));
        press(R.id.key_equal_to);
        assertEquals("1.67262158E-27", text(activity, R.id.result_text));

        // 1000 then shift 3 opens the converter. Three row clicks pick the conversion, and the
        // input is replaced by the converted value, 1.
        press(R.id.key_one, R.id.key_zero, R.id.key_zero, R.id.key_zero, R.id.key_shift, R.id.key_three);
        ListView list = listDialog();
        clickRow(list, 0);
        clickRow(list, 8);
        clickRow(list, 6);
        assertEquals("1", text(activity, R.id.input_text));
        assertEquals("1", text(activity, R.id.result_text));

        // 1 Celsius in Rankine
        press(R.id.key_shift, R.id.key_three);
        list = listDialog();
        clickRow(list, 6);
        clickRow(list, 0);
        clickRow(list, 3);
        assertEquals("493.47", text(activity, R.id.result_text));
    }

    @Test
    public void drawerDraggedAndLetGoClosedGivesTheInputBack() throws Exception {
        start(CalcMode.NORMAL);
        // The drawer's edge dragger starts a drag and lets it settle back without opening.
        Field leftDragger = DrawerLayout.class.getDeclaredField("mLeftDragger");
        leftDragger.setAccessible(true);
        Object dragger = leftDragger.get(activity.findViewById(R.id.drawer_layout));
        Method setDragState = ViewDragHelper.class.getDeclaredMethod("setDragState", int.class);
        setDragState.setAccessible(true);
        setDragState.invoke(dragger, ViewDragHelper.STATE_DRAGGING);
        assertFalse(activity.findViewById(R.id.input_text).isEnabled());
        setDragState.invoke(dragger, ViewDragHelper.STATE_IDLE);
        assertTrue(activity.findViewById(R.id.input_text).isEnabled());
    }

    @Test
    public void drawerItemsOpenTheirScreens() {
        start(CalcMode.NORMAL);
        // Only the last segment of the class name is compared, so the package does not matter.
        assertEquals("SettingsActivity", drawerItem(R.id.menu_settings).getComponent().getShortClassName().replaceAll(".*\\.", ""));
        assertEquals("HelpActivity", drawerItem(R.id.menu_help).getComponent().getShortClassName().replaceAll(".*\\.", ""));
        assertEquals("AboutActivity", drawerItem(R.id.menu_about).getComponent().getShortClassName().replaceAll(".*\\.", ""));
        assertEquals("FeedbackActivity", drawerItem(R.id.menu_feedback).getComponent().getShortClassName().replaceAll(".*\\.", ""));
        Intent store = drawerItem(R.id.menu_get_pro);
        // The item opens a view intent whose data carries the id of another app's package.
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString(), store.getDataString().contains("id=com.scientificCalculatorPro"));
    }

    @Test
    public void historyResultAndExpressionComeBack() {
        start(CalcMode.NORMAL);
        // AC after = leaves 1+2x3 as the history entry.
        press(R.id.key_one, R.id.key_add, R.id.key_two, R.id.key_multiply, R.id.key_three, R.id.key_equal_to, R.id.key_ac);
        Intent open = drawerItem(R.id.menu_history);
        assertEquals(HistoryActivity.class.getName(), open.getComponent().getClassName());
        // Runs once for a click (type 0) and once for a long click (type 1) on the first row, each
        // time on a fresh history screen. The click inserts the result 7 and the long click
        // inserts the expression, giving 71+2x3.
        for (int type = 0; type < 2; type++) {
            HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
            ListView list = history.findViewById(R.id.history_list);
            if (type == 0) {
                clickRow(list, 0);
            } else {
                list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
            }
            shadowOf(activity).receiveResult(open, Activity.RESULT_OK, shadowOf(history).getResultIntent());
            idle();
        }
        assertEquals("71+2x3", text(activity, R.id.input_text));
    }

    @Test
    public void graphInputTakesFunctionFromCalculatorAndPlots() {
        // Starts from the graph input screen. Touching the function field starts the calculator
        // for a result with request code 1.
        GraphInputActivity graph = Robolectric.buildActivity(GraphInputActivity.class).setup().get();
        touch(graph.findViewById(R.id.fx_input));
        ShadowActivity.IntentForResult edit = shadowOf(graph).getNextStartedActivityForResult();
        assertEquals(1, edit.requestCode);

        // Launched with that intent, the calculator opens in GRAPH mode. There the mode key enters
        // X, and = finishes the activity with the expression in "expr".
        activity = Robolectric.buildActivity(CalculatorActivity.class, edit.intent).setup().get();
        idle();
        assertEquals("GRAPH", text(activity, R.id.mode_label));
        press(R.id.key_mode, R.id.key_square, R.id.key_add, R.id.key_one, R.id.key_equal_to);
        assertTrue(activity.isFinishing());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("X^(2)+1", result.getStringExtra("expr"));

        // The field shows X, but the shared CalcState stores the lowercase form, which the plot
        // intent then carries with a grid spacing of 1.
        shadowOf(graph).receiveResult(edit.intent, Activity.RESULT_OK, result);
        assertEquals("X^(2)+1", text(graph, R.id.fx_input));
        assertEquals("x^(2)+1", CalcState.getInstance().getFxExpression());
        graph.findViewById(R.id.plot_button).performClick();
        Intent plot = shadowOf(graph).getNextStartedActivity();
        assertEquals("com.norneTia.ui.AdsGraphActivity", plot.getComponent().getClassName());
        assertEquals("x^(2)+1", plot.getStringExtra("fx"));
        assertEquals(1f, plot.getFloatExtra("gridSpacing", 0), 0);
        assertEquals(CalcMode.GRAPH.ordinal(), edit.intent.getIntExtra("mode", -1));
        // The plot intent builds GraphActivity directly to check that its graph view is shown.
        assertTrue(Robolectric.buildActivity(GraphActivity.class, plot).setup().get().findViewById(R.id.graph_view).isShown());
    }
}
