/*
 * Tests the lemma screen reached from search. It covers the name and HTML body, each markup kind
 * turned into HTML, and the history record of each visit. It also covers the favourite star in
 * both directions, the text size limits, sharing and copying, and the legend, basic-vocabulary,
 * card and picture buttons. Last, it checks that setting changes made while the screen is open
 * take effect at once.
 */
package it.frx08.treccani;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebSettings.TextSize;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import it.frx08.treccani.business.CronologiaOpenHelper_2014;
import it.frx08.treccani.business.PreferitiOpenHelper_2014;
import it.frx08.treccani.giunti.R;
import it.frx08.treccani.model.Lemma_2014;
import it.frx08.treccani.model.PreferitiItem_2014;
import it.frx08.treccani.views.DettaglioLemma_2014;
import it.frx08.treccani.views.Web;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LemmaTest extends AppTest {

	/**
	 * The body is loaded with loadDataWithBaseURL, so the shadow's last data is the generated
	 * page.
	 */
	private static String page(DettaglioLemma_2014 lemma) {
		WebView wv = (WebView) lemma.findViewById(R.id.dettaglioLemma_descrizione_WV);
		return shadowOf(wv).getLastLoadDataWithBaseURL().data;
	}

	private static void click(DettaglioLemma_2014 lemma, int id) {
		lemma.findViewById(id).performClick();
		settle();
	}

	/**
	 * Gives the resource id the button's drawable was made from, which tells the star's states
	 * apart.
	 */
	private static int icon(DettaglioLemma_2014 lemma, int id) {
		return shadowOf(((ImageButton) lemma.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void showsTheLemmaAsHtmlAndRecordsTheVisit() {
		DettaglioLemma_2014 lemma = openFromSearch(start(), "casa");
		assertEquals("casa", name(lemma));
		assertTrue(page(lemma).contains("<span class=\"genere\">s.f.</span> <span class=\"fonetica\">cà-sa</span>"));
		// The page's fonts are assets, which a page loads only from an asset base.
		WebView wv = (WebView) lemma.findViewById(R.id.dettaglioLemma_descrizione_WV);
		assertEquals("file:///android_asset/", shadowOf(wv).getLastLoadDataWithBaseURL().baseUrl);
		CronologiaOpenHelper_2014 crono = CronologiaOpenHelper_2014.getInstance(RuntimeEnvironment.getApplication());
		// Column 1 of the history cursor holds the index; casa's visit is stored as c_3 and comes
		// first.
		assertEquals("c_3", crono.fetchCronologia().getString(1));
	}

	@Test
	public void markupBecomesHtml() {
		MainActivity main = start();
		String dolce = page(openFromSearch(main, "dolce"));
		// Each lemma covers one markup kind: numbered senses, expressions with their square mark,
		// sector labels, cross references, quotations and the rhombus mark.
		assertTrue(dolce.contains("<span class=\"numeri_puntati\">2.</span> <strong>s.m.</strong> Torta"));
		String albero = page(openFromSearch(main, "albero"));
		assertTrue(albero.contains("<span class=\"espressioni\"><span class=\"quadrato\">■</span> <i>albero genealogico</i>:"));
		assertTrue(page(openFromSearch(main, "bosco")).contains("<span class=\"settore\">(botanica)</span>"));
		assertTrue(page(openFromSearch(main, "amico")).contains("<span class=\"rimando\">→ vedi anche compagno</span>"));
		assertTrue(page(openFromSearch(main, "musica")).contains("<span class=\"citazione\">«La musica unisce»</span>"));
		assertTrue(page(openFromSearch(main, "gatto")).contains("<span class=\"rombo\">⬥</span>"));
	}

	@Test
	public void favouriteTogglesBothWays() {
		MainActivity main = start();
		DettaglioLemma_2014 lemma = openFromSearch(main, "mare");
		// The lookup is made with an item holding only the index m_1, the key for mare.
		PreferitiItem_2014 item = new PreferitiItem_2014(new Lemma_2014());
		item.getLemma().setIdx("m_1");
		PreferitiOpenHelper_2014 pref = PreferitiOpenHelper_2014.getInstance(RuntimeEnvironment.getApplication());
		click(lemma, R.id.dettaglioLemma_preferitiBtn);
		assertTrue(pref.inPreferiti(item));
		assertEquals("Lemma aggiunto ai preferiti", ShadowToast.getTextOfLatestToast());
		// Right after the tap the button shows add_preferiti_on. A screen opened afresh for a
		// starred lemma shows pref_btn_true, and unstarring switches back to add_preferiti.
		assertEquals(R.drawable.add_preferiti_on, icon(lemma, R.id.dettaglioLemma_preferitiBtn));
		assertEquals(R.drawable.pref_btn_true, icon(openFromSearch(main, "mare"), R.id.dettaglioLemma_preferitiBtn));
		// After mare is opened again, the screen shown is DettaglioLemma_2014.group, so the second
		// tap goes there.
		click(DettaglioLemma_2014.group, R.id.dettaglioLemma_preferitiBtn);
		assertFalse(pref.inPreferiti(item));
		assertEquals("Lemma rimosso dai preferiti", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.add_preferiti, icon(DettaglioLemma_2014.group, R.id.dettaglioLemma_preferitiBtn));
	}

	@Test
	public void textGrowsAndShrinksWithinItsLimits() {
		DettaglioLemma_2014 lemma = openFromSearch(start(), "casa");
		WebView wv = (WebView) lemma.findViewById(R.id.dettaglioLemma_descrizione_WV);
		ImageButton inc = (ImageButton) lemma.findViewById(R.id.dettaglioLemma_textIncBtn);
		ImageButton dec = (ImageButton) lemma.findViewById(R.id.dettaglioLemma_textDecBtn);
		// The range is SMALLER to LARGER, and a press at a limit changes nothing. Two presses up
		// from NORMAL stop at LARGER and dim inc to alpha 70. Three presses down stop at SMALLER,
		// dim dec and bring inc back to 250.
		assertEquals(TextSize.NORMAL, wv.getSettings().getTextSize());
		click(lemma, R.id.dettaglioLemma_textIncBtn);
		click(lemma, R.id.dettaglioLemma_textIncBtn);
		assertEquals(TextSize.LARGER, wv.getSettings().getTextSize());
		assertEquals(70, inc.getImageAlpha());
		click(lemma, R.id.dettaglioLemma_textDecBtn);
		click(lemma, R.id.dettaglioLemma_textDecBtn);
		click(lemma, R.id.dettaglioLemma_textDecBtn);
		assertEquals(TextSize.SMALLER, wv.getSettings().getTextSize());
		assertEquals(250, inc.getImageAlpha());
		assertEquals(70, dec.getImageAlpha());
	}

	@Test
	public void sharesAndCopiesTheLemmaWithItsDescription() {
		DettaglioLemma_2014 lemma = openFromSearch(start(), "musica");
		click(lemma, R.id.dettaglioLemma_shareBtn);
		Intent share = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		String text = share.getStringExtra(Intent.EXTRA_TEXT);
		// The shared text is the name, a dash, then the description as plain text with its markup
		// removed.
		assertEquals("musica - s.f. mù-si-ca 1. Arte di combinare suoni e ritmi. «La musica unisce»", text);
		click(lemma, R.id.dettaglioLemma_copyBtn);
		ClipboardManager clip = (ClipboardManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CLIPBOARD_SERVICE);
		// Copy puts exactly the shared text on the clipboard.
		assertEquals(text, clip.getText().toString());
	}

	@Test
	public void legendBasicVocabularyCardAndPicture() {
		MainActivity main = start();
		DettaglioLemma_2014 casa = openFromSearch(main, "casa");
		click(casa, R.id.dettaglioLemma_legend);
		assertTrue(ShadowToast.getTextOfLatestToast().contains("categorie grammaticali"));
		click(casa, R.id.dettaglioLemma_vocbase);
		assertTrue(ShadowToast.getTextOfLatestToast().endsWith("= USO FREQUENTE"));
		// casa has a card, opened in Web as schede/c_3.html, and no picture.
		click(casa, R.id.img_scheda);
		Intent card = nextStarted();
		assertEquals(Web.class.getName(), card.getComponent().getClassName());
		assertEquals("schede/c_3.html", card.getStringExtra("url"));
		assertNull(((ImageButton) casa.findViewById(R.id.dettaglioLemma_image)).getDrawable());

		// cane is the reverse case: no card, so a toast says it is missing, and a picture that
		// opens in a dialog.
		DettaglioLemma_2014 cane = openFromSearch(main, "cane");
		click(cane, R.id.dettaglioLemma_vocbase);
		assertTrue(ShadowToast.getTextOfLatestToast().endsWith("= USO FREQUENTE"));
		click(cane, R.id.img_scheda);
		assertTrue(ShadowToast.getTextOfLatestToast().contains("Non è disponibile"));
		assertNotNull(((ImageButton) cane.findViewById(R.id.dettaglioLemma_image)).getDrawable());
		click(cane, R.id.dettaglioLemma_image);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());

		// cassetta is not marked as frequent, unlike casa and cane.
		click(openFromSearch(main, "cassetta"), R.id.dettaglioLemma_vocbase);
		assertTrue(ShadowToast.getTextOfLatestToast().endsWith("= USO NON FREQUENTE"));
	}

	@Test
	public void followsTheSettingsWhileOpen() {
		DettaglioLemma_2014 lemma = openFromSearch(start(), "casa");
		// Three settings changed while the lemma is open must apply without reopening it. The
		// toolbar is hidden, Grande gives LARGER text and serif becomes the name's typeface.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("Pref_ShowBarraStrumenti", false).putString("Pref_GrandezzaFont", "Grande")
				.putString("Pref_Font", "serif").commit();
		settle();
		assertEquals(View.GONE, lemma.findViewById(R.id.dettaglioLemma_optionsBar).getVisibility());
		WebView wv = (WebView) lemma.findViewById(R.id.dettaglioLemma_descrizione_WV);
		assertEquals(TextSize.LARGER, wv.getSettings().getTextSize());
		assertEquals(Typeface.SERIF, ((TextView) lemma.findViewById(R.id.dettaglioLemma_nomeLemma)).getTypeface());
	}
}
