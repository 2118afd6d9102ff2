/*
 * Stores a calculator's persistent settings and its calculation history in a local SQLite
 * database. A key/value state table holds settings, memory slots and function definitions as text,
 * and it is seeded with defaults when the database is first created. A history table keeps input,
 * output and mode rows keyed by insertion time. Callers construct the adapter, call open() before
 * any read or write, and call close() when done, since every query goes through the db handle that
 * open() sets. insertHistoryItem caps history at 50 rows, and reads return the newest entries
 * first.
 */
package com.norneTia;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

///////////////////////////////////////////////////////////////////////////////////////////////
/**
 * DB Adapter class to handle database tasks like open and close connection , get, insert update , delete data.  
 *
 */

public class DBAdapter {
	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade on the next open, which here drops
	 * and recreates both tables, so all saved state and history are lost.
	 */
	private static final int DATABASE_VERSION = 17;
	private static final String HISTORY_TABLE = "history";
	private static final String STATE_TABLE = "state";
	private Context context;
	/**
	 * Null until open() runs; every query method dereferences it, so all of them need a prior
	 * open() and must not be used after close().
	 */
	private  SQLiteDatabase db;
	
	
	private DbHelper dbHelper;
	public DBAdapter(Context _context) 
	{
		context = _context;
		// Creating the helper does not touch the database file; it is opened or created lazily
		// when open() asks for a database.
		dbHelper = new DbHelper(context, DATABASE_NAME, null,DATABASE_VERSION);
	}
	
	
	public void open() throws SQLException 
	{
		try {
			// Falls back to a read-only handle when a writable one cannot be obtained; with that
			// handle the update, insert and delete methods cannot change data.
			db = dbHelper.getWritableDatabase();
		} catch (SQLiteException ex) {
   		db = dbHelper.getReadableDatabase();
		}
	}
	
	
	public void close() 
	{
		db.close();
	}
	
	
	/**
	 * Static, so declaring it after the constructor does not affect its use there.
	 */
	private static final String DATABASE_NAME = "scientific_calculator.db";
	//Different Column/Field names in state table to be used in db queries  
	
	private static final String stateID = "id";
	/**
	 * Column names shared by the seeding code and the query methods; they must match the CREATE
	 * TABLE statements in onCreate.
	 */
	private static final String stateValue = "value";
	
	//Different Column/Field names in history table to be used in db queries , mode 
	
	private static final String historyID = "id";
	private static final String historyInput = "input";
	private static final String historyOutput = "output";
	private static final String historyMode = "mode";
	

	
    //Custom helper Class implements Sqlite Op helper
	
    private static class DbHelper extends SQLiteOpenHelper 
    {
        public DbHelper(Context context, String name,SQLiteDatabase.CursorFactory factory, int version) 
        {
            super(context, name, factory, version);
        }
        //Called when the database is created for the first time. 
        @Override
        public void onCreate(SQLiteDatabase _db) 
        {
        	  // Runs when the database has no tables yet, and again after onUpgrade drops them. id
        	  // is the primary key, so each setting name can appear once, and updateState can only
        	  // change rows seeded here.
        	  _db.execSQL("CREATE TABLE state (id TEXT PRIMARY KEY , value TEXT)");
        	  
              // The single ContentValues is reused: each pair of puts overwrites both the id and
              // value keys, so every insert writes exactly one new row.
              ContentValues cv =new ContentValues();              
              cv.put(stateID, "mode");
              cv.put(stateValue, String.valueOf(1));
              _db.insert(STATE_TABLE, null, cv);             
              
              cv.put(stateID, "angleUnit");
              cv.put(stateValue, "d");
              _db.insert(STATE_TABLE, null, cv);
              
              cv.put(stateID, "base");
              cv.put(stateValue, "10");
              _db.insert(STATE_TABLE, null, cv);
              
              // Memory slots M and M1 to M9, and the last answer Ans, all start at zero.
              cv.put(stateID, "M");
              cv.put(stateValue, "0");
              _db.insert(STATE_TABLE, null, cv);
              
              cv.put(stateID, "M1");
              cv.put(stateValue, "0");
              _db.insert(STATE_TABLE, null, cv);
              
              cv.put(stateID, "M2");
              cv.put(stateValue, "0");
              _db.insert(STATE_TABLE, null, cv);
              
              cv.put(stateID, "M3");
              cv.put(stateValue, "0");
              _db.insert(STATE_TABLE, null, cv);
              
              cv.put(stateID, "M4");
              cv.put(stateValue, "0");
              _db.insert(STATE_TABLE, null, cv);
              
              cv.put(stateID, "M5");
              cv.put(stateValue, "0");
              _db.insert(STATE_TABLE, null, cv);
              
              cv.put(stateID, "M6");
              cv.put(stateValue, "0");
              _db.insert(STATE_TABLE, null, cv);
              
              cv.put(stateID, "M7");
              cv.put(stateValue, "0");
              _db.insert(STATE_TABLE, null, cv);
              
              cv.put(stateID, "M8");
              cv.put(stateValue, "0");
              _db.insert(STATE_TABLE, null, cv);
              
              cv.put(stateID, "M9");
              cv.put(stateValue, "0");
              _db.insert(STATE_TABLE, null, cv);
              
              cv.put(stateID, "Ans");
              cv.put(stateValue, "0");
              _db.insert(STATE_TABLE, null, cv);
              
              cv.put(stateID, "vibrate");
              cv.put(stateValue, "true");
              _db.insert(STATE_TABLE, null, cv);
              
              cv.put(stateID, "longclick");
              cv.put(stateValue, "true");
              _db.insert(STATE_TABLE, null, cv);
              
              cv.put(stateID, "remaindermodulo");
              cv.put(stateValue, "false");
              _db.insert(STATE_TABLE, null, cv);
              
              
              cv.put(stateID, "keepscreenon");
              cv.put(stateValue, "false");
              _db.insert(STATE_TABLE, null, cv);
              
              
              cv.put(stateID, "fullscreen");
              cv.put(stateValue, "false");
              _db.insert(STATE_TABLE, null, cv);
              
              
              cv.put(stateID, "runcount");
              cv.put(stateValue, "0");
              _db.insert(STATE_TABLE, null, cv);
              
              
              cv.put(stateID, "licensecount");
              cv.put(stateValue, "0");
              _db.insert(STATE_TABLE, null, cv);
              
              
              cv.put(stateID, "convertercategory");
              cv.put(stateValue, "0");
              _db.insert(STATE_TABLE, null, cv);
              
              
              // Function definitions start empty. getState also returns an empty string for ids
              // that have no row, so callers cannot tell the two cases apart.
              cv.put(stateID, "fx");
              cv.put(stateValue, "");
              _db.insert(STATE_TABLE, null, cv);
              
              
              cv.put(stateID, "gx");
              cv.put(stateValue, "");
              _db.insert(STATE_TABLE, null, cv);
              
              
              cv.put(stateID, "hx");
              cv.put(stateValue, "");
              _db.insert(STATE_TABLE, null, cv);
              
              cv.put(stateID, "fxRaw");
              cv.put(stateValue, "");
              _db.insert(STATE_TABLE, null, cv);
              
              cv.put(stateID, "gxRaw");
              cv.put(stateValue, "");
              _db.insert(STATE_TABLE, null, cv);
              
              cv.put(stateID, "hxRaw");
              cv.put(stateValue, "");
              _db.insert(STATE_TABLE, null, cv);
              
         // History ids are millisecond timestamps from insertHistoryItem, so ordering by id orders
         // rows by insertion time.
         _db.execSQL("CREATE TABLE history (id NUMERIC PRIMARY KEY , input TEXT, output TEXT,mode TEXT)");
        }
        
 
        //Note: this function will delete all tables and recreate them, c.f onCreate().  No upgrading will be provided
        @Override
        public void onUpgrade(SQLiteDatabase _db, int _oldVersion, int _newVersion) 
        {
            Log.w("TaskDBAdapter", "Upgrading from version " + _oldVersion + " to " + _newVersion + ", which will destroy all old data");
            // Both tables are dropped whatever the old and new version numbers are, then onCreate
            // rebuilds them with fresh defaults.
            _db.execSQL("DROP TABLE IF EXISTS " + STATE_TABLE);
            _db.execSQL("DROP TABLE IF EXISTS " + HISTORY_TABLE);
            onCreate(_db);
        }
        
    }

    //---update an entry in state table---
    public int updateState(String rowID, String value) 
    {
            ContentValues updatedValues = new ContentValues();
            String where = stateID+ "= ?";
            updatedValues.put(stateValue, value);
            // Returns the number of rows changed: 1 for a seeded id and 0 for any other id, since
            // no row is created here.
            return db.update(STATE_TABLE,updatedValues, where, new String[]{String.valueOf(rowID)});
    }   
    
    public String getState(String rowID) 
    {
    		String[] column = new String[]{stateValue};
            String where = stateID+ "= ?";
            
            // A distinct query on the primary key yields at most one row; if none matches, the
            // method returns an empty string rather than null.
            Cursor cur =  db.query(true, STATE_TABLE, column, where, new String[]{String.valueOf(rowID)},null, null, null,null);
            String state="";
            if(cur.moveToFirst()) 
            {
     	 	   state =cur.getString(cur.getColumnIndex(stateValue));
            }
            cur.close();
            return state;
    }  	    
    
    
  //---insert a new HistoryItem into the database---
    public long insertHistoryItem(HistoryItem item) 
    {
    	//delete oldest Item once 50 items are stored
    	String[] column = new String[]{historyID};
        Cursor cur =  db.query(HISTORY_TABLE, column, null, null, null, null, null);
        // The count covers every row. With 50 rows stored, the oldest is removed first and the new
        // insert brings the total back to 50, so inserts through this method never take the table
        // past 50 rows.
        if(cur.getCount()>49 )
        {
        	removeOldestHistory();
        }
        cur.close();
        
    	
    	ContentValues newTaskValues = new ContentValues();
        // The id is the current time in milliseconds, which makes ascending id order the same as
        // insertion order for removeOldestHistory and getAllHistory.
        newTaskValues.put(historyID, System.currentTimeMillis());
        newTaskValues.put(historyInput, item.input);
        newTaskValues.put(historyOutput, item.output);
        newTaskValues.put(historyMode, item.mode);
        // Returns the new row id, or -1 if SQLite rejects the insert.
        return db.insert(HISTORY_TABLE, null, newTaskValues);
    }   
    
  //---Remove the oldest history item from History table ---
    public boolean removeOldestHistory()
    {
    	String order = historyID + " ASC";
    	 String[] column = new String[]{historyID};
       // Ascending order puts the smallest timestamp, the oldest entry, first. Only that one row
       // is deleted, and the method returns false when the table is empty.
       Cursor cur =  db.query(HISTORY_TABLE, column, null, null, null, null, order);
       boolean result=false;
       long rowid=0;
       if (cur.moveToFirst()) 
       {
    	     rowid =  cur.getLong(cur.getColumnIndex(historyID));
    	     result= db.delete(HISTORY_TABLE, historyID + "=" + rowid, null) > 0;
       }
       cur.close();
    	return result;
    }
    
	//---retrieves all the History---
    public HistoryItem[] getAllHistory() 
    {
    	 String[] column = new String[]{historyInput,historyOutput,historyMode};
    	 String order = historyID + " DESC";
        // Rows come newest first. The array is sized from the cursor count, so each row fills one
        // slot and an empty table gives an empty array, not null.
        Cursor cur =  db.query(HISTORY_TABLE, column, null, null, null, null, order);
        HistoryItem[] item = new HistoryItem[cur.getCount()];
        int i = 0;
        if (cur.moveToFirst()) 
        {
    	     do {
    	    	   item[i++] = new HistoryItem(cur.getString(cur.getColumnIndex(historyInput)),cur.getString(cur.getColumnIndex(historyOutput)),cur.getString(cur.getColumnIndex(historyMode)));  
    	          
    	     } while (cur.moveToNext());
    	}
        cur.close();
    	return item;
	} 
    
    
	//---retrieves a particular History---

    public HistoryItem getHistory(int n)
    {
    	int i = 0;
    	// Index 0 is the newest entry. The whole history is loaded on each call; any n below 0, or
    	// at least the row count, gives a new HistoryItem from its no-argument constructor.
    	HistoryItem[] history = this.getAllHistory();
    	for(HistoryItem item : history)
    	{
    		if(i == n)
    			return item;
    		i++;
    	}
    	//Index out of range: return an empty item
    	HistoryItem notfound = new HistoryItem();
    	return notfound; 
    }
    

}
///////////////////////////////////////////////////////////////////////////////////////////////
