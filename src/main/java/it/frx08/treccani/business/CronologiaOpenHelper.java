/*
 * Keeps a history of viewed lemmas in a local SQLite table capped at 100 rows. Each row holds the
 * li and lm values of a CronologiaItem's lemma. addCronologiaItem and removeCronologiaItem change
 * the table, then notifyCronologiaChange passes a fresh newest-first cursor from fetchCronologia
 * to the listener. One shared instance comes from getInstance.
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
import it.frx08.treccani.model.CronologiaItem;
import it.frx08.treccani.utils.Costanti;

public class CronologiaOpenHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "cronologiaManager";
	private static final int DATABASE_VERSION = 4;
	private static CronologiaOpenHelper instance = null;
	private static final String CRONOLOGIA_TABLE_NAME = "cronologia";
	private static final int CRONOLOGIA_LIMIT = 100;
	/**
	 * li is UNIQUE, so each lemma appears at most once. AUTOINCREMENT makes every new rowid larger
	 * than any used before, which the newest-first order and the trimming rely on.
	 */
	private static final String CRONOLOGIA_TABLE_CREATE = "CREATE TABLE "
			+ CRONOLOGIA_TABLE_NAME
			+ " (rowid INTEGER PRIMARY KEY AUTOINCREMENT"
			+ ", li VARCHAR UNIQUE"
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

	private CronologiaOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }
	

	/**
	 * Built from the first context passed in; later calls return that same object and ignore their
	 * argument.
	 */
	public static CronologiaOpenHelper getInstance(Context ctx) {

		if (instance == null) {
			instance = new CronologiaOpenHelper(ctx);
		}
		return instance;
	}
	
	

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Create a new table
		db.execSQL(CRONOLOGIA_TABLE_CREATE);
	}

	/**
	 * Any version change drops the table, so stored history is lost, e.g. going from version 3 to
	 * 4 leaves it empty.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + CRONOLOGIA_TABLE_NAME);
        onCreate(db);
	}
	
	
	public void addCronologiaItem( CronologiaItem item )
	{
		SQLiteDatabase db = this.getWritableDatabase();
		
		try{
				String query="INSERT OR REPLACE INTO "+CronologiaOpenHelper.CRONOLOGIA_TABLE_NAME+" (li,lm) VALUES (?, ?)";
				// On a repeated li, REPLACE deletes the old row and inserts one with a new, higher
				// rowid, so the lemma moves to the top. The delete below keeps the 100 highest
				// rowids: with rowids 1 to 101 present, row 1 goes.
				db.execSQL(query, new String[] { item.getLemma().getId_univoco(),item.getLemma().getLemma()});
				// mantiene solo gli ultimi CRONOLOGIA_LIMIT elementi
				db.delete(CronologiaOpenHelper.CRONOLOGIA_TABLE_NAME,"li NOT IN (SELECT li FROM "+CronologiaOpenHelper.CRONOLOGIA_TABLE_NAME+" ORDER BY rowid DESC LIMIT "+CRONOLOGIA_LIMIT+")", null);

				db.close();
				
				// fetchCronologia gets the database again through getWritableDatabase after the
				// close above.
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

		String[] sqlSelect = { "rowid as _id", "li", "lm" };
		String sqlTables = CRONOLOGIA_TABLE_NAME;
		
		try {

			sqlBuilder.setTables(sqlTables);
			// rowid is aliased to _id because Android's CursorAdapter needs that column name.
			cursor = sqlBuilder.query(db, sqlSelect, null, null, null, null, "rowid DESC");
		} catch (SQLException e) {
			Log.e(Costanti.LOG_TAG, e.getMessage());
			// A failed query yields null, not an empty cursor.
			return cursor;
		}
		cursor.moveToFirst();
		return cursor;
	}

	public void removeCronologiaItem(CronologiaItem item) {

		SQLiteDatabase db = this.getWritableDatabase();

		try{
			// The listener is notified even when no row matched.
			db.delete(CRONOLOGIA_TABLE_NAME,"li = ?", new String[] { item.getLemma().getId_univoco() });

				db.close();
				
				notifyCronologiaChange();

			
		} catch (SQLiteException e) {
			Log.e(Costanti.LOG_TAG, e.getMessage());
		}
		
	}

}
