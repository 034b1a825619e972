/*
 * Holds one row of a lemma table as a plain bean and offers three static readers. Each reader
 * queries an SQLite table through SQLiteQueryBuilder, copies the first result row into a new Lemma
 * and closes the cursor. If the query throws SQLiteException, the error is logged under
 * Costanti.LOG_TAG. In that case, or when the query yields no rows, the reader returns a bare
 * Lemma whose fields are null, empty strings or false.
 */
package it.frx08.treccani.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteQueryBuilder;
import android.util.Log;

import it.frx08.treccani.utils.Costanti;

public class Lemma {
	/**
	 * Column names used by the readers below; KEY_ID names SQLite's built-in rowid column.
	 */
	public static final String KEY_ID = "rowid";
	public static final String KEY_ID_UNIVOCO = "li";
	public static final String KEY_LEMMA = "lm";
	public static final String KEY_DECRIZIONE = "ld";
	public static final String KEY_SINONIMO = "sc";
	public static final String KEY_NEOLOGISMO = "ng";
	public static final String KEY_IMG = "img";
	public static final String KEY_IMG_SC = "img_sc";
	public static final String KEY_SCHEDA = "scheda";
	public static final String KEY_BS = "bs";
	public static final String KEY_LD_SC="ld_sc";
	public static final String KEY_IDX="idx";
	public static final String KEY_IDX_SC="idx_sc";
	
	/**
	 * SQL blob literals kept as text so they can be pasted straight into a query string.
	 */
	public static final String VALUE_DB_UNO="X'31'";
	public static final String VALUE_DB_ZERO="X'30'";

	public static final String TAG_LETTERA="lettera";
	public static final String TAG_LETTERE="lettere";
	/**
	 * Prefix written into neologismo when the ng column reads 1.
	 */
	public static final String TAG_NEOLOGISMO = "(Neologismo) ";

	private int rowid;
	private String id_univoco;
	private String lemma;
	private String descrzione;
	/**
	 * These four start as empty strings, so a Lemma from a failed or empty query gives "" for
	 * them, while the other String fields stay null.
	 */
	private String sinonimo = "";
	private String neologismo = "";
	private String scheda = "";
	private String vocbase = "";
	private String img;
	private String neo;
	private String img_sc;
	private String idx;
	private String idxSinonimo;
	
	public String getIdxSinonimo() {
		return idxSinonimo;
	}

	public void setIdxSinonimo(String idxSinonimo) {
		this.idxSinonimo = idxSinonimo;
	}

	public String getIdx() {
		return idx;
	}

	public void setIdx(String idx) {
		this.idx = idx;
	}

	/**
	 * Only fetchLemmaSinonimoFromDB_WithKeyIdUnivoco sets this, through the private setter; in
	 * every other case it stays false.
	 */
	private boolean hasSinonimo = false;

	public int get_id() {
		return rowid;
	}

	public void set_id(int _id) {
		this.rowid = _id;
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

	public String getSinonimo() {
		return sinonimo;
	}

	public String getNeologismo() {
		return neologismo;
	}

	public void setDescrzione(String descrzione) {
		this.descrzione = descrzione;
	}

	public void setSinonimo(String sinonimo) {
		this.sinonimo = sinonimo;
	}

	private void setHasSinonimo(boolean hasSinonimo) {
		this.hasSinonimo = hasSinonimo;
	}

	public void setNeologismo(String neologismo) {
		this.neologismo = neologismo;
	}

	/**
	 * Returns the first character as a String, e.g. "casa" gives "c"; it throws when lemma is null
	 * or empty.
	 */
	public String getLettera() {
		return lemma.substring(0,1);
	}

	public boolean hasSinonimo() {
		return hasSinonimo;
	}

	public String getScheda() {
		return scheda;
	}

	public void setScheda(String scheda) {
		this.scheda = scheda;
	}
	public String getVocBase() {
		return vocbase;
	}

	public void setVocBase(String vocbase) {
		this.vocbase = vocbase;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getImgSc() {
		return img_sc;
	}

	public void setImgSc(String img) {
		this.img_sc = img;
	}

	/**
	 * Only the row id, unique id, lemma, description and synonym are copied into the result. If
	 * the query fails or no row matches, an empty Lemma comes back.
	 */
	public static Lemma fetchLemmaFromDB(SQLiteDatabase db, String table,
			int _id) {
		Lemma ret = new Lemma();

		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

		// Row id is aliased to _id; the order of this array fixes the cursor indices read below.
		String[] sqlSelect = { KEY_ID + " as _id ", KEY_ID_UNIVOCO, KEY_LEMMA,
				KEY_DECRIZIONE, KEY_NEOLOGISMO, KEY_IMG, KEY_SINONIMO,
				KEY_LD_SC, KEY_SCHEDA };
		
		qb.setTables(table);
		// The id is an int, so it is concatenated without quoting.
		qb.appendWhere(KEY_ID + "=" + _id);

		Cursor c;
		try {
			c = qb.query(db, sqlSelect, null, null, null, null, null);
			
		} catch (SQLiteException e) {
			Log.e(Costanti.LOG_TAG, e.getMessage());
			return ret;
		}
		
		if (!c.moveToFirst()) {
			c.close();
			return ret;
		}

		ret.set_id(c.getInt(0));
		ret.setId_univoco(c.getString(1));
		ret.setLemma(c.getString(2));
		ret.setDescrzione(c.getString(3));
		// The synonym is its text, KEY_LD_SC, as in fetchLemmaSinonimoFromDB_WithKeyIdUnivoco.
		ret.setSinonimo(c.getString(7));
		c.close();
		return ret;
	}

	public static Lemma fetchLemmaFromDBImg(SQLiteDatabase db, String table,
			int _id) {
		Lemma ret = new Lemma();

		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		
		// Only the first row with img_sc equal to 1 is read, and no order is given, so which row
		// that is depends on SQLite.
		String[] sqlSelect = { KEY_ID + " as _id ", KEY_ID_UNIVOCO, KEY_LEMMA,
				KEY_IDX,KEY_IDX_SC, KEY_IMG,KEY_IMG_SC};
		qb.setTables(table);
		qb.appendWhere(KEY_IMG_SC + "=1");

		Cursor c;
		try {
			c = qb.query(db, sqlSelect, null, null, null, null, null);
			
		} catch (SQLiteException e) {
			Log.e(Costanti.LOG_TAG, e.getMessage());
			return ret;
		}
		
		if (!c.moveToFirst()) {
			c.close();
			return ret;
		}

		ret.set_id(c.getInt(0));
		ret.setId_univoco(c.getString(1));
		ret.setLemma(c.getString(2));
		ret.setIdx(c.getString(3));
		ret.setIdxSinonimo(c.getString(4));
		ret.setImg(c.getString(5));
		ret.setImgSc(c.getString(6));
		
		c.close();
		return ret;
	}

	public static Lemma fetchLemmaSinonimoFromDB_WithKeyIdUnivoco(SQLiteDatabase db,
			String table,
			String keyIdUnivoco) {
		Lemma ret = new Lemma();

		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

		// Cursor indices: 0 rowid, 1 li, 2 lm, 3 ld, 4 ng, 5 idx, 6 and 11 img, 7 sc, 8 ld_sc, 9
		// scheda, 10 bs, 12 idx_sc, 13 img_sc; the image is taken from index 11.
		String[] sqlSelect = { KEY_ID, KEY_ID_UNIVOCO, KEY_LEMMA,
				KEY_DECRIZIONE, KEY_NEOLOGISMO,KEY_IDX, KEY_IMG,
				KEY_SINONIMO,KEY_LD_SC, KEY_SCHEDA, KEY_BS, KEY_IMG,KEY_IDX_SC,KEY_IMG_SC};

		// The subquery keeps only rows whose li equals the key, so the filter matches li = key.
		// String.valueOf turns a null key into the text null.
		qb.setTables(table);
		// quotes in the key are doubled so it stays a single SQL string literal
		qb.appendWhere(KEY_ID_UNIVOCO + " in " + "(SELECT " + KEY_ID_UNIVOCO
				+ "  FROM " + table + " WHERE " + KEY_ID_UNIVOCO + " = '"
				+ String.valueOf(keyIdUnivoco).replace("'", "''") + "') ");
		Cursor c;
		try {
			// When several rows share the key, the sort on sc decides which one comes first, and
			// only that row is copied.
			c = qb.query(db, sqlSelect, null, null, null, null, KEY_SINONIMO
					+ " asc");
		} catch (SQLiteException e) {
			Log.e(Costanti.LOG_TAG, e.getMessage());
			return ret;
		}
		if (!c.moveToFirst()) {
			c.close();
			return ret;
		}

		ret.set_id(c.getInt(0));
		ret.setId_univoco(c.getString(1));
		ret.setLemma(c.getString(2));
		ret.setDescrzione(c.getString(3));
		ret.setIdx(c.getString(5));
		// ng is read as an int; 1 sets the neologismo prefix, and any other value leaves it empty.
		if(c.getInt(4) == 1)
		ret.setNeologismo(Lemma.TAG_NEOLOGISMO);
		// An sc containing "1" anywhere, such as "1" or "01", marks a synonym, whose text is then
		// taken from ld_sc. The null check runs first so contains is never called on null.
		if (c.getString(7) != null && c.getString(7).contains("1")) {
			ret.setHasSinonimo(true);
			ret.setSinonimo(c.getString(8));
		}
		// From here on, values are copied even when null, which replaces the empty-string defaults
		// of scheda and vocbase.
		ret.setScheda(c.getString(9));
		ret.setVocBase(c.getString(10));
		ret.setImg(c.getString(11));
		ret.setIdxSinonimo(c.getString(12));
		ret.setImgSc(c.getString(13));
		
		c.close();
		return ret;
	}
}
