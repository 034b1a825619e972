/*
 * A favourites entry shaped like PreferitiItem, but it wraps a Lemma_2014 and adds KEY_IDX. That
 * key has the same "idx" name as Lemma_2014.KEY_IDX, which holds the letter-underscore-id key
 * built by its fetch methods.
 */
package it.frx08.treccani.model;

public class PreferitiItem_2014 {
	
	public static final String KEY_ID = "rowid";
	public static final String KEY_ID_UNIVOCO = "li";
	public static final String KEY_LEMMA = "lm";
	public static final String KEY_IDX = "idx";
	
	private Lemma_2014 lemma;
	private String lemmaStr;

	private int _id;
	
	public PreferitiItem_2014(){
		
	}
	
	public PreferitiItem_2014(Lemma_2014 lemma){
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
