/*
 * A favourites entry that wraps a Lemma object, or only the headword text in lemmaStr, together
 * with an integer _id. The key constants name the rowid, unique-id and headword columns.
 */
package it.frx08.treccani.model;

public class PreferitiItem {
	
	public static final String KEY_ID = "rowid";
	public static final String KEY_ID_UNIVOCO = "li";
	public static final String KEY_LEMMA = "lm";
	
	private Lemma lemma;
	private String lemmaStr;

	private int _id;
	
	public PreferitiItem(){
		
	}
	
	public PreferitiItem(Lemma lemma){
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
