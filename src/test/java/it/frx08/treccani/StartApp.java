/*
 * Starts the app and prints the tab titles and the words on the main screen's wall, as an example
 * to run rather than a check. Its words() helper also reads the wall for StartTest.
 */
package it.frx08.treccani;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TabWidget;
import android.widget.TextView;

import it.frx08.treccani.giunti.R;
import it.frx08.treccani.views.Home;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * The start command's example: starts the app under Robolectric and prints the main screen.
 */
public class StartApp extends AppTest {

	@Test
	public void run() {
		MainActivity main = start();
		TabWidget tabs = MainActivity.tabHost.getTabWidget();
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < tabs.getChildCount(); i++) {
			// Each tab's title is read from the tab_title TextView inside its indicator.
			titles.add(((TextView) tabs.getChildAt(i).findViewById(R.id.tab_title)).getText().toString());
		}
		System.out.println("Tabs: " + titles);
		System.out.println("Wall: " + words(Home.parent.getLocalActivityManager().getActivity("Welcome_2014_MURO")
				.findViewById(R.id.muroScorrevole1)));
	}

	/** The words that a view shows, in order. */
	public static List<String> words(View v) {
		// A TextView contributes its text, a ViewGroup its children's words in child order, and
		// any other view nothing.
		List<String> out = new ArrayList<>();
		if (v instanceof TextView) {
			out.add(((TextView) v).getText().toString());
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				out.addAll(words(((ViewGroup) v).getChildAt(i)));
			}
		}
		return out;
	}
}
