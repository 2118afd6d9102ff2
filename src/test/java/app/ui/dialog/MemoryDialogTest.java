/*
 * Shows the memory dialog over an unrelated host activity, first in store form and then in clear
 * form, and checks both the rows and the values in the memory database. Clicking a row of the
 * store dialog writes the given item into that slot, and the clear dialog's extra button sets slot
 * 2 back to "0". Each check reads the database again through DatabaseHolder, so the second half
 * sees what the first half wrote.
 */
package app.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.norneTia.R;
import com.norneTia.TestCalcApplication;
import com.norneTia.pojo.MemoryItem;
import com.norneTia.ui.AboutActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import application.DatabaseHolder;
import calc.AngleUnit;
import calc.CalcMode;
import memory.MemoryStore;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestCalcApplication.class)
public class MemoryDialogTest {

    private static ListView show(AppCompatActivity host, MemoryDialog dialog) {
        // Idling commits the fragment transaction, so the dialog exists before getLatestDialog is
        // called.
        dialog.show(host.getSupportFragmentManager(), "memory");
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog().findViewById(R.id.item_list);
    }

    @Test
    public void storeToSlotThenClear() {
        AppCompatActivity host = Robolectric.buildActivity(AboutActivity.class).setup().get();
        MemoryItem item = new MemoryItem("12.5", CalcMode.NORMAL, CalcMode.NULL, AngleUnit.DEGREE);
        ListView slots = show(host, MemoryDialog.newStoreDialog(item));
        // The store dialog lists ten slots, and the row at index 2 is titled M2.
        assertEquals(10, slots.getCount());
        View row = slots.getAdapter().getView(2, null, slots);
        assertEquals("M2", ((TextView) row.findViewById(R.id.item_title)).getText().toString());
        slots.performItemClick(row, 2, 2);
        // A new MemoryStore reads from the database itself, not from the dialog's rows.
        assertEquals("12.5", new MemoryStore(DatabaseHolder.getInstance().getDatabase()).loadAll().get(2).getValue());

        slots = show(host, MemoryDialog.newClearDialog());
        View stored = slots.getAdapter().getView(2, null, slots);
        assertEquals("12.5", ((TextView) stored.findViewById(R.id.item_text)).getText().toString());
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.extra_button).performClick();
        assertEquals("0", new MemoryStore(DatabaseHolder.getInstance().getDatabase()).loadAll().get(2).getValue());
    }
}
