/*
 * Lists the file names in the html/schede assets folder. On tap it looks up the tapped word in the
 * 2014 dictionary database and opens Scheda inside the Approfondimenti group. The word is read
 * back from the row view, not from the list, and its first character serves as the letter. The
 * dictionary handler is created in onCreate and closed in onDestroy, and analytics tracking
 * follows onStart and onStop.
 */
package it.frx08.treccani.views;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;

import it.frx08.treccani.adapters.ApprofondimentiArrayAdapter;
import it.frx08.treccani.business.DizionarioHandler_2014;
import it.frx08.treccani.giunti.R;
import it.frx08.treccani.model.Lemma_2014;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

public class ListaLemmiApprofondimenti extends ListActivity {

	private TextView title;
	private List<String> schede;
	private View divider;
	DizionarioHandler_2014 db;
	private List<String> infos;
	ApprofondimentiArrayAdapter aadapter;
	Lemma_2014 lemma;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lista);
		getListView().setFastScrollEnabled(true);
		db = new DizionarioHandler_2014(getBaseContext());
		try {
			// If listing the assets fails, schede stays null and the adapter is built with a null
			// list.
			schede = Arrays.asList(getResources().getAssets().list("html/schede"));
			System.out.println("lista lunga "+schede.size());
		} catch (IOException e) {
			e.printStackTrace();
		}

		aadapter = new ApprofondimentiArrayAdapter(this, R.layout.gallery_row, schede);

		title = (TextView) this.findViewById (R.id.lista_title);
		divider = this.findViewById(R.id.lista_divisore);
		title.setVisibility(View.GONE);
		divider.setVisibility(View.GONE);

		getListView().setAdapter(aadapter);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);

		Intent i = new Intent(this, Scheda.class);
		// Expects each row to be a LinearLayout whose first child is a LinearLayout with the
		// TextView first; another row layout makes this cast fail.
		TextView txt = (TextView) ((LinearLayout)((LinearLayout) v).getChildAt(0)).getChildAt(0);
		String parola = txt.getText().toString();

		// Passes the first character as the letter together with the whole word, requesting a
		// readable database on every tap. An empty word would make substring throw.
		lemma = Lemma_2014.fetchLemmaFromDBFromString(db.getReadableDatabase(), ""+parola.substring(0,1), parola);
		i.putExtra("lettera", parola.subSequence(0, 1)+"");
		// The intent carries the lemma's id_univoco, while the group records its idx as currLemma.
		i.putExtra("li",lemma.getId_univoco());
		View view = Approfondimenti.group.getLocalActivityManager().startActivity("Scheda", i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView();
		Approfondimenti.livello = 2;
		Approfondimenti.currLemma = lemma.getIdx();
		// The started view is marked not focusable before it replaces the list.
		view.setFocusable(false);
		Approfondimenti.group.replaceView(view);
	}

	@Override
	public void onBackPressed() {
		Approfondimenti.group.back();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (db!=null){
			db.close();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// From Honeycomb on, the MENU key is swallowed by returning true.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			if(keyCode == KeyEvent.KEYCODE_MENU){
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onStart() {
	    super.onStart();
	    // The tracker is given this activity as its context before activityStart, and activityStop
	    // in onStop closes the pair.
	    EasyTracker.getInstance().setContext(this);
	    EasyTracker.getInstance().activityStart(this);
	}
	@Override
	public void onStop() {
	    super.onStop();
	    EasyTracker.getInstance().activityStop(this);
	}

}
