/*
 * Opens the bundled read-only dictionary database that SQLiteAssetHelper copies from the app's
 * assets, and answers queries on it. Callers name the table on each call. Prefix search returns a
 * cursor. Single-entry lookups build Lemma objects through Lemma's static fetch methods on the
 * readable database.
 */
package it.frx08.treccani.business;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteQueryBuilder;
import android.util.Log;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

import it.frx08.treccani.model.Lemma;
import it.frx08.treccani.utils.Costanti;

public class DizionarioHandler extends SQLiteAssetHelper {
	

	private static final int DATABASE_VERSION = 1;
	private static final String DATABASE_NAME = "dbD_android_new";
	

	public DizionarioHandler(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * Counts rows by selecting a constant per row and reading the cursor size; tableName is
	 * concatenated into the SQL.
	 */
	public long getTableCount(String tableName)
	{
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery("SELECT 1 FROM " + tableName, null);
		long count = cursor.getCount();
		cursor.close();
		return count;
	}
	
	// fetch lemmi che cominciano per l'input passato
	public Cursor fetchLemmiStartingWith(String tableName, String inputText) {
		Cursor cursor = null;
		SQLiteDatabase db = this.getReadableDatabase();
		SQLiteQueryBuilder sqlBuilder = new SQLiteQueryBuilder();

		String[] sqlSelect = { "rowid as _id", "lm", "li", "ng", "img_sc", "sc","scheda","bs" };
		String sqlTables = tableName;

		sqlBuilder.setTables(sqlTables);
		// For inputText "cas" the clause becomes lm LIKE 'cas%'. Only quotes are escaped, so % or
		// _ typed by the user act as wildcards.
		sqlBuilder.appendWhere("lm LIKE ");
		sqlBuilder.appendWhereEscapeString(inputText + "%");
		// Excludes rows whose sc equals this blob literal and rows whose idx is null.
		sqlBuilder.appendWhere(" and sc != X'31' and idx notnull");
		try {
			cursor = sqlBuilder.query(db, sqlSelect, null, null, null, null,
					null);
		} catch (SQLiteException e) {
			Log.e(Costanti.LOG_TAG, e.getMessage());
			// A failed query returns null.
			return cursor;
		}
		// Leaves the cursor on the first match, or before it when nothing matched.
		cursor.moveToFirst();

		return cursor;
	}

	// ritorna un lemma a cui è associato l'id passato
	public Lemma fetchLemmaWithId(String tableName, final int id) {
		SQLiteDatabase db = this.getReadableDatabase();
		Lemma lemma = Lemma.fetchLemmaFromDB(db, tableName, id);
		return lemma;
	}
	
	public Lemma fetchLemmaFromWithKeyIdUnivoco(String tableName, String key_univoco) {
		SQLiteDatabase db = this.getReadableDatabase();
		Lemma lemma = Lemma.fetchLemmaSinonimoFromDB_WithKeyIdUnivoco(db, tableName, key_univoco);

		return lemma;
	}

	// prende solo img dal db
	public Lemma fetchImgFromWithKeyIdUnivoco(String tableName, int id) {
		SQLiteDatabase db = this.getReadableDatabase();
		Lemma lemma = Lemma.fetchLemmaFromDBImg(db, tableName, id);
		return lemma;
	}

}
