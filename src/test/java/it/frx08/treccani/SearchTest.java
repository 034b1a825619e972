/*
 * Tests the dictionary's search paths: the word wall's colouring and tap-to-open, the search box's
 * prefix suggestions, and submitted queries that fill a results list. Each test starts the app,
 * drives a view and calls settle() before reading results. It then finds the opened lemma screen
 * among Home.parent's embedded activities and checks its name and the static Home.livello or
 * Home.currExtra it left.
 */
package it.frx08.treccani;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import it.frx08.treccani.business.DizionarioHandler_2014;
import it.frx08.treccani.giunti.R;
import it.frx08.treccani.model.Lemma_2014;
import it.frx08.treccani.views.DettaglioLemma_2014;
import it.frx08.treccani.views.Home;
import it.frx08.treccani.views.ListaRicerca_2014;
import it.frx08.treccani.views.Welcome_2014_MURO;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class SearchTest extends AppTest {

	/**
	 * Looks up the wall activity embedded in Home.parent and flattens its muroScorrevole1 view
	 * into TextViews, so index 0 is the first word in view order.
	 */
	private static List<TextView> wallWords() {
		Welcome_2014_MURO wall = child(Home.parent, "Welcome_2014_MURO");
		List<TextView> out = new ArrayList<>();
		collect(wall.findViewById(R.id.muroScorrevole1), out);
		return out;
	}

	/**
	 * Depth first: a TextView is added and not descended into, a ViewGroup is searched child by
	 * child, and any other view is skipped.
	 */
	private static void collect(View v, List<TextView> out) {
		if (v instanceof TextView) {
			out.add((TextView) v);
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	@Test
	public void wallColoursWordsByPictureAndCardAndOpensTheTappedOne() {
		start();
		List<String> pictures = List.of("albero", "cane", "farfalla", "gatto", "mela", "sole");
		List<String> cards = List.of("acqua", "casa", "gatto", "libro", "musica");
		for (TextView word : wallWords()) {
			boolean picture = pictures.contains(word.getText().toString());
			boolean card = cards.contains(word.getText().toString());
			// Being in both lists wins: "gatto" is in both and must get 0xFFB5D1FE, "cane"
			// (pictures only) 0xFF78A0E8, "casa" (cards only) 0xFF4271B5, and any other word
			// 0xFF95BEFE.
			int colour = picture && card ? 0xFFB5D1FE : picture ? 0xFF78A0E8 : card ? 0xFF4271B5 : 0xFF95BEFE;
			// The cast requires each word's background to be a ColorDrawable; any other background
			// fails with ClassCastException.
			assertEquals(colour, ((ColorDrawable) word.getBackground()).getColor());
		}
		TextView first = wallWords().get(0);
		first.performClick();
		settle();
		DettaglioLemma_2014 lemma = child(Home.parent, "DettaglioLemma_2014");
		assertEquals(first.getText().toString(), name(lemma));
		assertEquals(3, Home.livello);
	}

	@Test
	public void suggestionsFollowThePrefixAndAPickedOneOpens() {
		MainActivity main = start();
		SearchView search = searchView(main);
		// Passing false sets the text without submitting, so only the suggestions update.
		search.setQuery("ca", false);
		settle();
		Cursor c = search.getSuggestionsAdapter().getCursor();
		List<String> shown = new ArrayList<>();
		for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
			// Column 1 of the suggestions cursor holds the shown word.
			shown.add(c.getString(1));
		}
		// Every expected entry starts with "ca" and they come in alphabetical order.
		assertEquals(List.of("cane", "carta", "casa", "cassetta", "castello"), shown);
		DettaglioLemma_2014 lemma = openFromSearch(main, "casa");
		assertEquals("casa", name(lemma));
		assertEquals("c_3", Home.currExtra);
		// A word that the dictionary lacks gives an empty lemma.
		assertNull(Lemma_2014.fetchLemmaFromDBFromString(
				new DizionarioHandler_2014(main).getReadableDatabase(), "c", "casetta").getId_univoco());
	}

	@Test
	public void submittingThreeLettersListsMatchesAndARowOpensItsOwnLemma() {
		MainActivity main = start();
		SearchView search = searchView(main);
		// A two-letter submit must not start the results activity.
		search.setQuery("ca", true);
		settle();
		assertNull(main.getLocalActivityManager().getActivity("ListaRicerca_2014"));
		search.setQuery("cas", true);
		settle();
		ListaRicerca_2014 results = child(main, "ListaRicerca_2014");
		ListView list = results.getListView();
		// Three rows match the three "cas" words seen among the "ca" suggestions: casa, cassetta,
		// castello.
		assertEquals(3, list.getCount());
		// Row 1 is the second match, cassetta, whose extra is c_4 where casa's was c_3.
		clickRow(list, 1);
		DettaglioLemma_2014 lemma = child(Home.parent, "DettaglioLemma_2014");
		assertEquals("cassetta", name(lemma));
		assertEquals("c_4", Home.currExtra);
	}
}
