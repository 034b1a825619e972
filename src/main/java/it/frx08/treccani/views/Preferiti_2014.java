/*
 * Hosts the favourites screens as embedded activities in one window, starting with
 * ListaLemmiPreferiti_2014 and keeping a stack of shown views. Callers add a screen id to mIdList
 * before replaceView pushes the view and records this group in Costanti.ultimo. back() drops the
 * top view and restarts the activity whose id sits at mIdList index history.size()-1; at the root
 * it selects the first tab of MainActivity instead of finishing. livello and currLemma are saved,
 * and at level 2 restore reopens DettaglioLemma_2014 with the id taken from currLemma.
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

public class Preferiti_2014 extends ActivityGroup {

	private ArrayList<View> history;

	public ArrayList<String> mIdList;
	public static int livello;
	public static Activity current;
	public static String currLemma;
	public static Preferiti_2014 group;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		history = new ArrayList<View>();
		group = this;
		if (mIdList == null)
			mIdList = new ArrayList<String>();

		Intent i = new Intent(this, ListaLemmiPreferiti_2014.class);
		View view = getLocalActivityManager().startActivity("ListaLemmiPreferiti_2014",
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView();

		group.mIdList.add("ListaLemmiPreferiti_2014");
		replaceView(view);
	}

	public void replaceView(View v) {
		history.add(v);

		// Each time a view is shown, this group is recorded as the latest one in Costanti.ultimo.
		Costanti.ultimo = this;

		setContentView(v);
	}

	public void back() {
		if (history.size() > 1) {
			history.remove(history.size() - 1);
			// After popping, the level equals the count of views still on the stack.
			livello = history.size();

			LocalActivityManager manager = getLocalActivityManager();
			String lastId = mIdList.get(history.size() - 1);
			Window newWindow = manager.startActivity(lastId,
					manager.getActivity(lastId).getIntent().addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));

			setContentView(newWindow.getDecorView());

		} else {
			// At the root, back switches to the first tab rather than closing this tab's activity.
			MainActivity.tabHost.getTabWidget().getChildAt(0).performClick();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putInt("livello", livello);
		// Only the detail level needs its lemma saved, since restore rebuilds only that level.
		if (livello == 2)
			outState.putString("currLemma", currLemma);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {

		livello = savedInstanceState.getInt("livello");

		if (livello == 2) {
			Intent i = new Intent(this, DettaglioLemma_2014.class);
			String lettere = savedInstanceState.getString("currLemma");
			i.putExtra("lettera", lettere.substring(0, 1));

			// For "a_123", lettera is "a" and li is "123"; a currLemma without "_" makes index 1
			// throw.
			i.putExtra("li", lettere.split("_")[1]);

			View view = group.getLocalActivityManager().startActivity("DettaglioLemma_2014",
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView();
			livello = 2;
			group.mIdList.add("DettaglioLemma_2014");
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
				&& Indice.current.getClass().equals(DettaglioLemma_2014.class)) {
			LinearLayout ll = (LinearLayout) Indice.current
					.findViewById(R.id.dettaglioLemma_optionsBar);
			ll.setVisibility(ll.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
