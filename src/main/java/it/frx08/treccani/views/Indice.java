/*
 * Hosts the alphabetical index as an activity group. Each embedded activity's view is pushed on a
 * history list, while mIdList keeps the local activity ids by the same position, so back() can
 * restart the activity below by id. It starts with the alphabet list, and the static livello,
 * currExtra and currTable let a detail view be rebuilt when state is restored. When nothing is
 * left to pop, back selects the first tab of the main tab host.
 */
package it.frx08.treccani.views;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import it.frx08.treccani.MainActivity;
import it.frx08.treccani.giunti.R;
import it.frx08.treccani.utils.Costanti;

import java.util.ArrayList;

public class Indice extends ActivityGroup {

	/**
	 * Parallel to history: entry n is the id of the activity whose view is history entry n, so
	 * whoever pushes a view must also add its id.
	 */
	public ArrayList<String> mIdList;
	public static String currExtra;
	public static String currTable;
	private ArrayList<View> history;
	public static int livello;
	/**
	 * Set by embedded activities, e.g. Image, to the one currently shown.
	 */
	public static Activity current;
	public static Indice group;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		history = new ArrayList<View>();
		group = this;
		livello = 0;
		if (this.mIdList == null) {
			this.mIdList = new ArrayList<String>();
		}
		Intent i = new Intent(this, ListaAlfabeto_2014.class);
		View view = getLocalActivityManager()
				.startActivity("ListaAlfabeto_2014", i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
				.getDecorView();
		// Added alongside the first view so index 0 of both lists matches.
		group.mIdList.add("ListaAlfabeto_2014");
		replaceView(view);
	}

	// Aggiunge la view alla history e la mostra
	public void replaceView(View v) {
		this.history.add(v);
		Costanti.ultimo = this;
		setContentView(v);
	}

	// Torna indietro sulla parentIndice
	public void back() {
		if (history.size() > 1) {
			history.remove(history.size() - 1);
			livello = history.size();
			LocalActivityManager manager = getLocalActivityManager();
			// E.g. with history [alphabet, detail], popping leaves size 1, livello 1 and lastId
			// mIdList[0], the alphabet list.
			String lastId = mIdList.get(history.size() - 1);
			Window newWindow = manager.startActivity(lastId,
					manager.getActivity(lastId).getIntent()
							.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			setContentView(newWindow.getDecorView());
		} else {
			// With one view left, back switches to the first tab instead of leaving.
			MainActivity.tabHost.getTabWidget().getChildAt(0).performClick();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putInt("livello", livello);
		outState.putString("currExtra", currExtra);
		outState.putString("currTable", currTable);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		livello = savedInstanceState.getInt("livello");
		currExtra = savedInstanceState.getString("currExtra");
		currTable = savedInstanceState.getString("currTable");
		// Depth 2 means a detail was shown. It is reopened with currTable as the letter and
		// currExtra as the id, and its id is pushed so both lists stay aligned.
		if (livello == 2) {
			Intent i = new Intent(this, DettaglioLemma_2014.class);
			i.putExtra("lettera", currTable);
			i.putExtra("li", currExtra);
			View view = Indice.group
					.getLocalActivityManager()
					.startActivity("DettaglioLemma_2014",
							i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
					.getDecorView();
			livello = 2;
			group.mIdList.add("DettaglioLemma_2014");
			group.replaceView(view);
		}
		super.onRestoreInstanceState(savedInstanceState);
	}

	// Sovrascrive la gestione del back
	public void onBackPressed() {
		group.back();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean returnBool = true;
		// Il tasto menu viene consumato senza altre azioni
		if (keyCode != KeyEvent.KEYCODE_MENU) {
			if (keyCode == KeyEvent.KEYCODE_MENU
					&& current.getClass().equals(DettaglioLemma.class)) {
				LinearLayout optionsBar = ((LinearLayout) current
						.findViewById(R.id.dettaglioLemma_optionsBar));
				optionsBar.setVisibility(optionsBar.getVisibility() == View.VISIBLE ? View.GONE
						: View.VISIBLE);
			} else {
				returnBool = super.onKeyDown(keyCode, event);
			}
		}
		return returnBool;
	}

}
