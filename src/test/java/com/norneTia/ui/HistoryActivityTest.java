/*
 * Tests the history screen over the app database. @Before stores two calculations, and the tests
 * check the list order, the result handed back on tap and long press, clearing, and the one-time
 * tips dialog. A chosen entry comes back as a RESULT_OK intent with a type code and the
 * HistoryItem as a parcelable.
 */
package com.norneTia.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.norneTia.R;
import com.norneTia.TestCalcApplication;
import com.norneTia.pojo.HistoryItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import application.DatabaseHolder;
import calc.AngleUnit;
import calc.CalcMode;
import state.CalcState;
import storage.HistoryRepository;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestCalcApplication.class)
public class HistoryActivityTest {

    @Before
    public void saveTwoCalculations() {
        HistoryRepository repository = new HistoryRepository(DatabaseHolder.getInstance().getDatabase());
        // Stored in this order, so sin(30) is the newer item at position 0; the different angle
        // units let assertReturned tell the two apart.
        repository.add(new HistoryItem("1+2", "3.0", CalcMode.NORMAL, CalcMode.NULL, AngleUnit.DEGREE));
        repository.add(new HistoryItem("sin(30)", "0.5", CalcMode.NORMAL, CalcMode.NULL, AngleUnit.RADIAN));
    }

    @Test
    public void tapReturnsResultAndLongPressExpression() {
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        ListView list = history.findViewById(R.id.history_list);
        assertEquals(2, list.getCount());
        // Builds the row for position 0 straight from the adapter, with no layout pass needed.
        View newest = list.getAdapter().getView(0, null, list);
        assertEquals("sin(30)", ((TextView) newest.findViewById(R.id.history_expression)).getText().toString());
        assertEquals("0.5", ((TextView) newest.findViewById(R.id.history_result)).getText().toString());

        // A tap on the newest row returns type 2 with that item.
        list.performItemClick(newest, 0, 0);
        assertReturned(history, 2, "sin(30)", AngleUnit.RADIAN);

        // A fresh screen is needed because the tap finished the first one.
        history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        list = history.findViewById(R.id.history_list);
        // The long-press listener is called directly with a null view at position 1, the older
        // 1+2, and returns type 1.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
        assertReturned(history, 1, "1+2", AngleUnit.DEGREE);
    }

    /**
     * A missing type extra reads as 0 and so fails the check; the parcel must carry the same
     * expression and angle unit as the stored item.
     */
    private static void assertReturned(Activity history, int type, String expression, AngleUnit angleUnit) {
        assertTrue(history.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(history).getResultCode());
        Intent data = shadowOf(history).getResultIntent();
        assertEquals(type, data.getIntExtra("arg-history-type", 0));
        HistoryItem item = data.getParcelableExtra("arg-history");
        assertEquals(expression, item.getExpression());
        assertEquals(angleUnit, item.getAngleUnit());
    }

    @Test
    public void clearEmptiesListAndStorage() {
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        ListView list = history.findViewById(R.id.history_list);
        history.findViewById(R.id.clear_history_button).performClick();
        // Clearing empties the adapter and shows the empty view at once, without an idle.
        assertEquals(0, list.getCount());
        assertEquals(View.VISIBLE, history.findViewById(R.id.empty_history_view).getVisibility());
        // A new repository on the same database reads storage, so this checks more than the list.
        assertTrue(new HistoryRepository(DatabaseHolder.getInstance().getDatabase()).getAll().isEmpty());
        history.findViewById(R.id.back_button).performClick();
        assertTrue(history.isFinishing());
    }

    @Test
    public void tipsShowUntilDismissed() {
        Robolectric.buildActivity(HistoryActivity.class).setup();
        AlertDialog tips = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(tips);
        assertTrue(tips.isShowing());
        tips.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // reset drops the recorded dialogs, so a null latest dialog means the second screen showed
        // none.
        ShadowDialog.reset();
        Robolectric.buildActivity(HistoryActivity.class).setup();
        assertNull(ShadowDialog.getLatestDialog());
        // The dismissal is kept in the CalcState singleton, which is why the second screen skipped
        // the tips.
        assertFalse(CalcState.getInstance().shouldShowHistoryTips());
    }
}
