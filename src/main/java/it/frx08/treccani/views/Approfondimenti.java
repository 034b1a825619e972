/*
 * Hosts a tab as a stack of child activity views. onCreate starts the lemma list as the root, and
 * other code pushes further screens through the static group's replaceView, which records each
 * decor view in history and points Costanti.ultimo at this group. back pops that stack or, at the
 * root, switches the main tab host to its first tab. The static livello and currLemma describe the
 * visible screen, so onSaveInstanceState can persist them and onRestoreInstanceState can rebuild
 * the matching screen.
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
import android.widget.ListView;

import it.frx08.treccani.MainActivity;
import it.frx08.treccani.giunti.R;
import it.frx08.treccani.utils.Costanti;

import java.util.ArrayList;

public class Approfondimenti extends ActivityGroup {

	/**
	 * Static so child activities can reach the group and push views; it is reassigned on every
	 * onCreate.
	 */
	public static Approfondimenti group;
	public static Activity current;
	/**
	 * Depth marker of the visible screen: 0 after onCreate, then after each back the number of
	 * views left in history; levels 2 and 3 drive saving and restoring.
	 */
	public static int livello;
	public static String currLemma;
	private ArrayList<View> history;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		history = new ArrayList<View>();
		group = this;

		Intent i = new Intent(this, ListaLemmiApprofondimenti.class);
		livello = 0;
		View view = getLocalActivityManager().startActivity("ListaLemmiApprofondimenti",
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView();

		replaceView(view);
	}

	/**
	 * Callers pass the decor view of a child activity already started through the local activity
	 * manager, as onCreate does.
	 */
	public void replaceView(View v) {
		history.add(v);
		Costanti.ultimo = this;
		setContentView(v);
	}

	public void back() {
		// Two or more views mean there is a screen beneath the current one; for example three
		// views drop to two and livello becomes 2.
		if (history.size() > 1) {
			history.remove(history.size() - 1);
			livello = history.size();
			setContentView(history.get(history.size() - 1));
			// AGGIORNA SCHEDA APPROFONDIMENTI
			if (livello == 1) {
				// Back on the root list, its ListView rows are redrawn so they reflect the current
				// data after the closed screen.
				ListView listaLemmi = (ListView) history.get(0).findViewById(android.R.id.list);
				listaLemmi.invalidateViews();
			}
			Log.i("#####", "Yes-OnBack");
		}
		else {
			Log.i("#####", "Finish");
			// With only the root left, the group is not finished; instead the first tab of the
			// main tab host is selected.
			MainActivity.tabHost.getTabWidget().getChildAt(0).performClick();
		}

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {

		// Il salvataggio dello stato avverrà su base numerica, in base al livello corrente
		outState.putInt("livello", livello);
		// Levels 2 and 3 both store currLemma, since rebuilding either screen needs it.
		if (livello == 2)
			outState.putString("currLemma", currLemma);
		if (livello == 3) // se siamo nelle face avanzate
			outState.putString("currLemma", currLemma);

		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {

		// Il ripristino dello stato sarà subordinato al livello salvato durante
		// onSaveInstaceState
		livello = savedInstanceState.getInt("livello");

		// Se eravamo nella scheda:
		if (livello == 2) {
			// currLemma supplies both extras: its first character as lettera, and the segment
			// after its first underscore as li; for x_y these are x and y.
			String lettere = savedInstanceState.getString("currLemma");
			Intent i = new Intent(this, Scheda.class);
			i.putExtra("lettera", lettere.substring(0, 1));
			i.putExtra("li", lettere.split("_")[1]);
			View view = group.getLocalActivityManager().startActivity("Scheda", i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView();
			livello = 2;
			currLemma = lettere;
			group.replaceView(view);
		}
		// Se eravamo nella scheda avanzata:
		if (livello == 3) {
			// Level 3 rebuilds the detailed lemma screen from the same extras; onCreate has
			// already pushed the root list, so back from here returns to it.
			String lettere = savedInstanceState.getString("currLemma");
			Intent i = new Intent(this, DettaglioLemma_2014.class);
			i.putExtra("lettera", lettere.substring(0, 1));
			i.putExtra("li", lettere.split("_")[1]);
			View view = group.getLocalActivityManager().startActivity("DettaglioLemma_2014", i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView();
			livello = 3;
			currLemma = lettere;
			group.replaceView(view);
		}

		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onBackPressed() {
		// Delegates to the static group, which refers to the most recently created instance.
		group.back();
		return;
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			// Menu toggles the lemma options bar only when Indice.current is a
			// DettaglioLemma_2014, and the key is consumed; otherwise default handling applies.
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
