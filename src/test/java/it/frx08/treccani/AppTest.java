package it.frx08.treccani;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import it.frx08.treccani.business.CronologiaOpenHelper_2014;
import it.frx08.treccani.business.PreferitiOpenHelper_2014;
import it.frx08.treccani.giunti.R;
import it.frx08.treccani.host.Host;
import it.frx08.treccani.utils.Costanti;
import it.frx08.treccani.views.DettaglioLemma_2014;
import it.frx08.treccani.views.Home;
import it.frx08.treccani.views.LogIn;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Runs the app as it starts on a device: splash, login screen, main screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { Host.TabHostShadow.class, Host.TabSpecShadow.class, Host.ActivityShadow.class,
		Host.ActivityGroupShadow.class, Host.TabActivityShadow.class, Host.SdkSandboxShadow.class })
public abstract class AppTest {

	@Before
	public void forgetSingletons() throws Exception {
		// Each test has its own application and data folder; the helpers keep the first context.
		for (Class<?> c : new Class<?>[] { CronologiaOpenHelper_2014.class, PreferitiOpenHelper_2014.class }) {
			Field f = c.getDeclaredField("instance");
			f.setAccessible(true);
			f.set(null, null);
		}
		// Costanti.ultimo is static as well and would otherwise carry over from the previous test.
		Costanti.ultimo = null;
	}

	/** Lets background work finish and runs what it posted to the main thread. */
	public static void settle() {
		// Idling alone does not wait for background threads. Ten rounds with 60 ms sleeps give
		// them real time to post their results.
		for (int i = 0; i < 10; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(60);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		// A final idle runs whatever was posted during the last sleep.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps row pos of a list, as shown, or as its adapter makes it when it is not shown. */
	public static void clickRow(ListView list, int pos) {
		// getChildAt counts only the rows on screen, so the position is made relative to the first
		// visible row.
		View row = list.getChildAt(pos - list.getFirstVisiblePosition());
		if (row == null) {
			// A row built by the adapter is not attached to the list. It only serves as the
			// clicked view.
			row = list.getAdapter().getView(pos, null, list);
		}
		list.performItemClick(row, pos, list.getItemIdAtPosition(pos));
		settle();
	}

	/** The activity that a group runs under id. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T child(ActivityGroup group, String id) {
		return (T) group.getLocalActivityManager().getActivity(id);
	}

	/** The next activity that the app asked to start. */
	public static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** The name that a lemma screen shows. */
	public static String name(DettaglioLemma_2014 lemma) {
		return ((TextView) lemma.findViewById(R.id.dettaglioLemma_nomeLemma)).getText().toString();
	}

	/** Taps tab i of the main screen. */
	public static void openTab(int i) {
		MainActivity.tabHost.getTabWidget().getChildAt(i).performClick();
		settle();
	}

	public static SearchView searchView(MainActivity main) {
		return (SearchView) shadowOf((Activity) main).getOptionsMenu().findItem(R.id.menu_search).getActionView();
	}

	/** Types word in the action bar's search and picks it among the suggestions. */
	public static DettaglioLemma_2014 openFromSearch(MainActivity main, String word) {
		SearchView search = searchView(main);
		search.setQuery(word, false);
		settle();
		Cursor c = search.getSuggestionsAdapter().getCursor();
		int pos = 0;
		// Column 1 holds the suggestion text, and other words may come first. If nothing matches,
		// pos ends one past the last row.
		while (c.moveToPosition(pos) && !c.getString(1).equals(word)) {
			pos++;
		}
		AutoCompleteTextView text = (AutoCompleteTextView) search.findViewById(
				Resources.getSystem().getIdentifier("search_src_text", "id", "android"));
		// The inner text box's listener is called directly, as a tap on a suggestion would call
		// it.
		text.getOnItemClickListener().onItemClick(null, null, pos, 0);
		settle();
		// The picked word opens inside the Home group under this id.
		return child(Home.parent, "DettaglioLemma_2014");
	}

	/** Starts Splash_2014 and follows it, through LogIn's trial button, to MainActivity. */
	public static MainActivity start() {
		Splash_2014 splash = Robolectric.buildActivity(Splash_2014.class).setup().get();
		Intent toLogIn = null;
		// The splash waits before it starts LogIn. Twenty rounds of 3 seconds give it up to a
		// minute of clock time.
		for (int i = 0; i < 20 && toLogIn == null; i++) {
			settle();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
			toLogIn = shadowOf(splash).getNextStartedActivity();
		}
		LogIn logIn = Robolectric.buildActivity(LogIn.class, toLogIn).setup().get();
		logIn.findViewById(R.id.prova_btn).performClick();
		// The trial button's intent is read from the login activity's shadow and used to build
		// MainActivity.
		Intent toMain = shadowOf(logIn).getNextStartedActivity();
		MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
		settle();
		return main;
	}
}
