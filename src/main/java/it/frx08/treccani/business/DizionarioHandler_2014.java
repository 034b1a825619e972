/*
 * Wraps the bundled db_2014 database that SQLiteAssetHelper copies from assets, in the same way as
 * DizionarioHandler. Its prefix search returns only _id, lm and li and applies no filter beyond
 * the prefix. Single lemmas come from Lemma_2014. Image lookups use Lemma.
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
import it.frx08.treccani.model.Lemma_2014;
import it.frx08.treccani.utils.Costanti;

public class DizionarioHandler_2014 extends SQLiteAssetHelper {
	

	private static final int DATABASE_VERSION = 1;
	private static final String DATABASE_NAME = "db_2014";
	

	public DizionarioHandler_2014(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * Counts rows as the size of a cursor holding one constant per row; tableName is inserted
	 * directly into the SQL.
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

		String[] sqlSelect = { "rowid as _id", "lm","li"};
		String sqlTables = tableName;

		sqlBuilder.setTables(sqlTables);
		// Input "ab" yields lm LIKE 'ab%'. The escape only handles quotes, so % and _ in the input
		// still match as wildcards.
		sqlBuilder.appendWhere("lm LIKE ");
		sqlBuilder.appendWhereEscapeString(inputText + "%");
		try {
			cursor = sqlBuilder.query(db, sqlSelect, null, null, null, null,
					null);
		} catch (SQLiteException e) {
			Log.e(Costanti.LOG_TAG, e.getMessage());
			// Null is returned when the query throws.
			return cursor;
		}
		// An empty result leaves the cursor before the first row.
		cursor.moveToFirst();

		return cursor;
	}

	// ritorna un lemma a cui è associato l'id passato
	public Lemma_2014 fetchLemmaWithId(String tableName, final int id) {
		SQLiteDatabase db = this.getReadableDatabase();
        Lemma_2014 lemma = Lemma_2014.fetchLemmaFromDB(db, tableName, id);
		return lemma;
	}

	public Lemma fetchImgFromWithKeyIdUnivoco(String tableName, int id) {
		SQLiteDatabase db = this.getReadableDatabase();
		Lemma lemma = Lemma.fetchLemmaFromDBImg(db, tableName, id);
		return lemma;
	}

}
