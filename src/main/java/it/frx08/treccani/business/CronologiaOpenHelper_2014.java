/*
 * Records viewed lemmas in a SQLite table of at most 100 rows keyed by the lemma's idx, with its
 * lm beside it. It uses the same database file name, version and table name as
 * CronologiaOpenHelper, but with an idx column instead of li. Each write method changes the table,
 * closes the database, then notifyCronologiaChange gives the listener a new newest-first cursor
 * from fetchCronologia. A single instance is handed out by getInstance.
 */
package it.frx08.treccani.business;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.util.Log;

import it.frx08.treccani.events.CronologiaChangeListener;
import it.frx08.treccani.model.CronologiaItem_2014;
import it.frx08.treccani.utils.Costanti;

public class CronologiaOpenHelper_2014 extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "cronologiaManager";
	private static final int DATABASE_VERSION = 4;
	private static CronologiaOpenHelper_2014 instance = null;
	private static final String CRONOLOGIA_TABLE_NAME = "cronologia";
	private static final int CRONOLOGIA_LIMIT = 100;
	/**
	 * UNIQUE idx prevents duplicate entries. AUTOINCREMENT keeps new rowids above all earlier
	 * ones, so the rowid order is the viewing order.
	 */
	private static final String CRONOLOGIA_TABLE_CREATE = "CREATE TABLE "
			+ CRONOLOGIA_TABLE_NAME
			+ " (rowid INTEGER PRIMARY KEY AUTOINCREMENT"
			+ ", idx VARCHAR UNIQUE"
			+ ", lm VARCHAR"
			+ ");";
	private CronologiaChangeListener cronologiaChangeListener;
	
	
	public void setCronologiaChangeListener(
			CronologiaChangeListener cronologiaChangeListener) {
		this.cronologiaChangeListener = cronologiaChangeListener;
	}
	
	private void notifyCronologiaChange() {
		
		if(cronologiaChangeListener!=null)
			cronologiaChangeListener.cronologiaChanged(fetchCronologia());

	}

	private CronologiaOpenHelper_2014(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }
	

	/**
	 * The first caller's context builds the instance; every later context is ignored.
	 */
	public static CronologiaOpenHelper_2014 getInstance(Context ctx) {

		if (instance == null) {
			instance = new CronologiaOpenHelper_2014(ctx);
		}
		return instance;
	}
	
	

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Create a new table
		db.execSQL(CRONOLOGIA_TABLE_CREATE);
	}

	/**
	 * Dropping and recreating on every version change empties the history.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + CRONOLOGIA_TABLE_NAME);
        onCreate(db);
	}
	
	
	public void addCronologiaItem( CronologiaItem_2014 item )
	{
		SQLiteDatabase db = this.getWritableDatabase();
		
		try{
				String query="INSERT OR REPLACE INTO "+CronologiaOpenHelper_2014.CRONOLOGIA_TABLE_NAME+" (idx,lm) VALUES (?, ?)";
				// REPLACE on an existing idx removes the old row and inserts a new one with a
				// higher rowid, bringing it to the top. The delete below then trims to the 100
				// newest: if rowids 1 to 101 exist, the subquery keeps 2 to 101 and row 1 is
				// deleted.
				db.execSQL(query, new String[] { item.getLemma().getIdx(),item.getLemma().getLemma()});
				// mantiene solo gli ultimi CRONOLOGIA_LIMIT elementi
				db.delete(CronologiaOpenHelper_2014.CRONOLOGIA_TABLE_NAME,"idx NOT IN (SELECT idx FROM "+CronologiaOpenHelper_2014.CRONOLOGIA_TABLE_NAME+" ORDER BY rowid DESC LIMIT "+CRONOLOGIA_LIMIT+")", null);
				db.close();
				
				// fetchCronologia reopens the database via getWritableDatabase to build the
				// cursor.
				notifyCronologiaChange();


			
		} catch (SQLiteException e) {
			Log.e(Costanti.LOG_TAG, e.getMessage());
		}
	}
	
	// fetch the list of cronologia
	public Cursor fetchCronologia()
	{
		Cursor cursor = null;
		SQLiteDatabase db = this.getWritableDatabase();
		SQLiteQueryBuilder sqlBuilder = new SQLiteQueryBuilder();

		String[] sqlSelect = { "rowid as _id", "idx", "lm" };
		String sqlTables = CRONOLOGIA_TABLE_NAME;
		
		try {

			sqlBuilder.setTables(sqlTables);
			// Newest first; _id is the alias CursorAdapter expects.
			cursor = sqlBuilder.query(db, sqlSelect, null, null, null, null, "rowid DESC");
		} catch (SQLException e) {
			Log.e(Costanti.LOG_TAG, e.getMessage());
			// Returns null on failure, so callers must check.
			return cursor;
		}
		// If the table is empty, moveToFirst returns false and the cursor stays before the first
		// row.
		cursor.moveToFirst();
		return cursor;
	}

	public void removeCronologiaItem(CronologiaItem_2014 item) {

		SQLiteDatabase db = this.getWritableDatabase();

		try{
			db.delete(CRONOLOGIA_TABLE_NAME,"idx = ?", new String[] { item.getLemma().getIdx() });

				db.close();
				
				notifyCronologiaChange();

			
		} catch (SQLiteException e) {
			Log.e(Costanti.LOG_TAG, e.getMessage());
		}
		
	}


	public void removeAllCronologiaItem() {

		SQLiteDatabase db = this.getWritableDatabase();

		try{
			// The where clause "1" matches every row, so the whole history is deleted and the
			// number of deleted rows is returned.
			db.delete(CRONOLOGIA_TABLE_NAME,"1",null);

				db.close();
				
				notifyCronologiaChange();

			
		} catch (SQLiteException e) {
			Log.e(Costanti.LOG_TAG, e.getMessage());
		}
		
	}


}
