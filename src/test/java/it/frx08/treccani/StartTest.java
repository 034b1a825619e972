package it.frx08.treccani;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import it.frx08.treccani.giunti.R;
import it.frx08.treccani.views.Home;
import it.frx08.treccani.views.Welcome_2014_MURO;

import java.util.List;

import org.junit.Test;

public class StartTest extends AppTest {

	@Test
	public void splashAndLogInOpenTheMainScreenWithTheWall() {
		start();
		assertEquals(7, MainActivity.tabHost.getTabWidget().getTabCount());
		assertEquals(0, MainActivity.tabHost.getCurrentTab());
		Welcome_2014_MURO wall = child(Home.parent, "Welcome_2014_MURO");
		List<String> words = StartApp.words(wall.findViewById(R.id.muroScorrevole1));
		assertTrue(words.size() > 10);
		assertTrue(words.contains("albero") || words.contains("casa") || words.contains("mare"));
	}
}
