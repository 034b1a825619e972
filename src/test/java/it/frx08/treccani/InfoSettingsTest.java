/*
 * Tests the info list, both inside its tab and started alone from the menu, and the settings
 * screen. On settings it checks that the preference summaries follow stored values. It also checks
 * that the two clear entries empty favourites or history only after a positive answer.
 */
package it.frx08.treccani;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.preference.Preference;
import android.widget.ListView;

import it.frx08.treccani.business.CronologiaOpenHelper_2014;
import it.frx08.treccani.business.PreferitiOpenHelper_2014;
import it.frx08.treccani.model.CronologiaItem_2014;
import it.frx08.treccani.model.Lemma_2014;
import it.frx08.treccani.model.PreferitiItem_2014;
import it.frx08.treccani.views.Impostazioni;
import it.frx08.treccani.views.Info;
import it.frx08.treccani.views.Web;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class InfoSettingsTest extends AppTest {

	/**
	 * The chooser wraps the real send intent; its first EMAIL recipient is returned.
	 */
	private static String target(Intent chooser) {
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		return send.getStringArrayExtra(Intent.EXTRA_EMAIL)[0];
	}

	private static void checkEntries(Info info) {
		ListView list = info.getListView();
		assertEquals(7, list.getCount());
		// Indexed by row: only rows 0, 3 and 4 open a local page in Web, and the other slots are
		// never read.
		String[] pages = { "struttura_e_uso.html", null, null, "copyright.html", "legenda.html" };
		for (int pos : new int[] { 0, 3, 4 }) {
			clickRow(list, pos);
			Intent web = nextStarted();
			assertEquals(Web.class.getName(), web.getComponent().getClassName());
			assertEquals(pages[pos], web.getStringExtra("url"));
		}
		// Row 1 opens an external view and rows 2 and 6 compose mail to two different addresses.
		// Row 5 asks through a list dialog whose item 1 opens a web address.
		clickRow(list, 1);
		assertEquals(Intent.ACTION_VIEW, nextStarted().getAction());
		clickRow(list, 2);
		assertEquals("supporto@example.org", target(nextStarted()));
		clickRow(list, 6);
		assertEquals("commerciale@example.org", target(nextStarted()));
		clickRow(list, 5);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("https://example.org/app/verbi", nextStarted().getDataString());
	}

	@Test
	public void infoEntriesWorkInTheTab() {
		MainActivity main = start();
		openTab(6);
		// Inside the tab, the list runs within the main screen under the id INFO.
		checkEntries(child(main, "INFO"));
	}

	@Test
	public void infoEntriesWorkFromTheMenu() {
		checkEntries(Robolectric.buildActivity(Info.class).setup().get());
	}

	@Test
	public void summariesFollowTheChoices() {
		Impostazioni settings = Robolectric.buildActivity(Impostazioni.class).setup().get();
		Preference size = settings.findPreference("Pref_GrandezzaFont");
		assertEquals("attuale: Media", size.getSummary());
		// Both values are changed while the screen is open, and both summaries are expected to
		// update at once.
		size.getSharedPreferences().edit().putString("Pref_GrandezzaFont", "Grande").putString("Pref_Font", "serif").commit();
		assertEquals("attuale: Grande", size.getSummary());
		assertEquals("attuale: serif", settings.findPreference("Pref_Font").getSummary());
	}

	/**
	 * Fires the clear entry's click handler, answers its confirmation dialog with the given button
	 * and lets background work finish.
	 */
	private static void answer(Preference clear, int button) {
		clear.getOnPreferenceClickListener().onPreferenceClick(clear);
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		settle();
	}

	@Test
	public void clearingAsksFirstAndOnlyYesEmpties() {
		Lemma_2014 lemma = new Lemma_2014();
		lemma.setIdx("c_3");
		lemma.setLemma("casa");
		PreferitiOpenHelper_2014 pref = PreferitiOpenHelper_2014.getInstance(RuntimeEnvironment.getApplication());
		CronologiaOpenHelper_2014 crono = CronologiaOpenHelper_2014.getInstance(RuntimeEnvironment.getApplication());
		pref.addPreferitiItem(new PreferitiItem_2014(lemma));
		crono.addCronologiaItem(new CronologiaItem_2014(lemma));
		Impostazioni settings = Robolectric.buildActivity(Impostazioni.class).setup().get();
		// A negative answer keeps the favourite. The positive one empties favourites but leaves
		// history, which only its own entry clears.
		answer(settings.findPreference("clear_pref"), DialogInterface.BUTTON_NEGATIVE);
		assertEquals(1, pref.fetchPreferiti().getCount());
		answer(settings.findPreference("clear_pref"), DialogInterface.BUTTON_POSITIVE);
		assertEquals(0, pref.fetchPreferiti().getCount());
		assertEquals(1, crono.fetchCronologia().getCount());
		answer(settings.findPreference("clear_crono"), DialogInterface.BUTTON_NEGATIVE);
		assertEquals(1, crono.fetchCronologia().getCount());
		answer(settings.findPreference("clear_crono"), DialogInterface.BUTTON_POSITIVE);
		assertEquals(0, crono.fetchCronologia().getCount());
	}
}
