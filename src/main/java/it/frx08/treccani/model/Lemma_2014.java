/*
 * Loads dictionary entries from a SQLite database in which each initial letter has its own table
 * (unique id, headword, frequent-use flag) and a companion table named with a "v" suffix that
 * holds the description. fetchLemmaFromDB looks an entry up by rowid with two separate queries.
 * fetchLemmaFromDBFromString joins the two tables by matching the unique id against the companion
 * docid. fetchLista returns every headword of one letter table. Both fetch methods fill a new
 * instance, build idx as letter, underscore and unique id, and on a query error log it and return
 * whatever was filled so far.
 */
package it.frx08.treccani.model;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteQueryBuilder;
import android.util.Log;

import it.frx08.treccani.utils.Costanti;

import java.util.ArrayList;
import java.util.List;

public class Lemma_2014 {
	public static final String TAG_LETTERE = "lettere";
	public static final String TAG_LETTERA = "lettera";

	
	public static final String KEY_ID = "rowid";
	public static final String KEY_ID_UNIVOCO = "li";
	public static final String KEY_LEMMA = "lm";
	public static final String KEY_BS = "bs";	
	public static final String KEY_NEOLOGISMO = "ng";
	public static final String KEY_SCHEDA = "scheda";
	public static final String KEY_IMG = "img";
	public static final String KEY_IDX = "idx";
	public static final String KEY_DECRIZIONE = "ld";
	public static final String KEY_SINONIMO = "sc";
	public static final String KEY_IDX_SC = "idx_sc";
	public static final String KEY_LD_SC = "ld_sc";
	public static final String KEY_IMG_SC = "img_sc";

	public static final String VALUE_DB_ZERO = "X'30'";
	public static final String VALUE_DB_UNO = "X'31'";
	
	public static final String TAG_NEOLOGISMO = "(Neologismo) ";

	private String idx;
	private String id_univoco;
	private String lemma;
	private String descrzione;
	/**
	 * These text fields start as empty strings rather than null; the fetch methods never set them.
	 */
	private String sinonimo = "";
	private String neo;
	private String neologismo = "";
	private String img;
	private String img_sc;
	private String lettera;
	private String scheda = "";
	private boolean uso_freq;
	private String vocbase = "";
	private int rowid;
	/**
	 * Set by both fetch methods when the description contains the "*nsinn*" marker.
	 */
	private boolean hasSinonimo = false;
	private String idxSinonimo;
	
	
	public String getIdx() {
		return idx;
	}
	public void setIdx(String idx) {
		this.idx = idx;
	}
	public String getId_univoco() {
		return id_univoco;
	}
	public void setId_univoco(String id_univoco) {
		this.id_univoco = id_univoco;
	}
	public String getLemma() {
		return lemma;
	}
	public void setLemma(String lemma) {
		this.lemma = lemma;
	}
	public String getDescrzione() {
		return descrzione;
	}
	public void setDescrzione(String descrzione) {
		this.descrzione = descrzione;
	}
	/**
	 * Private, so only the fetch methods set the letter, and it names the table the entry was read
	 * from.
	 */
	private void setLettera(String lettera) {
		this.lettera = lettera;
	}
	public String getLettera() {
		return lettera;
	}
	public String getScheda() {
		return scheda;
	}
	public void setScheda(String scheda) {
		this.scheda = scheda;
	}
	public boolean isUsoFrequente() {
		return uso_freq;
	}
	/**
	 * The Boolean is unboxed on assignment, so passing null throws NullPointerException.
	 */
	public void setUsoFrequente(Boolean uf) {
		this.uso_freq = uf;
		
	}
	
	
	
	/**
	 * Reads li, lm and uf from table `lettera` at the given rowid, then the description from table
	 * `lettera`+"v" at the same rowid, so both tables must share rowids. The letter is used
	 * verbatim as a table name. Example: "c" and 12 query c where rowid=12 and cv where rowid=12.
	 */
	public static Lemma_2014 fetchLemmaFromDB(SQLiteDatabase sqldb, String lettera, int _id) {
		Lemma_2014 rv = new Lemma_2014();
		Cursor cursor = null;
		// The rowid is aliased to _id, so cursor indexes are 1 for li, 2 for lm and 3 for uf.
		String[] columns = { "rowid as _id ", KEY_ID_UNIVOCO, KEY_LEMMA, "uf"};
		var queryBuilder = new SQLiteQueryBuilder();
		queryBuilder.setTables(lettera);
		queryBuilder.appendWhere(KEY_ID + "=" + _id);
		
		try {
			cursor = queryBuilder.query(sqldb, columns, null, null, null,
					null, null);

		} catch (SQLiteException e) {
			Log.e(Costanti.LOG_TAG, e.getMessage());
			return rv;
		}
		cursor.moveToFirst();

		rv.setId_univoco(cursor.getString(1));
		rv.setLemma(cursor.getString(2));
		// Example: letter "a" and unique id "123" give idx "a_123".
		rv.setIdx(lettera + "_" + cursor.getString(1));
		rv.setLettera(lettera);
		boolean uf = false;
		// The flag is compared as text, so only the exact value "1" marks the entry as frequent;
		// anything else leaves it false.
		if(cursor.getString(3).equals("1"))
			uf = true;
		
		System.out.println(cursor.getString(3));
		rv.setUsoFrequente(uf);
		
		// the description is stored in the companion "<lettera>v" table
		String[] columns2 = { "rowid as _id ", "ld"};
		var queryBuilder2 = new SQLiteQueryBuilder();
		queryBuilder2.setTables(lettera + "v");
		queryBuilder2.appendWhere(KEY_ID + "=" + _id);
		
		Cursor cursor2 = null;
		try {
			cursor2 = queryBuilder2.query(sqldb, columns2, null, null, null,
					null, null);

		} catch (SQLiteException e) {
			Log.e(Costanti.LOG_TAG, e.getMessage());
			return rv;
		}
		cursor2.moveToFirst();

		rv.setDescrzione(cursor2.getString(1));
		
		// Unlike the string lookup, this sets hasSinonimo both ways.
		if(rv.getDescrzione().contains("*nsinn*"))
			rv.hasSinonimo = true;
		else
			rv.hasSinonimo = false;
		
		cursor.close();
		cursor2.close();
	
		return rv;
	}
	
	/**
	 * Selects every column from the letter table and its "v" table, keeping rows whose lm equals
	 * lemmaS and whose li equals the companion docid. sqlEscapeString quotes lemmaS, and
	 * String.valueOf turns a null argument into the text "null", which is then searched literally.
	 */
	public static Lemma_2014 fetchLemmaFromDBFromString(SQLiteDatabase sqldb, String lettera, String lemmaS) {
		Lemma_2014 rv = new Lemma_2014();
		Cursor cursor = null;
		String[] columns = { "*"};
		var queryBuilder = new SQLiteQueryBuilder();
		queryBuilder.setTables(lettera + " , " + lettera + "v");
		queryBuilder.appendWhere(lettera +"."+ KEY_LEMMA + " = " + DatabaseUtils.sqlEscapeString(String.valueOf(lemmaS)) + " and " + lettera +"."+ KEY_ID_UNIVOCO + 
								 " = " + lettera + "v"+".docid");
		try {
			cursor = queryBuilder.query(sqldb, columns, null, null, null,
					null, null);

		} catch (SQLiteException e) {
			Log.e(Costanti.LOG_TAG, e.getMessage());
			return rv;
		}
		// With no matching row, the returned instance has a null lemma and id and only the
		// empty-string defaults.
		if (!cursor.moveToFirst()) {
			cursor.close();
			return rv;
		}

		// Positions follow the "*" column order: 0 li, 1 lm, 2 uf, 3 the first column of the "v"
		// table, which is taken as the description.
		rv.setId_univoco(cursor.getString(0));
		rv.setLemma(cursor.getString(1));
		rv.setIdx(lettera + "_" + cursor.getString(0));
		rv.setLettera(lettera);
		boolean uf = false;
		if(cursor.getString(2).equals("1"))
			uf = true;
		rv.setUsoFrequente(uf);
		rv.setDescrzione(cursor.getString(3));
		
		// As in fetchLemmaFromDB, the marker "*nsinn*" inside the description sets hasSinonimo.
		if(rv.getDescrzione().contains("*nsinn*"))
			rv.hasSinonimo = true;
		
		cursor.close();
	
		return rv;
	}
	
	/**
	 * Returns every lm of the letter table in cursor order. It returns null if the query throws,
	 * and an empty list for an empty table, since the loop sees isAfterLast at once.
	 */
	public static List<String> fetchLista(SQLiteDatabase sqldb, String lettera) {
		Cursor cursor = null;
		ArrayList<String> l = null;
		String[] columns = { "lm"};
		var queryBuilder = new SQLiteQueryBuilder();
		queryBuilder.setTables(lettera);
		// A condition true for every row, so no row is filtered out.
		queryBuilder.appendWhere("1 = 1");
		
		try {
			cursor = queryBuilder.query(sqldb, columns, null, null, null, null, null);
		} catch (SQLiteException e) {
			Log.e(Costanti.LOG_TAG, e.getMessage());
			return l;
		}
		
		cursor.moveToFirst();
		l = new ArrayList<String>();
		while (!cursor.isAfterLast()) {
			l.add(cursor.getString(0));
			cursor.moveToNext();
		}
		
		
		cursor.close();
		return l;
	}
	

}
