/*
 * Holds app-wide constants and two caches. A singleton created on first use reads the raw JSON
 * resource dizindex once and keeps it as a map from each key to a list of strings, which
 * getDizLettere and getDizForLettera read. The static getLista fills a shared list with the
 * headwords of the 26 letter tables on its first non-empty load and returns that same list
 * afterwards. The singleton keeps the Context given to the first getInstance call.
 */
package it.frx08.treccani.utils;

import android.app.ActivityGroup;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import it.frx08.treccani.giunti.R;
import it.frx08.treccani.model.Lemma_2014;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Costanti {

	public static ActivityGroup ultimo;
	
	public static final String LOG_TAG ="TRECCANIAPPLOG";

	public static final Boolean DEBUG = true;
	
	
	
	public static final String TAG_TAB_HOME ="CERCA";
	public static final String TAG_TAB_INFO ="INFO";
	public static final String TAG_TAB_PREFERITI = "PREFERITI";
	public static final String TAG_TAB_INDICE ="INDICE";
	public static final String TAG_TAB_CRONOLOGIA ="CRONOLOGIA_2014";

	/**
	 * The letters a to z in order, also used by GenericAppUtils.primeLettereConLettera to build
	 * two-letter prefixes.
	 */
	public static String [] alfabeto = {"a","b","c","d","e","f","g","h","i","j","k","l","m","n","o","p","q","r","s","t","u","v","w","x","y","z"};
	
	
	/**
	 * Returned directly by getLista, so every caller shares this list and sees any change made to
	 * it.
	 */
	static List<String> lista = new ArrayList<String>();
	
	
	private Context ctx;
	
	private static Costanti instance = null;
	
	/**
	 * Filled once in the constructor from dizindex, one entry per top-level JSON key.
	 */
	Map<String,List<String>> dizindex;  
	private Costanti(Context ctx){
		this.ctx = ctx;
		dizindex = new HashMap<String, List<String>>();
		cacheDizionarioIndex();
	}
	
	/**
	 * Only the first call builds the instance and parses the resource; later calls return it and
	 * ignore their ctx.
	 */
	public static Costanti getInstance(Context ctx){
		if(instance == null)
			instance = new Costanti(ctx);
		return instance;
		
		
		
	}
	
	
	/**
	 * Reads the whole resource as UTF-8 text in 1024-char chunks, parses it as a JSON object, and
	 * stores each key with its array elements converted by toString. Numbers in an array therefore
	 * become text. Key order from keys() is not defined, which is why getDizLettere sorts.
	 */
	private void cacheDizionarioIndex(){
		InputStream is = ctx.getResources().openRawResource(R.raw.dizindex);
		Writer writer = new StringWriter();
		char[] buffer = new char[1024];
		
		try {
		    Reader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
		    int n;
		    while ((n = reader.read(buffer)) != -1) {
		        writer.write(buffer, 0, n);
		    }
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
		    // The stream is closed in finally, so it is released even when reading fails.
		    try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		
		JSONObject js=null;
		try {
			 js = new JSONObject(writer.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		List<String> sortKey = new ArrayList<String>();
		Iterator<String> sortKeyI = js.keys();
		while(sortKeyI.hasNext()){
			sortKey.add(sortKeyI.next());
		}
		
		for (String s : sortKey){
			var list = new ArrayList<String>();
			JSONArray arr = null;
			try {
				arr = js.getJSONArray(s);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			for(int i= 0; i < arr.length(); i++){
				try {
					list.add( arr.get(i).toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			dizindex.put(s, list);
		}
	}
	
	/**
	 * Copies the keys and sorts them by String natural order, so an uppercase key comes before a
	 * lowercase one.
	 */
	public List<String> getDizLettere(){
		var ls = new ArrayList<String>();
		for(var lt : dizindex.keySet()){
			ls.add(lt);
		}
		Collections.sort(ls);
		return ls;
	}
	
	/**
	 * Returns a copy, so callers cannot change the cache. lt must be a key of the map: for any
	 * other value get returns null and the loop throws NullPointerException.
	 */
	public List<String> getDizForLettera(String lt){
		var ls = new ArrayList<String>();
		for(var i: dizindex.get(lt)){
			ls.add(i);
		}
		return ls;
	}

	
	/**
	 * Loads only while the list is empty, appending the tables a through z in that order. Example:
	 * 3 headwords in a and 2 in b make the first five items those of a, then b. If every table is
	 * empty the list stays empty and the next call queries again.
	 */
	public static List<String> getLista(SQLiteDatabase sqldb){
		if(lista.isEmpty() ){
			lista.addAll(Lemma_2014.fetchLista(sqldb,"a"));
			lista.addAll(Lemma_2014.fetchLista(sqldb,"b"));
			lista.addAll(Lemma_2014.fetchLista(sqldb,"c"));
			lista.addAll(Lemma_2014.fetchLista(sqldb,"d"));
			lista.addAll(Lemma_2014.fetchLista(sqldb,"e"));
			lista.addAll(Lemma_2014.fetchLista(sqldb,"f"));
			lista.addAll(Lemma_2014.fetchLista(sqldb,"g"));
			lista.addAll(Lemma_2014.fetchLista(sqldb,"h"));
			lista.addAll(Lemma_2014.fetchLista(sqldb,"i"));
			lista.addAll(Lemma_2014.fetchLista(sqldb,"j"));
			lista.addAll(Lemma_2014.fetchLista(sqldb,"k"));
			lista.addAll(Lemma_2014.fetchLista(sqldb,"l"));
			lista.addAll(Lemma_2014.fetchLista(sqldb,"m"));
			lista.addAll(Lemma_2014.fetchLista(sqldb,"n"));
			lista.addAll(Lemma_2014.fetchLista(sqldb,"o"));
			lista.addAll(Lemma_2014.fetchLista(sqldb,"p"));
			lista.addAll(Lemma_2014.fetchLista(sqldb,"q"));
			lista.addAll(Lemma_2014.fetchLista(sqldb,"r"));
			lista.addAll(Lemma_2014.fetchLista(sqldb,"s"));
			lista.addAll(Lemma_2014.fetchLista(sqldb,"t"));
			lista.addAll(Lemma_2014.fetchLista(sqldb,"u"));
			lista.addAll(Lemma_2014.fetchLista(sqldb,"v"));
			lista.addAll(Lemma_2014.fetchLista(sqldb,"w"));
			lista.addAll(Lemma_2014.fetchLista(sqldb,"x"));
			lista.addAll(Lemma_2014.fetchLista(sqldb,"y"));
			lista.addAll(Lemma_2014.fetchLista(sqldb,"z"));
		}
		return lista;
	}
	
	
}
