/*
 * Hosts the history tab as a stack of child activity views. onCreate starts the history list as
 * the root, and other code pushes screens through the static group's replaceView. back pops the
 * stack, or finishes this activity when only the root remains. The static livello and currLemma
 * let onSaveInstanceState persist a level-2 detail screen and onRestoreInstanceState rebuild it.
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

import it.frx08.treccani.giunti.R;

import java.util.ArrayList;

public class Cronologia extends ActivityGroup {
	public static Cronologia group;
	public static Activity current;
	/**
	 * Visible depth: 0 after onCreate, then the history size after each back; only level 2 is
	 * saved and restored.
	 */
	public static int livello;
	public static String currLemma;
	private ArrayList<View> history;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		history = new ArrayList<View>();
		group = this;

		Intent i = new Intent(this, ListaLemmiCronologia.class);
		livello = 0;
		View view = getLocalActivityManager().startActivity("ListaLemmiCronologia", i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView();
		replaceView(view);
	}

	/**
	 * Unlike the other groups here, this does not update Costanti.ultimo.
	 */
	public void replaceView(View v) {
		history.add(v);
		setContentView(v);
	}

	public void back() {
		// Pops when a screen lies beneath the current one; the new livello equals the number of
		// views remaining.
		if (history.size() > 1) {
			history.remove(history.size() - 1);
			livello = history.size();
			setContentView(history.get(history.size() - 1));
			Log.i("#####", "Yes-OnBack");
		} else {
			Log.i("#####", "Finish");
			// At the root, the group finishes itself rather than switching tabs.
			finish();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Il salvataggio dello stato avverrà su base numerica, in base al livello corrente
		outState.putInt("livello", livello);
		// currLemma is written only at level 2, the one level that is restored.
		if (livello == 2)
			outState.putString("currLemma", currLemma);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Il ripristino dello stato sarà subordinato al livello salvato durante onSaveInstaceState
		livello = savedInstanceState.getInt("livello");

		// Se eravamo nel dettaglio:
		if (livello == 2) {
			// Here the whole currLemma goes into li, with only its first character taken as
			// lettera; no underscore splitting happens.
			String lettere = savedInstanceState.getString("currLemma");
			Intent i = new Intent(this, DettaglioLemma.class);
			i.putExtra("lettera", lettere.substring(0, 1));
			i.putExtra("li", lettere);
			View view = group.getLocalActivityManager().startActivity("DettaglioLemma", i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView();
			livello = 2;
			currLemma = lettere;
			// onCreate has already pushed the root list, so back from the restored detail returns
			// to it.
			group.replaceView(view);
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
			// Menu toggles the options bar only when Indice.current is a DettaglioLemma, and the
			// key is consumed; otherwise default handling applies.
			case KeyEvent.KEYCODE_MENU:
				// Controllo se opzioni lemma VISIBLE - GONE
				if (Indice.current.getClass().equals(DettaglioLemma.class)) {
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
