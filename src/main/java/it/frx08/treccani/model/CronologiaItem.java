/*
 * Plain data holder for a cronologia entry: a row id, the lemma text and an optional Lemma object.
 * The KEY constants give the column names for those values. The Lemma constructor leaves the id at
 * 0 and lemmaStr null until the setters fill them.
 */
package it.frx08.treccani.model;

public class CronologiaItem {
	public static final String KEY_ID = "rowid";
	public static final String KEY_ID_UNIVOCO = "li";
	public static final String KEY_LEMMA = "lm";

	private int _id;
	private String lemmaStr;
	private Lemma lemma;

	public CronologiaItem() {
	}

	public CronologiaItem(Lemma lemma) {
		super();
		this.lemma = lemma;
	}

	public int get_id() {
		return _id;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

	public String getLemmaStr() {
		return lemmaStr;
	}

	public void setLemmaStr(String lemmaStr) {
		this.lemmaStr = lemmaStr;
	}

	public Lemma getLemma() {
		return lemma;
	}

	public void setLemma(Lemma lemma) {
		this.lemma = lemma;
	}

}
