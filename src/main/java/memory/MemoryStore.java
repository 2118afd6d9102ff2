/*
 * Keeps the ten memory slots as rows of the memory table, one per slot number, each with the value
 * text and enum ordinals.
 */
package memory;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.norneTia.pojo.MemoryItem;

import java.util.ArrayList;
import java.util.List;

import calc.AngleUnit;
import calc.CalcMode;

/**
 * The memory slots M and M1 to M9, in the memory table of the app's database.
 */
public class MemoryStore {

    private static final int SLOTS = 10;

    private final SQLiteDatabase database;

    public MemoryStore(SQLiteDatabase database) {
        this.database = database;
    }

    /**
     * Every slot in order; a slot never stored to, or cleared, holds 0.
     */
    public List<MemoryItem> loadAll() {
        List<MemoryItem> items = new ArrayList<>();
        for (int slot = 0; slot < SLOTS; slot++) {
            // Defaults are filled in first, so a slot with no row reads as "0" in NORMAL mode,
            // with a NULL second mode, in degrees.
            items.add(new MemoryItem("0", CalcMode.NORMAL, CalcMode.NULL, AngleUnit.DEGREE));
        }
        try (Cursor cursor = database.query("memory",
                new String[]{"slot", "value", "mode", "second_mode", "angle_unit"},
                null, null, null, null, null)) {
            while (cursor.moveToNext()) {
                // The slot column is the list index, so stored slots must lie in 0 to 9; a row
                // outside that range makes set throw IndexOutOfBoundsException.
                items.set(cursor.getInt(0), new MemoryItem(cursor.getString(1),
                        CalcMode.fromOrdinal(cursor.getInt(2)), CalcMode.fromOrdinal(cursor.getInt(3)),
                        AngleUnit.fromOrdinal(cursor.getInt(4))));
            }
        }
        return items;
    }

    public void store(int slot, MemoryItem item) {
        ContentValues values = new ContentValues();
        values.put("slot", slot);
        values.put("value", item.getValue());
        // Enums are stored by ordinal, so reordering the CalcMode or AngleUnit constants changes
        // how existing rows read back.
        values.put("mode", item.getInputFormat().ordinal());
        values.put("second_mode", item.getOutputFormat().ordinal());
        values.put("angle_unit", item.getAngleUnit().ordinal());
        database.insertWithOnConflict("memory", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void clear() {
        // Removes every row, so the next loadAll returns all defaults.
        database.delete("memory", null, null);
    }
}
