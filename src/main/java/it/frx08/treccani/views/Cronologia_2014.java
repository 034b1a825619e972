/*
 * Hosts a tab as a stack of child activity views, starting from the history list. Screens are
 * pushed through the static group's replaceView, which also points Costanti.ultimo at this group.
 * back pops the stack or, at the root, selects the first tab of the main tab host instead of
 * finishing. Level 2, the detailed lemma screen, is saved through currLemma and rebuilt on
 * restore.
 */
package it.frx08.treccani.views;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import it.frx08.treccani.MainActivity;
import it.frx08.treccani.giunti.R;
import it.frx08.treccani.utils.Costanti;

import java.util.ArrayList;

public class Cronologia_2014 extends ActivityGroup {

	public static Cronologia_2014 group;
	public static Activity current;
	/**
	 * Depth of the visible screen: 0 after onCreate, then the remaining history size after each
	 * back.
	 */
	public static int livello;
	public static String currLemma;
	private ArrayList<View> history;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		history = new ArrayList<View>();
		group = this;

		Intent i = new Intent(this, ListaLemmiCronologia_2014.class);
		livello = 0;
		View view = getLocalActivityManager().startActivity("ListaLemmiCronologia_2014", i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView();

		replaceView(view);
	}

	public void replaceView(View v) {
		history.add(v);
		Costanti.ultimo = this;
		setContentView(v);
	}

	public void back() {
		// More than one view means a screen lies beneath; for example two views drop to one and
		// livello becomes 1.
		if (history.size() > 1) {
			history.remove(history.size() - 1);
			livello = history.size();
			setContentView(history.get(history.size() - 1));
			Log.i("#####", "Yes-OnBack");
		} else {
			Log.i("#####", "Finish");
			// With just the root left, the first tab of the main tab host is selected and this
			// group stays alive.
			MainActivity.tabHost.getTabWidget().getChildAt(0).performClick();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Il salvataggio dello stato avverrà su base numerica, in base al livello corrente
		outState.putInt("livello", livello);

		// Only level 2 has anything to save beyond the level number.
		if (livello == 2) // se siamo nel dettaglio
			outState.putString("currLemma", currLemma);

		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Il ripristino dello stato sarà subordinato al livello salvato durante onSaveInstaceState
		livello = savedInstanceState.getInt("livello");

		// Se eravamo nela scheda avanzata:
		if (livello == 2) {
			String lettere = savedInstanceState.getString("currLemma");
			Intent i = new Intent(this, DettaglioLemma_2014.class);
			// lettera is the first character of currLemma and li is the segment after its first
			// underscore; for x_y these are x and y.
			i.putExtra("lettera", lettere.substring(0, 1));
			i.putExtra("li", lettere.split("_")[1]);
			View view = group.getLocalActivityManager().startActivity("DettaglioLemma_2014", i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView();
			livello = 2;
			currLemma = lettere;
			// The rebuilt screen sits above the root list that onCreate already pushed, so back
			// returns to that list.
			group.replaceView(view);
			// Gives the restored decor view input focus once it has become the content view.
			view.setFocusable(true);
			view.requestFocus();
		}
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onBackPressed() {
		group.back();
		return;
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			// Menu toggles the options bar only when Indice.current is a DettaglioLemma_2014, and
			// the key is consumed; otherwise default handling applies.
			case KeyEvent.KEYCODE_MENU:
				// Controllo se opzioni lemma VISIBLE - GONE
				if (Indice.current.getClass().equals(DettaglioLemma_2014.class)) {
					LinearLayout optionsBar = (LinearLayout) Indice.current.findViewById(R.id.dettaglioLemma_optionsBar);
					if (optionsBar.getVisibility() == View.VISIBLE)
						optionsBar.setVisibility(View.GONE);
					else
						optionsBar.setVisibility(View.VISIBLE);
					return true;
				}
				break;

		}
		return super.onKeyDown(keyCode, event);
	}

}
