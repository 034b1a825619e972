/*
 * Helpers for dictionary text: two turn the description markers <E, E>, <S and S> into italic and
 * bold HTML tags or strip them, and a third builds the 26 two-letter prefixes of an initial.
 */
package it.frx08.treccani.utils;

import java.util.ArrayList;

public class GenericAppUtils {

	/**
	 * The patterns contain no regex metacharacters, so they match literally. The first character
	 * is then dropped. Example: "x<Ecasa E>" becomes "<i>casa </i>". An empty string makes
	 * substring(1) throw.
	 */
	public static String descToHtml(String desc){
		desc = desc.replaceAll("<E", "<i>");
		desc = desc.replaceAll("E>", "</i>");
		desc = desc.replaceAll("<S", "<b>");
		desc = desc.replaceAll("S>", "</b>");
		desc = desc.substring(1);
		return desc;
	}
	
	public static String removeFormattingTags(String desc){
		desc = desc.replaceAll("<E", "");
		desc = desc.replaceAll("E>", "");
		desc = desc.replaceAll("<S", "");
		desc = desc.replaceAll("S>", "");

		// Drops the first character as descToHtml does, so an empty input throws
		// StringIndexOutOfBoundsException.
		desc = desc.substring(1);
		return desc;
	}
	
	
	/**
	 * Appends each letter of Costanti.alfabeto to the initial. Example: "c" gives "ca", "cb" up to
	 * "cz", 26 items.
	 */
	public static ArrayList<String> primeLettereConLettera(String iniziale){
		var lista = new ArrayList<String>();
		
		for(String lettera : Costanti.alfabeto){
			lista.add(iniziale +lettera);
		}
		
		
		return lista ;
		
	}
	
}
