/*
 * Stores favourite lemmas in a SQLite table keyed by the lemma's idx, with its lm. It uses the
 * same file name, version and table name as PreferitiOpenHelper, but with an idx column instead of
 * li. Add and remove methods write the table and then notify the listener with a new cursor from
 * fetchPreferiti. removeAllPreferitiItem empties the table, and inPreferiti checks membership. A
 * single instance is shared through getInstance.
 */
package it.frx08.treccani.business;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.util.Log;

import it.frx08.treccani.events.PreferitiChangeListener;
import it.frx08.treccani.model.PreferitiItem_2014;
import it.frx08.treccani.utils.Costanti;

public class PreferitiOpenHelper_2014 extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "preferitiManager";
	private static final int DATABASE_VERSION = 2;
	private static PreferitiOpenHelper_2014 instance = null;
	private static final String PREFERITI_TABLE_NAME = "preferiti";
	/**
	 * UNIQUE idx allows each lemma only once.
	 */
	private static final String PREFERITI_TABLE_CREATE = "CREATE TABLE "
			+ PREFERITI_TABLE_NAME 
			+ " (rowid INTEGER PRIMARY KEY AUTOINCREMENT"
			+ ", idx VARCHAR UNIQUE"
			+ ", lm VARCHAR"
			+ ");";
	
	private PreferitiChangeListener preferitiChangeListener;
	
	public void setPreferitiChangeListener(
			PreferitiChangeListener preferitiChangeListener) {
		this.preferitiChangeListener = preferitiChangeListener;
	}


	private void notifyPreferitiChange() {
		
		if(preferitiChangeListener!=null)
			preferitiChangeListener.preferitiChanged(fetchPreferiti());

	}

	private PreferitiOpenHelper_2014(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * Lazily built from the first context; that context stays in use for all later calls.
	 */
	public static PreferitiOpenHelper_2014 getInstance(Context ctx) {

		if (instance == null) {
			instance = new PreferitiOpenHelper_2014(ctx);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Create a new table
		db.execSQL(PREFERITI_TABLE_CREATE);
	}

	/**
	 * A version change deletes every saved favourite by recreating the table.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drop the table
		db.execSQL("DROP TABLE IF EXISTS " + PREFERITI_TABLE_NAME);

		// re-create database
		onCreate(db);
	}

	// aggiunge elemento ai preferiti
	public void addPreferitiItem(PreferitiItem_2014  preferitiItem_2014) {

		SQLiteDatabase db = this.getWritableDatabase();

		// A duplicate idx replaces the existing row, so the table never holds two entries for one
		// lemma.
		String query="INSERT OR REPLACE INTO "+PREFERITI_TABLE_NAME+" (idx,lm) VALUES (?, ?)";

		try {
			db.execSQL(query, new String[] { preferitiItem_2014.getLemma().getIdx(),preferitiItem_2014.getLemma().getLemma()});

			// The database stays open after an add, while the remove methods close it before
			// notifying.
			notifyPreferitiChange();
			
		} catch (SQLiteException e) {
			Log.e(Costanti.LOG_TAG, e.getMessage());
		}

	}

	// rimuove elemento dai preferiti
	public void removePreferitiItem(PreferitiItem_2014 preferitiItem_2014) {

		SQLiteDatabase db = this.getWritableDatabase();

		try {
			// If no row has this idx, nothing is deleted, yet the listener still receives a
			// cursor.
			db.delete(PREFERITI_TABLE_NAME, "idx = ?", new String[] { preferitiItem_2014.getLemma().getIdx() });

			db.close();
			
			notifyPreferitiChange();

		} catch (SQLiteException e) {
			Log.e(Costanti.LOG_TAG, e.getMessage());
		}
	}

	public void removeAllPreferitiItem() {

		SQLiteDatabase db = this.getWritableDatabase();

		try {
			// The where clause "1" is true for every row, so all favourites are deleted.
			db.delete(PREFERITI_TABLE_NAME, "1",null);

			db.close();
			
			notifyPreferitiChange();

		} catch (SQLiteException e) {
			Log.e(Costanti.LOG_TAG, e.getMessage());
		}
	}


	// fetch the list of preferiti
	public Cursor fetchPreferiti() {
		Cursor cursor = null;
		SQLiteDatabase db = this.getWritableDatabase();
		SQLiteQueryBuilder sqlBuilder = new SQLiteQueryBuilder();

		String[] sqlSelect = { 
								"rowid as _id", 
								"idx", 
								"lm" 
							 };
		String sqlTables = PREFERITI_TABLE_NAME;

		sqlBuilder.setTables(sqlTables);
		try {
			// Rows come back in whatever order SQLite returns, since no ORDER BY is given. _id is
			// the alias CursorAdapter expects.
			cursor = sqlBuilder.query(db, sqlSelect, null, null, null, null,
					null);
		} catch (SQLiteException e) {
			Log.e(Costanti.LOG_TAG, e.getMessage());
			// A failed query yields null.
			return cursor;
		}
		// An empty result leaves the cursor before its first row.
		cursor.moveToFirst();
		return cursor;
	}

	// controlla  se è presente nei preferiti
	public boolean inPreferiti(PreferitiItem_2014 preferitiItem_2014) {

		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery("SELECT 1 FROM " + PREFERITI_TABLE_NAME
				+ " WHERE idx = ?", new String[] { preferitiItem_2014.getLemma().getIdx() });
		// Because idx is UNIQUE the count is 0 or 1, so the result is true only when this lemma is
		// stored.
		boolean exists = (cursor.getCount() > 0);
		cursor.close();
		return exists;
	}

}
