/*
 * Saves and reads history rows in a database the caller opens and owns. add inserts one row and
 * then trims the table, getAll reads the rows back newest first, and clear empties the table.
 * Modes and angle units are stored as enum ordinals and turned back with fromOrdinal, so
 * reordering those enums changes how rows already stored are read.
 */
package storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.norneTia.pojo.HistoryItem;

import java.util.ArrayList;
import java.util.List;

import calc.AngleUnit;
import calc.CalcMode;

/**
 * The calculations saved on "=", in the history table of the app's database.
 */
public class HistoryRepository {

    /**
     * Past this many entries the oldest are dropped.
     */
    private static final int MAX_ITEMS = 50;

    private final SQLiteDatabase database;

    public HistoryRepository(SQLiteDatabase database) {
        this.database = database;
    }

    public void add(HistoryItem item) {
        ContentValues values = new ContentValues();
        values.put("expression", item.getExpression());
        values.put("result", item.getResult());
        values.put("mode", item.getInputFormat().ordinal());
        values.put("second_mode", item.getOutputFormat().ordinal());
        values.put("angle_unit", item.getAngleUnit().ordinal());
        database.insert("history", null, values);
        // Keeps only the rows with the 50 highest ids. For example, with 51 rows the one with the
        // lowest id is deleted.
        database.execSQL("DELETE FROM history WHERE id NOT IN (SELECT id FROM history ORDER BY id DESC LIMIT ?)",
                new Object[]{MAX_ITEMS});
    }

    /**
     * Newest first.
     */
    public List<HistoryItem> getAll() {
        List<HistoryItem> items = new ArrayList<>();
        // try-with-resources closes the cursor even when building an item throws.
        try (Cursor cursor = database.query("history",
                new String[]{"expression", "result", "mode", "second_mode", "angle_unit"},
                null, null, null, null, "id DESC")) {
            while (cursor.moveToNext()) {
                // The column indexes follow the order of the projection above: 0 expression, 1
                // result, 2 mode, 3 second_mode, 4 angle_unit.
                items.add(new HistoryItem(cursor.getString(0), cursor.getString(1),
                        CalcMode.fromOrdinal(cursor.getInt(2)), CalcMode.fromOrdinal(cursor.getInt(3)),
                        AngleUnit.fromOrdinal(cursor.getInt(4))));
            }
        }
        return items;
    }

    public void clear() {
        database.delete("history", null, null);
    }
}
