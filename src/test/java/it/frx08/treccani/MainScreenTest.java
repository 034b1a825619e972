/*
 * Tests the main screen's navigation. It checks that each of the six drawer rows selects its tab
 * and that the home button brings the wall back. It also checks that the settings button and the
 * menu start Impostazioni and Info, and that Back right after start finishes the search tab's
 * group.
 */
package it.frx08.treccani;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import it.frx08.treccani.giunti.R;
import it.frx08.treccani.views.Home;
import it.frx08.treccani.views.Impostazioni;
import it.frx08.treccani.views.Info;

import org.junit.Test;

public class MainScreenTest extends AppTest {

	@Test
	public void drawerSwitchesToTabsAndHomeReturnsToTheWall() {
		MainActivity main = start();
		ListView drawer = (ListView) main.findViewById(R.id.drawer_list);
		assertEquals(6, drawer.getCount());
		// Walking down from 5 to 0 makes every click a real tab change, including the final return
		// to tab 0.
		for (int pos = 5; pos >= 0; pos--) {
			clickRow(drawer, pos);
			assertEquals(pos, MainActivity.tabHost.getCurrentTab());
		}
		// The wall is kept before home is pressed, so its visibility can be checked after the home
		// button has replaced it.
		View wall = child(Home.parent, "Welcome_2014_MURO").findViewById(R.id.muroScorrevole1);
		openFromSearch(main, "casa");
		clickRow(drawer, 2);
		main.findViewById(R.id.homeButton).performClick();
		settle();
		// The wall that the home button replaced gets no more updates from its rows' ticks.
		wall.setVisibility(View.INVISIBLE);
		settle();
		assertEquals(View.INVISIBLE, wall.getVisibility());
		assertEquals(0, MainActivity.tabHost.getCurrentTab());
		ViewGroup content = (ViewGroup) Home.parent.findViewById(R.id.home_contentWrapper);
		// The last child of the content wrapper is the one drawn on top, and it must hold a wall
		// again.
		View shown = content.getChildAt(content.getChildCount() - 1);
		assertTrue(shown.findViewById(R.id.muroScorrevole1) != null);
	}

	@Test
	public void settingsAndInfoOpenFromButtonAndMenu() {
		MainActivity main = start();
		main.findViewById(R.id.settingsButton).performClick();
		assertEquals(Impostazioni.class.getName(), nextStarted().getComponent().getClassName());
		shadowOf((Activity) main).clickMenuItem(R.id.menu_settings);
		assertEquals(Impostazioni.class.getName(), nextStarted().getComponent().getClassName());
		shadowOf((Activity) main).clickMenuItem(R.id.menu_info);
		assertEquals(Info.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void backRightAfterTheStartFinishesTheSearchTab() {
		MainActivity main = start();
		main.onBackPressed();
		// Nothing has been opened yet, so Back on the main screen closes Home's parent group.
		assertTrue(Home.parent.isFinishing());
	}
}
