/*
 * Drives the Gallery and Approfondimenti tabs end to end. Each test opens the tab, checks the
 * sorted row names and opens a row's second screen, a picture or a card. It then goes on to that
 * entry's lemma and backs out one screen at a time. Along the way it checks the group's shared
 * level counter, until Back on the list returns the main screen to its first tab.
 */
package it.frx08.treccani;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import it.frx08.treccani.giunti.R;
import it.frx08.treccani.views.Approfondimenti;
import it.frx08.treccani.views.DettaglioLemma_2014;
import it.frx08.treccani.views.Gallery;
import it.frx08.treccani.views.Image;
import it.frx08.treccani.views.ListaLemmiApprofondimenti;
import it.frx08.treccani.views.ListaLemmiGallery;
import it.frx08.treccani.views.Scheda;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class GalleryCardsTest extends AppTest {

	/**
	 * Builds every row through the adapter instead of reading the shown children, so rows outside
	 * the visible part are read too.
	 */
	private static List<String> rowNames(ListView list) {
		List<String> names = new ArrayList<>();
		for (int i = 0; i < list.getCount(); i++) {
			names.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.textView1)).getText().toString());
		}
		return names;
	}

	@Test
	public void galleryRowOpensThePictureThenTheLemmaAndBackStepsDown() {
		start();
		openTab(2);
		ListView list = ((ListaLemmiGallery) child(Gallery.group, "ListaLemmiGallery")).getListView();
		assertEquals(List.of("albero", "cane", "farfalla", "gatto", "mela", "sole"), rowNames(list));
		// Row 1 is "cane", which the group records under its index c_1 while raising the level
		// from 1 to 2.
		clickRow(list, 1);
		Image image = child(Gallery.group, "Image");
		assertEquals(2, Gallery.livello);
		assertEquals("c_1", Gallery.currLemma);
		ImageView picture = (ImageView) image.findViewById(R.id.imageView1);
		// A drawable with this intrinsic width shows that the row's picture was set on the image
		// view.
		assertEquals(240, picture.getDrawable().getIntrinsicWidth());
		// Tapping the picture opens it in a dialog.
		picture.performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		image.findViewById(R.id.button1).performClick();
		settle();
		assertEquals(3, Gallery.livello);
		assertEquals("cane", name(DettaglioLemma_2014.group));
		// Each Back lowers the level by one: 3 to 2 from the lemma, 2 to 1 from the picture, and
		// Back on the list moves the tab host to tab 0.
		DettaglioLemma_2014.group.onBackPressed();
		assertEquals(2, Gallery.livello);
		image.onBackPressed();
		assertEquals(1, Gallery.livello);
		Gallery.group.onBackPressed();
		assertEquals(0, MainActivity.tabHost.getCurrentTab());
	}

	@Test
	public void cardRowOpensTheCardThenTheLemmaAndBackStepsDown() {
		start();
		openTab(3);
		ListView list = ((ListaLemmiApprofondimenti) child(Approfondimenti.group, "ListaLemmiApprofondimenti")).getListView();
		assertEquals(List.of("acqua", "casa", "gatto", "libro", "musica"), rowNames(list));
		// Row 1 is "casa", whose card index is c_3, so the card's web view loads
		// html/schede/c_3.html.
		clickRow(list, 1);
		Scheda card = child(Approfondimenti.group, "Scheda");
		assertEquals(2, Approfondimenti.livello);
		assertEquals("file:///android_asset/html/schede/c_3.html",
				shadowOf((WebView) card.findViewById(R.id.webView1)).getLastLoadedUrl());
		card.findViewById(R.id.button1).performClick();
		settle();
		assertEquals(3, Approfondimenti.livello);
		assertEquals("c_3", Approfondimenti.currLemma);
		assertEquals("casa", name(DettaglioLemma_2014.group));
		// The same stepping as in the gallery: 3 to 2 from the lemma, 2 to 1 from the card, then
		// tab 0.
		DettaglioLemma_2014.group.onBackPressed();
		assertEquals(2, Approfondimenti.livello);
		card.onBackPressed();
		assertEquals(1, Approfondimenti.livello);
		Approfondimenti.group.onBackPressed();
		assertEquals(0, MainActivity.tabHost.getCurrentTab());
	}
}
