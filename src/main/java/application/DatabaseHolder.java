package application;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zenrolio.foundation.android.ApplicationDelegateBase;

/**
 * Holds the app's one SQLite database, with the history and the memory slots. The schema is
 * created here.
 */
public class DatabaseHolder {

    private static final String NAME = "calculator.db";
    private static final int VERSION = 1;

    private static DatabaseHolder instance;

    private final Context application;
    private final SQLiteOpenHelper helper;

    private DatabaseHolder(Context application) {
        this.application = application;
        this.helper = new SQLiteOpenHelper(application, NAME, null, VERSION) {
            // onCreate runs only when the file does not exist yet, so schema changes here do not
            // reach existing databases.
            @Override
            public void onCreate(SQLiteDatabase db) {
                // Modes and angle units are stored as the ordinals of CalcMode and AngleUnit.
                db.execSQL("CREATE TABLE history (id INTEGER PRIMARY KEY AUTOINCREMENT, expression TEXT NOT NULL,"
                        + " result TEXT NOT NULL, mode INTEGER NOT NULL, second_mode INTEGER NOT NULL,"
                        + " angle_unit INTEGER NOT NULL)");
                // slot is the primary key, so there is one row per slot, and a plain insert into a
                // taken slot fails.
                db.execSQL("CREATE TABLE memory (slot INTEGER PRIMARY KEY, value TEXT NOT NULL,"
                        + " mode INTEGER NOT NULL, second_mode INTEGER NOT NULL, angle_unit INTEGER NOT NULL)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /**
     * The holder of the running application; a new application instance gets its own.
     */
    public static synchronized DatabaseHolder getInstance() {
        Context application = ApplicationDelegateBase.getInstance();
        // A new application instance closes the old helper before replacing it, so its connection
        // is not left open.
        if (instance == null || instance.application != application) {
            if (instance != null) {
                instance.helper.close();
            }
            instance = new DatabaseHolder(application);
        }
        return instance;
    }

    public SQLiteDatabase getDatabase() {
        // Opens the database on first use and runs onCreate for a new file, which is disk work.
        return helper.getWritableDatabase();
    }
}
