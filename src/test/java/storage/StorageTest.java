/*
 * Robolectric tests of the calculator's stored data on the application's database: the history
 * list, the memory slots, and the shared calculator state. History keeps only the newest fifty
 * entries, newest first, and keeps each entry's formats and angle unit. Memory always gives back
 * ten slots, which hold "0" until a value is stored and again after clear. The calculator state
 * starts from defaults and keeps whatever is set.
 */
package storage;

import static org.junit.Assert.assertEquals;

import android.database.sqlite.SQLiteDatabase;

import com.norneTia.TestCalcApplication;
import com.norneTia.pojo.HistoryItem;
import com.norneTia.pojo.MemoryItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import application.DatabaseHolder;
import calc.AngleUnit;
import calc.CalcMode;
import memory.MemoryStore;
import state.CalcState;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestCalcApplication.class)
public class StorageTest {

    @Test
    public void historyKeepsTheNewestFiftyNewestFirst() {
        // Fifty-one items are added: "1/2" first, then "1+0" to "50+0"; with fifty kept, "1/2" is
        // dropped, so "50+0" comes first and "1+0" last.
        HistoryRepository repository = new HistoryRepository(DatabaseHolder.getInstance().getDatabase());
        repository.add(new HistoryItem("1/2", "1/2", CalcMode.BASIC, CalcMode.FRACTION, AngleUnit.GRADE));
        for (int i = 1; i <= 50; i++) {
            repository.add(new HistoryItem(i + "+0", i + ".0", CalcMode.NORMAL, CalcMode.NULL, AngleUnit.DEGREE));
        }
        List<HistoryItem> items = repository.getAll();
        assertEquals(50, items.size());
        assertEquals("50+0", items.get(0).getExpression());
        assertEquals("1+0", items.get(49).getExpression());

        // After clear, one item is added again and read back to check its result, both formats and
        // its angle unit.
        repository.clear();
        repository.add(new HistoryItem("1/2", "1/2", CalcMode.BASIC, CalcMode.FRACTION, AngleUnit.GRADE));
        HistoryItem item = repository.getAll().get(0);
        assertEquals("1/2", item.getResult());
        assertEquals(CalcMode.BASIC, item.getInputFormat());
        assertEquals(CalcMode.FRACTION, item.getOutputFormat());
        assertEquals(AngleUnit.GRADE, item.getAngleUnit());
    }

    @Test
    public void memorySlotsHoldZeroUntilStoredAndAfterClear() {
        SQLiteDatabase database = DatabaseHolder.getInstance().getDatabase();
        // Storing into slot 3 twice replaces the first value, along with its formats and angle
        // unit.
        new MemoryStore(database).store(3, new MemoryItem("5.0+2.0i", CalcMode.COMPLEX, CalcMode.COMPLEX_RECT, AngleUnit.RADIAN));
        new MemoryStore(database).store(3, new MemoryItem("7.0", CalcMode.NORMAL, CalcMode.NULL, AngleUnit.RADIAN));
        List<MemoryItem> slots = new MemoryStore(database).loadAll();
        // All ten slots come back even though only one was stored; the others read "0".
        assertEquals(10, slots.size());
        assertEquals("0", slots.get(0).getValue());
        assertEquals("7.0", slots.get(3).getValue());
        assertEquals(CalcMode.NORMAL, slots.get(3).getInputFormat());
        assertEquals(AngleUnit.RADIAN, slots.get(3).getAngleUnit());

        // A fresh store over the same database reads the slots back from the database after clear,
        // and slot 3 is "0" again.
        new MemoryStore(database).clear();
        assertEquals("0", new MemoryStore(database).loadAll().get(3).getValue());
    }

    @Test
    public void calcStateStartsFromDefaultsAndKeepsWhatIsSet() {
        // One shared instance: what is set here stays in place for any later code that calls
        // getInstance.
        CalcState state = CalcState.getInstance();
        assertEquals(10, state.getBase(10));
        assertEquals("0", state.getAns());
        state.setBase(16);
        state.setAns("42.0");
        assertEquals(16, state.getBase(10));
        assertEquals("42.0", state.getAns());
        // The graph expression starts empty.
        assertEquals("", state.getGxExpression());
    }
}
