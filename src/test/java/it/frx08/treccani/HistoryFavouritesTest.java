/*
 * Checks the history and favourites tabs against their databases. History is filled by opening
 * lemmas from search, or by adding items straight through its helper. Favourites are filled by the
 * star button on lemma screens. Both lists are read back through the cursors their adapters hold.
 */
package it.frx08.treccani;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.database.Cursor;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import it.frx08.treccani.business.CronologiaOpenHelper_2014;
import it.frx08.treccani.giunti.R;
import it.frx08.treccani.model.CronologiaItem_2014;
import it.frx08.treccani.model.Lemma_2014;
import it.frx08.treccani.views.Cronologia_2014;
import it.frx08.treccani.views.DettaglioLemma_2014;
import it.frx08.treccani.views.ListaLemmiCronologia_2014;
import it.frx08.treccani.views.ListaLemmiPreferiti_2014;
import it.frx08.treccani.views.Preferiti_2014;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class HistoryFavouritesTest extends AppTest {

	/**
	 * Column 2 of each row's cursor holds the lemma's name.
	 */
	private static List<String> rows(ListView list) {
		List<String> names = new ArrayList<>();
		for (int i = 0; i < list.getCount(); i++) {
			names.add(((Cursor) list.getItemAtPosition(i)).getString(2));
		}
		return names;
	}

	@Test
	public void historyListsNewestFirstOpensARowAndRemovesOnLongPress() {
		MainActivity main = start();
		openFromSearch(main, "casa");
		openFromSearch(main, "mare");
		openFromSearch(main, "neve");
		openTab(4);
		ListView list = ((ListaLemmiCronologia_2014) child(Cronologia_2014.group, "ListaLemmiCronologia_2014")).getListView();
		// The newest visit comes first, so neve, opened last, is on top.
		assertEquals(List.of("neve", "mare", "casa"), rows(list));
		// Opening mare from the list records another visit, which moves it to the top: mare, neve,
		// casa.
		clickRow(list, 1);
		assertEquals("mare", name(DettaglioLemma_2014.group));
		assertEquals(2, Cronologia_2014.livello);
		assertEquals("m_1", Cronologia_2014.currLemma);
		DettaglioLemma_2014.group.onBackPressed();
		assertEquals(1, Cronologia_2014.livello);
		// After that reorder, position 2 is casa; confirming the dialog deletes it and the list
		// shows mare and neve.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 2, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		assertEquals(List.of("mare", "neve"), rows(list));
	}

	@Test
	public void historyKeepsTheNewestHundredAndMovesARevisitToTheTop() {
		CronologiaOpenHelper_2014 crono = CronologiaOpenHelper_2014.getInstance(RuntimeEnvironment.getApplication());
		// 102 distinct entries overflow the cap of 100, so the oldest two, a_1 and a_2, are
		// dropped.
		for (int i = 1; i <= 102; i++) {
			Lemma_2014 lemma = new Lemma_2014();
			lemma.setIdx("a_" + i);
			lemma.setLemma("parola" + i);
			crono.addCronologiaItem(new CronologiaItem_2014(lemma));
		}
		Lemma_2014 again = new Lemma_2014();
		again.setIdx("a_50");
		again.setLemma("parola50");
		// Re-adding a_50 moves it to the top instead of storing a duplicate, so the count stays
		// 100. The order becomes a_50, a_102, a_101, and so on down to a_3.
		crono.addCronologiaItem(new CronologiaItem_2014(again));
		Cursor c = crono.fetchCronologia();
		assertEquals(100, c.getCount());
		// The returned cursor is expected to be on its first row already, since no move is made
		// before reading.
		assertEquals("a_50", c.getString(1));
		c.moveToNext();
		assertEquals("a_102", c.getString(1));
		c.moveToLast();
		assertEquals("a_3", c.getString(1));
	}

	@Test
	public void favouritesFollowEveryChangeAndARowOpensItsOwnLemma() {
		MainActivity main = start();
		openTab(5);
		ListView list = ((ListaLemmiPreferiti_2014) child(Preferiti_2014.group, "ListaLemmiPreferiti_2014")).getListView();
		// The list stays open while lemmas are starred from the search tab, so its later contents
		// show that it follows database changes without being reopened.
		assertEquals(0, list.getCount());
		openTab(0);
		for (String word : new String[] { "casa", "mare", "neve" }) {
			openFromSearch(main, word).findViewById(R.id.dettaglioLemma_preferitiBtn).performClick();
		}
		// A second tap on the star of the lemma still shown, neve, unstars it, leaving casa and
		// mare.
		DettaglioLemma_2014.group.findViewById(R.id.dettaglioLemma_preferitiBtn).performClick();
		settle();
		assertEquals(List.of("casa", "mare"), rows(list));
		openTab(5);
		clickRow(list, 0);
		assertEquals("casa", name(DettaglioLemma_2014.group));
		assertEquals(2, Preferiti_2014.livello);
		// casa is stored under the index c_3.
		assertEquals("c_3", Preferiti_2014.currLemma);
		// MENU sent to the group reaches the lemma screen and hides its options bar.
		Preferiti_2014.group.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		assertEquals(View.GONE, DettaglioLemma_2014.group.findViewById(R.id.dettaglioLemma_optionsBar).getVisibility());
		DettaglioLemma_2014.group.onBackPressed();
		settle();
		// Back from the lemma returns the group to its list activity.
		assertEquals(ListaLemmiPreferiti_2014.class, Preferiti_2014.group.getLocalActivityManager().getCurrentActivity().getClass());
	}
}
