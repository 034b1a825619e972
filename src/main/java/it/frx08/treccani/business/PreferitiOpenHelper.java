/*
 * Keeps the user's favourite lemmas in a local SQLite table, one row per li with its lm.
 * addPreferitiItem and removePreferitiItem change the table, then notifyPreferitiChange hands the
 * listener a new cursor from fetchPreferiti. inPreferiti answers whether a lemma is already saved.
 * A single shared instance comes from getInstance.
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
import it.frx08.treccani.model.PreferitiItem;
import it.frx08.treccani.utils.Costanti;

public class PreferitiOpenHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "preferitiManager";
	private static final int DATABASE_VERSION = 2;
	private static PreferitiOpenHelper instance = null;
	private static final String PREFERITI_TABLE_NAME = "preferiti";
	/**
	 * li is UNIQUE, so a lemma can be stored at most once.
	 */
	private static final String PREFERITI_TABLE_CREATE = "CREATE TABLE "
			+ PREFERITI_TABLE_NAME 
			+ " (rowid INTEGER PRIMARY KEY AUTOINCREMENT"
			+ ", li VARCHAR UNIQUE"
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

	private PreferitiOpenHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * Created from the first context given; later arguments are ignored.
	 */
	public static PreferitiOpenHelper getInstance(Context ctx) {

		if (instance == null) {
			instance = new PreferitiOpenHelper(ctx);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Create a new table
		db.execSQL(PREFERITI_TABLE_CREATE);
	}

	/**
	 * Any version change drops and recreates the table, deleting all favourites.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drop the table
		db.execSQL("DROP TABLE IF EXISTS " + PREFERITI_TABLE_NAME);

		// re-create database
		onCreate(db);
	}

	// aggiunge elemento ai preferiti
	public void addPreferitiItem(PreferitiItem preferitiItem) {

		SQLiteDatabase db = this.getWritableDatabase();

		// Adding an existing li replaces its row rather than failing, so repeated adds leave one
		// entry with the latest lm.
		String query="INSERT OR REPLACE INTO "+PREFERITI_TABLE_NAME+" (li,lm) VALUES (?, ?)";

		try {
			db.execSQL(query, new String[] { preferitiItem.getLemma().getId_univoco(),preferitiItem.getLemma().getLemma()});

			// The database is left open here, unlike in removePreferitiItem.
			notifyPreferitiChange();
			
		} catch (SQLiteException e) {
			Log.e(Costanti.LOG_TAG, e.getMessage());
		}

	}

	// rimuove elemento dai preferiti
	public void removePreferitiItem(PreferitiItem preferitiItem) {

		SQLiteDatabase db = this.getWritableDatabase();

		try {
			// Deleting an li that is not stored changes nothing, but the listener is still
			// notified.
			db.delete(PREFERITI_TABLE_NAME, "li = ?", new String[] { preferitiItem.getLemma().getId_univoco() });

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
								"li", 
								"lm" 
							 };
		String sqlTables = PREFERITI_TABLE_NAME;

		sqlBuilder.setTables(sqlTables);
		try {
			// No order is requested, so SQLite decides the row order. rowid is aliased to _id
			// because CursorAdapter needs it.
			cursor = sqlBuilder.query(db, sqlSelect, null, null, null, null,
					null);
		} catch (SQLiteException e) {
			Log.e(Costanti.LOG_TAG, e.getMessage());
			// Null is returned when the query throws.
			return cursor;
		}
		// On an empty table moveToFirst returns false and the cursor stays before the first row.
		cursor.moveToFirst();
		return cursor;
	}

	// controlla  se è presente nei preferiti
	public boolean inPreferiti(PreferitiItem preferitiItem) {

		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery("SELECT 1 FROM " + PREFERITI_TABLE_NAME
				+ " WHERE li = ?", new String[] { preferitiItem.getLemma().getId_univoco() });
		// The UNIQUE li limits the count to 0 or 1, so this is true only when the lemma is saved.
		boolean exists = (cursor.getCount() > 0);
		cursor.close();
		return exists;
	}

}
