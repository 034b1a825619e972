/*
 * Tests start-up. The app must reach the main screen with seven tabs, the first one selected, and
 * a wall made only of listed words. Pressing back during the splash must start no other activity.
 * Words passed to setTermini must be laid out once each, in the given order.
 */
package it.frx08.treccani;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import it.frx08.treccani.giunti.R;
import it.frx08.treccani.views.Home;
import it.frx08.treccani.views.MuroScorrevole;
import it.frx08.treccani.views.Welcome_2014_MURO;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends AppTest {

	@Test
	public void splashAndLogInOpenTheMainScreenWithTheWall() throws IOException {
		start();
		assertEquals(7, MainActivity.tabHost.getTabWidget().getTabCount());
		assertEquals(0, MainActivity.tabHost.getCurrentTab());
		Welcome_2014_MURO wall = child(Home.parent, "Welcome_2014_MURO");
		List<String> words = StartApp.words(wall.findViewById(R.id.muroScorrevole1));
		assertTrue(words.size() > 10);
		// The wall picks at random: each word it shows is a lemma of the app's list file.
		BufferedReader list = new BufferedReader(
				new InputStreamReader(wall.getAssets().open("elenco_lungo_2.txt"), StandardCharsets.UTF_8));
		// Each line of the list file is split on ';' and only its first field is kept.
		Set<String> listed = list.lines().map(line -> line.split(";")[0]).collect(Collectors.toSet());
		assertTrue(listed.containsAll(words));
	}

	@Test
	public void backDuringTheSplashOpensNoLogIn() {
		// Built directly so that back can be pressed while the splash is still the current screen.
		Splash_2014 splash = Robolectric.buildActivity(Splash_2014.class).setup().get();
		settle();
		splash.onBackPressed();
		// Five rounds of settling, each followed by three seconds of main-looper time (15 seconds
		// in all), give any delayed start time to fire.
		for (int i = 0; i < 5; i++) {
			settle();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		}
		// Nothing may have been started from the splash.
		assertNull(shadowOf(splash).getNextStartedActivity());
	}

	@Test
	public void wallShowsEachWordOnceAndNewWordsReplaceTheOldRows() {
		start();
		MuroScorrevole wall = (MuroScorrevole) child(Home.parent, "Welcome_2014_MURO").findViewById(R.id.muroScorrevole1);
		// 20 words make 4 rows of 5 while the wall is at least 200 dp high.
		List<String> given = new ArrayList<>();
		for (int i = 0; i < 20; i++) {
			given.add("parola" + i);
		}
		// Each word becomes a "word;1;0;0" record, the same ';'-separated form whose first field
		// the list file holds.
		wall.setTermini(given.stream().map(w -> w + ";1;0;0").toArray(String[]::new));
		settle();
		// The words must come back in the given order, each once, with none of the wall's earlier
		// words left.
		assertEquals(given, StartApp.words(wall));
	}
}
