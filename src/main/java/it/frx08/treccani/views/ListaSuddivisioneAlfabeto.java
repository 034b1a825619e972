/*
 * Shows the sub-sections of the letter passed in the "lettera" extra as a list taken from
 * Costanti, and opens the next screen inside Indice's activity group. Creation also loads the
 * asset hash.txt into the static map alf, which maps some list entries to ids. A click on an entry
 * found in alf opens DettaglioLemma with that id; any other entry opens ListaLemmiLettera for it.
 * Both paths record the level and its arguments in Indice's static fields and push the new view
 * through Indice.group. FetchLemmiTask queries lemmi in the background for lettera and the last
 * clicked entry, pos.
 */
package it.frx08.treccani.views;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import it.frx08.treccani.adapters.CustomArrayAdapter;
import it.frx08.treccani.adapters.LemmaCursorAdapter;
import it.frx08.treccani.business.DizionarioHandler;
import it.frx08.treccani.giunti.R;
import it.frx08.treccani.utils.Costanti;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListaSuddivisioneAlfabeto extends ListActivity {

	private TextView title;
	private List<String> lista;
	private String lettera;
	private LemmaCursorAdapter adapterL;
	private Cursor lemmi;
	private DizionarioHandler db;
	private ProgressDialog progressDialog;
	/**
	 * Static, so it is shared by every instance and filled again by each onCreate; put overwrites
	 * a repeated key, so reloading leaves the same mappings.
	 */
	private static Map<String, String> alf = new HashMap<String, String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.lista);

		// Records the screen on show so code outside it, such as Preferiti's menu-key handling,
		// can reach it.
		Indice.current = this;

		Costanti cost = Costanti.getInstance(getApplicationContext());

		// getExtras() is null when the intent has no extras, so this screen must be started with
		// "lettera" set.
		lettera = getIntent().getExtras().getString("lettera");

		title = (TextView) findViewById(R.id.lista_title);
		title.setText(lettera);

		lista = cost.getDizForLettera(lettera);

		CustomArrayAdapter adapter = new CustomArrayAdapter(getBaseContext(), lista);

		getListView().setAdapter(adapter);
		
		// The returned text is ignored; the call is made only to fill alf before any click can
		// read it.
		readTextFile(getApplicationContext(), "hash.txt");
		
		
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {

		super.onListItemClick(l, v, position, id);

		// Entries that hash.txt maps to an id go straight to the detail screen with that id; every
		// other entry opens the lemma list for that entry.
		if (alf.containsKey(lista.get(position)))
		{
			Intent i = new Intent(this, DettaglioLemma.class);
			
			
			id_univoco=alf.get(lista.get(position));
			
			i.putExtra("lettera", lettera);
			i.putExtra("li",id_univoco);
			
			// Starting under the fixed id "DettaglioLemma" with CLEAR_TOP reuses the group's slot
			// of that name, and its decor view is what the group then shows.
			View view = Indice.group.getLocalActivityManager()
					.startActivity("DettaglioLemma",
							i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView();
	
			// Level 4 marks the detail screen, while level 3 below marks the lemma list.
			Indice.livello = 4;
			Indice.currTable = lettera;
			Indice.currExtra = id_univoco;
			
			// The id is added before replaceView, the order Preferiti's back() relies on when it
			// looks up ids by history position.
			Indice.group.mIdList.add("DettaglioLemma");
			Indice.group.replaceView(view);
			
		}
		else
		{
			Intent i = new Intent(this, ListaLemmiLettera.class);
	
			i.putExtra("tabella", lettera);
			i.putExtra("lettere", lista.get(position));
	
			// Kept so FetchLemmiTask can query the lemmas of the chosen entry.
			pos=lista.get(position);
			View view = Indice.group.getLocalActivityManager()
					.startActivity("ListaLemmiLettera",
							i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView();
	
			Indice.livello = 3;
			Indice.currTable = lettera;
			Indice.currExtra = lista.get(position);
			
			Indice.group.mIdList.add("ListaLemmiLettera");
			Indice.group.replaceView(view);
		}
	}

	@Override
	public void onBackPressed() {
		// Back goes to the group, which swaps the previous embedded screen in instead of finishing
		// this one.
		Indice.group.back();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Either may still be null if no fetch ever ran.
		if (lemmi != null) lemmi.close();
		if (db != null) db.close();
	}

	/**
	 * Dialogs need a context that owns a window; inside an ActivityGroup that is the parent
	 * activity, otherwise this activity itself.
	 */
	private Context getRealContext() {
		Context ctx;
		if (getParent() != null)
			ctx = getParent();
		else
			ctx = this;
		return ctx;
	}

	String pos;
	private String id_univoco;

	
	/*
	 * RECUPERA L'ID UNIVOCO DI OGNI LEMMA AL CLIC
	 */
	public static CharSequence readTextFile(Context mContext, String _filename) {

		// Each asset line is read as "key,id": for "ab,123", alf gets "ab" mapped to "123". The
		// whole text, with newlines kept, is returned; on an IOException an empty string comes
		// back instead. A line with no comma makes splitter[1] throw
		// ArrayIndexOutOfBoundsException, which the catch does not handle.
		BufferedReader in = null;

		try {

			in = new BufferedReader(new InputStreamReader(mContext.getAssets().open(_filename)));

			String line;

			StringBuilder buffer = new StringBuilder();

			while ((line = in.readLine()) != null) {

				//conserva il simbolo new line
				buffer.append(line).append('\n');

				// Fields after the second are ignored: "ab,123,x" still stores "ab" mapped to
				// "123".
				String[] splitter=line.split(",");

			alf.put(splitter[0],splitter[1]);
			Log.i("alf",alf.get(splitter[0]));

			}
			return buffer;

		} catch (IOException e) {

			Log.e("readTextFile", "Error readind file " + _filename, e);

			return "";

		} finally {

			// Runs on success and on failure; an error while closing is swallowed, so the result
			// stays what the try block produced.
			if (in != null) {

				try {

					in.close();

				} catch (IOException e) {}
			}
		}
	}

	/**
	 * doInBackground writes lemmi off the UI thread; onPostExecute, back on the UI thread, hands
	 * the cursor to the adapter and dismisses the dialog shown in onPreExecute.
	 */
	public class FetchLemmiTask extends AsyncTask<DizionarioHandler, Void, Void> {

		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(getRealContext(), "", "caricamento..");
		}

		@Override
		protected Void doInBackground(DizionarioHandler... db) {
			// pos must already be set by a click on a list entry, otherwise null is passed as the
			// second argument.
			lemmi = db[0].fetchLemmiStartingWith(lettera,pos);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			adapterL.changeCursor(lemmi);
			progressDialog.dismiss();
		}

	}
}
