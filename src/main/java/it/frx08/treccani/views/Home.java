/*
 * Hosts the search screen as an activity group: a welcome view is shown first, and search results
 * and entry details are started as embedded activities whose decor views are swapped into a frame
 * layout. A list of views works as a back stack, and the static livello records the depth shown (2
 * for results, 3 for a detail) so onSaveInstanceState and onRestoreInstanceState can rebuild the
 * screen. The autocomplete box offers words read from the dictionary database. Picking a
 * suggestion opens its detail directly, while Enter with at least three characters shows the
 * result list.
 */
package it.frx08.treccani.views;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import it.frx08.treccani.business.DizionarioHandler_2014;
import it.frx08.treccani.giunti.R;
import it.frx08.treccani.model.Lemma_2014;
import it.frx08.treccani.utils.Costanti;

import java.util.ArrayList;

public class Home extends ActivityGroup {

	private FrameLayout contentWrapper;
	private ArrayList<View> history;
	/**
	 * Set in onCreate so embedded activities and listeners can reach this group; it holds the most
	 * recently created instance.
	 */
	public static Home parent;
	public static AutoCompleteTextView searchBox;
	public static int livello = 0;
	/**
	 * currExtra holds the shown detail's key, which onRestoreInstanceState splits on "_" into the
	 * letter prefix and the id after the underscore.
	 */
	public static String currSearch, currExtra;
	/**
	 * When non-null, showSearchResult searches this text instead of the search box content.
	 */
	public static String ultimaRicerca;
	DizionarioHandler_2014 db;
	/**
	 * Text of the last search shown; it is compared ignoring case so the same result list is not
	 * reopened.
	 */
	private String lastSearch = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);
		parent = this;
		Costanti.ultimo = this;
		livello = 0;
		history = new ArrayList<View>();
		contentWrapper = (FrameLayout) findViewById(R.id.home_contentWrapper);
		// Must run after history and contentWrapper are set, since it pushes the welcome view as
		// the first stack entry.
		showWelcome();

		// SEARCHBOX
		searchBox = (AutoCompleteTextView) findViewById(R.id.searchBox);
		// Closed in onDestroy; the suggestion list below is read from it once, at creation.
		db = new DizionarioHandler_2014(getBaseContext());
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_dropdown_item_1line,
				Costanti.getLista(db.getReadableDatabase()));
		searchBox.setAdapter(adapter);
		// Su Android < 3 rende esplicitamente visibile la searchbox
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
			searchBox.setVisibility(View.VISIBLE);
		}

		// Azione alla selezione della parola dalla lista dei suggerimenti
		searchBox
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						TextView txt = ((TextView) view);
						// The suggestion text gives both the table letter (its first character)
						// and the word to look up; e.g. picking "casa" queries letter "c" for
						// "casa", then passes "c" and the entry's unique id to the detail
						// activity.
						Intent i = new Intent(Home.this.getParent(),
								DettaglioLemma_2014.class);
						Lemma_2014 lemma = Lemma_2014
								.fetchLemmaFromDBFromString(
										db.getReadableDatabase(),
										"" + ((String) txt.getText()).substring(0, 1),
										(String) txt.getText());
						i.putExtra("lettera",
								"" + ((String) txt.getText()).subSequence(0, 1));
						i.putExtra("li", lemma.getId_univoco());
						View view2 = Home.parent
								.getLocalActivityManager()
								.startActivity("DettaglioLemma_2014",
										i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
								.getDecorView();
						// Depth 3 with currExtra set lets onRestoreInstanceState reopen this
						// detail.
						livello = 3;
						currExtra = lemma.getIdx();
						Home.parent.changeContentView(view2);
					}
				});

		searchBox.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		searchBox.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_UP
						&& keyCode == KeyEvent.KEYCODE_ENTER) {
					// Shorter input is ignored; returning false leaves the key to the default
					// handling.
					if (searchBox.getText().toString().length() >= 3) {
						showSearchResult();
					}
				}
				return false;
			}
		});
	}

	public void showWelcome() {
		Intent i = new Intent(this,Welcome_2014_MURO.class);
		View view = getLocalActivityManager()
				.startActivity("Welcome_2014_MURO", i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView();
		// As the first entry, the welcome view makes back() finish the activity when it is the
		// only one left.
		history.add(view);
		contentWrapper.addView(view);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putInt("livello", livello);
		// The box text is saved rather than currSearch, so the restored search matches what was
		// typed.
		outState.putString("currSearch", searchBox.getText().toString());
		outState.putString("currExtra", currExtra);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		livello = savedInstanceState.getInt("livello");
		currSearch = savedInstanceState.getString("currSearch");
		currExtra = savedInstanceState.getString("currExtra");
		searchBox.setText(currSearch);
		// Rebuilds by depth: 2 reruns the search with the restored text, 3 reopens the detail from
		// currExtra, and any other depth keeps the welcome view.
		if (livello == 2) {
			showSearchResult();
		} else if (livello == 3) {
			Intent i = new Intent(this.getParent(), DettaglioLemma_2014.class);
			String id_univoco = currExtra;
			i.putExtra("lettera", id_univoco.substring(0, 1));
			// E.g. currExtra "c_123" gives lettera "c" and li "123".
			i.putExtra("li", id_univoco.split("_")[1]);
			View view = Home.parent
					.getLocalActivityManager()
					.startActivity("DettaglioLemma_2014",
							i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
					.getDecorView();
			livello = 3;
			currExtra = id_univoco;
			Home.parent.changeContentView(view);
		}
		super.onRestoreInstanceState(savedInstanceState);
	}

	// Sovrascrive la gestione del back
	public void onBackPressed() {
		parent.back();
	}

	public void back() {
		// Pops the top view and shows the one below; livello becomes the new stack size, so going
		// back to the result list (two entries) gives 2. With only the welcome view left the
		// activity finishes.
		if (history.size() > 1) {
			history.remove(history.size() - 1);
			livello = history.size();
			this.contentWrapper.removeAllViews();
			this.contentWrapper.addView(history.get(history.size() - 1));
			if (livello == 2) {
				// The result list is the second stack entry; invalidating it redraws its rows.
				ListView lv = (ListView) history.get(1).findViewById(
						android.R.id.list);
				lv.invalidateViews();
			}
		} else {
			finish();
		}
	}

	// Change view
	public void changeContentView(View v) {
		contentWrapper.removeAllViews();
		contentWrapper.addView(v);
		Costanti.ultimo = this;
		// Pushed so back() can return from this view.
		history.add(v);
	}
	
	private void showSearchResult() {
		// Mostro lista dei risultati
		livello = 2;
		if (ultimaRicerca != null) {
			lastSearch = searchBox.getText().toString();
			Intent i = new Intent(this, ListaRicerca_2014.class);
			i.putExtra("ricerca", ultimaRicerca);
			View view = getLocalActivityManager()
					.startActivity("ListaRicerca_2014", i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
					.getDecorView();
			// The result view is pushed only while the stack holds just the welcome view; later
			// searches are layered on the frame without new history entries.
			if (view.getContext().getClass().equals(ListaRicerca_2014.class)
					&& history.size() == 1) {
				history.add(view);
			}
			contentWrapper.addView(view);
		} else if (!searchBox.getText().toString().equalsIgnoreCase(lastSearch)
				|| !contentWrapper
						.getChildAt(contentWrapper.getChildCount() - 1)
						.getContext().getClass()
						.equals(ListaRicerca_2014.class)) {
			lastSearch = searchBox.getText().toString();
			Intent i = new Intent(this, ListaRicerca_2014.class);
			i.putExtra("ricerca", lastSearch);
			View view = getLocalActivityManager()
					.startActivity("ListaRicerca_2014", i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
					.getDecorView();
			if (view.getContext().getClass().equals(ListaRicerca_2014.class)
					&& history.size() == 1) {
				history.add(view);
			}
			contentWrapper.addView(view);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (db != null) {
			db.close();
		}
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// From API 11 the menu key is consumed with no action.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && keyCode == KeyEvent.KEYCODE_MENU) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
