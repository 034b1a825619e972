/*
 * Hosts the favourites screens as embedded activities in one window, starting with
 * ListaLemmiPreferiti. replaceView pushes each shown view onto history, and callers add the
 * screen's id to mIdList before calling it. back() drops the top view and restarts the activity
 * whose id sits at mIdList index history.size()-1; with a single view left it finishes. The static
 * group field lets embedded screens reach this instance, and livello and currLemma are saved so a
 * detail screen can be reopened after the activity is recreated.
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

import it.frx08.treccani.giunti.R;

import java.util.ArrayList;

public class Preferiti extends ActivityGroup {

	private ArrayList<View> history;

	public ArrayList<String> mIdList;
	/**
	 * Set by back() to the number of views left, and saved with the instance state.
	 */
	public static int livello;
	public static Activity current;
	public static String currLemma;
	/**
	 * Points at the latest created instance so embedded screens can call replaceView and back on
	 * it.
	 */
	public static Preferiti group;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		history = new ArrayList<View>();
		group = this;
		if (mIdList == null) {
			mIdList = new ArrayList<String>();
		}

		Intent i = new Intent(this, ListaLemmiPreferiti.class);
		View view = getLocalActivityManager().startActivity("ListaLemmiPreferiti",
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView();

		group.mIdList.add("ListaLemmiPreferiti");
		replaceView(view);
	}

	public void replaceView(View v) {
		history.add(v);
		setContentView(v);
	}

	public void back() {
		if (history.size() > 1) {
			history.remove(history.size() - 1);
			// After popping, the level equals the count of views still on the stack.
			livello = history.size();

			LocalActivityManager manager = getLocalActivityManager();
			// The activity is restarted with its own stored intent plus CLEAR_TOP, so its existing
			// window is brought back and shown.
			String lastId = mIdList.get(history.size() - 1);
			Window newWindow = manager.startActivity(lastId,
					manager.getActivity(lastId).getIntent().addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));

			setContentView(newWindow.getDecorView());

		} else {
			finish();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putInt("livello", livello);
		// currLemma is stored only for the detail level, the one level restore rebuilds.
		if (livello == 2) {
			outState.putString("currLemma", currLemma);
		}
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {

		livello = savedInstanceState.getInt("livello");

		if (livello == 2) {
			Intent i = new Intent(this, DettaglioLemma.class);
			String lettere = savedInstanceState.getString("currLemma");
			// The first character becomes "lettera" and the whole string becomes "li"; an empty
			// currLemma makes substring throw.
			i.putExtra("lettera", lettere.substring(0, 1));

			i.putExtra("li", lettere);

			View view = group.getLocalActivityManager().startActivity("DettaglioLemma",
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView();
			livello = 2;
			group.mIdList.add("DettaglioLemma");
			group.replaceView(view);
		}
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onBackPressed() {
		group.back();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// On the detail screen the menu key toggles its options bar, found through Indice.current,
		// instead of opening a menu.
		if (keyCode == KeyEvent.KEYCODE_MENU
				&& Indice.current.getClass().equals(DettaglioLemma.class)) {
			LinearLayout ll = (LinearLayout) Indice.current
					.findViewById(R.id.dettaglioLemma_optionsBar);
			ll.setVisibility(ll.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
