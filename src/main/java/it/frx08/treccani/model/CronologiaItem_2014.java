/*
 * Plain data holder for a cronologia entry that carries a Lemma_2014 instead of a Lemma. It is
 * otherwise the same as CronologiaItem, but adds a KEY_IDX column name. The Lemma_2014 constructor
 * leaves the id at 0 and lemmaStr null until the setters fill them.
 */
package it.frx08.treccani.model;

public class CronologiaItem_2014 {
	public static final String KEY_ID = "rowid";
	public static final String KEY_IDX = "idx";
	public static final String KEY_ID_UNIVOCO = "li";
	public static final String KEY_LEMMA = "lm";

	private int _id;
	private String lemmaStr;
	private Lemma_2014 lemma;

	public CronologiaItem_2014() {
	}

	public CronologiaItem_2014(Lemma_2014 lemma) {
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

	public Lemma_2014 getLemma() {
		return lemma;
	}

	public void setLemma(Lemma_2014 lemma) {
		this.lemma = lemma;
	}

}
