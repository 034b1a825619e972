/*
 * Tests the alphabetical index tab. The list must hold 61 words in strictly ascending order, and a
 * row opens its lemma inside the Indice group. The side letter bar must scroll the list to the
 * first word of the touched letter, or of the next letter when the touched one has no words.
 */
package it.frx08.treccani;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import it.frx08.treccani.giunti.R;
import it.frx08.treccani.views.DettaglioLemma_2014;
import it.frx08.treccani.views.Indice;
import it.frx08.treccani.views.ListaAlfabeto_2014;

import org.junit.Test;

public class IndexTest extends AppTest {

	/**
	 * Every test starts the app and switches to tab 1, the index.
	 */
	private static ListaAlfabeto_2014 index() {
		start();
		openTab(1);
		return child(Indice.group, "ListaAlfabeto_2014");
	}

	@Test
	public void listsEveryWordAndARowOpensItsLemmaUntilBack() {
		ListView list = index().getListView();
		assertEquals(61, list.getCount());
		// Requiring compareTo < 0 between neighbours checks both the order and that no word
		// appears twice.
		for (int i = 1; i < list.getCount(); i++) {
			assertTrue(((String) list.getItemAtPosition(i - 1)).compareTo((String) list.getItemAtPosition(i)) < 0);
		}
		assertEquals("abete", list.getItemAtPosition(0));
		assertEquals("zucchero", list.getItemAtPosition(60));
		// Row 9 is bottiglia; opening it raises the group's level from 1 to 2.
		clickRow(list, 9);
		assertEquals("bottiglia", name(child(Indice.group, "DettaglioLemma_2014")));
		assertEquals(2, Indice.livello);
		Indice.group.onBackPressed();
		settle();
		assertEquals(1, Indice.livello);
		assertEquals(ListaAlfabeto_2014.class, Indice.group.getLocalActivityManager().getCurrentActivity().getClass());
		// Back on the list, at level 1, leaves the index and returns to tab 0.
		Indice.group.onBackPressed();
		assertEquals(0, MainActivity.tabHost.getCurrentTab());
	}

	@Test
	public void rowsMapToTheirLetterAndPlaceOverArrayLettere() {
		ListView list = index().getListView();
		// the first and last rows of a letter, the letters h to k having none
		int[] rows = { 0, 5, 6, 30, 31, 60 };
		String[] words = { "abete", "arancia", "barca", "gioco", "lago", "zucchero" };
		for (int i = 0; i < rows.length; i++) {
			clickRow(list, rows[i]);
			assertEquals(words[i], name(child(Indice.group, "DettaglioLemma_2014")));
			Indice.group.back();
			// The list is looked up again after each back, and the next row is tapped on that
			// list.
			settle();
			list = ((ListaAlfabeto_2014) child(Indice.group, "ListaAlfabeto_2014")).getListView();
		}
	}

	@Test
	public void letterBarJumpsToTheLettersFirstWord() {
		ListaAlfabeto_2014 index = index();
		View bar = index.findViewById(R.id.barraLateraleLettere1);
		assertEquals(View.VISIBLE, index.findViewById(R.id.barraLateraleLettere1_ll).getVisibility());
		// c, h (no words: the next letter, l) and n
		int[] letters = { 2, 7, 13 };
		String[] first = { "cane", "lago", "nave" };
		for (int i = 0; i < letters.length; i++) {
			// Bar children are counted from 0 in alphabet order, so index 2 is c, 7 is h and 13 is
			// n.
			View letter = ((android.view.ViewGroup) bar).getChildAt(letters[i]);
			long now = SystemClock.uptimeMillis();
			// A down and an up two pixels inside the letter's top edge act as a tap on that
			// letter.
			bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 2, letter.getTop() + 2, 0));
			bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 2, letter.getTop() + 2, 0));
			settle();
			ListView list = index.getListView();
			assertEquals(first[i], list.getItemAtPosition(list.getFirstVisiblePosition()));
		}
	}
}
