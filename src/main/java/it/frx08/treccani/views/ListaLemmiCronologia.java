/*
 * Shows the history of viewed lemmas from the CronologiaOpenHelper singleton inside the Cronologia
 * group, with long-press removal and tap to open DettaglioLemma. The adapter starts with no
 * cursor, and FetchLemmiCronologiaTask loads the first one off the UI thread. Later cursors arrive
 * through cronologiaChanged, which replaces both lemmi and the adapter's cursor. The listener is
 * registered in onCreate and cleared in onDestroy.
 */
package it.frx08.treccani.views;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import it.frx08.treccani.adapters.LemmaCursorAdapter;
import it.frx08.treccani.business.CronologiaOpenHelper;
import it.frx08.treccani.business.DizionarioHandler;
import it.frx08.treccani.events.CronologiaChangeListener;
import it.frx08.treccani.giunti.R;
import it.frx08.treccani.model.CronologiaItem;
import it.frx08.treccani.model.Lemma;

public class ListaLemmiCronologia extends ListActivity implements CronologiaChangeListener {

	private TextView title;
	private View divider;
	/**
	 * The cursor currently shown. onListItemClick moves it to the tapped row, so it must be the
	 * same cursor the adapter holds.
	 */
	private Cursor lemmi;
	private String lettere;
	private DizionarioHandler db;
	private ProgressDialog progressDialog;
	private LemmaCursorAdapter adapter;
	private CronologiaOpenHelper cronoDb;
	private Cursor current;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lista);
		
		Cronologia.current = this;
		Cronologia.livello = 1;
		title = (TextView) this.findViewById (R.id.lista_title);
		divider = this.findViewById(R.id.lista_divisore);
		title.setVisibility(View.GONE);
		divider.setVisibility(View.GONE);
		
		cronoDb = CronologiaOpenHelper.getInstance(getApplicationContext());
		cronoDb.setCronologiaChangeListener(this);
		// Starts with a null cursor, so the list stays empty until the background task hands one
		// over.
		adapter = new LemmaCursorAdapter(getBaseContext(), null, CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);
		getListView().setAdapter(adapter);
		
		getListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> adapter, View v, int pos, long _id) {
				// The item is the adapter's cursor moved to the pressed row. Column 2 names the
				// lemma in the message and column 1 is its key.
				current = (Cursor) adapter.getItemAtPosition(pos);
				// The dialog is built on the parent activity, the group that hosts this list.
				AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getParent());
				dialogBuilder.setTitle("Avviso")
					.setMessage("rimuovere il lemma "+current.getString(2)+" dalla cronologia?")
					.setNegativeButton("Annulla", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
							dialog.dismiss();
						}
					})
					.setPositiveButton("Rimuovi", new DialogInterface.OnClickListener() {						
						@Override
						public void onClick(DialogInterface dialog, int id) {
							// The key's first character is the letter for the lookup, and the
							// whole key is the unique id.
							Lemma lemma = db.fetchLemmaFromWithKeyIdUnivoco(current.getString(1).substring(0,1),current.getString(1));							
							cronoDb.removeCronologiaItem(new CronologiaItem(lemma));					
							Toast.makeText(getParent(), "Lemma rimosso dalla cronologia", Toast.LENGTH_SHORT).show();
						}
					});
				
				dialogBuilder.create().show();
				return true;
			}
		});
		
		db = new DizionarioHandler(getBaseContext());	
		new FetchLemmiCronologiaTask().execute(db);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		Intent i = new Intent(this, DettaglioLemma.class);
		lemmi.moveToPosition(position);
		// The "li" column holds the full key; its first character goes out as "lettera" and the
		// whole key as "li".
		lettere = lemmi.getString(lemmi.getColumnIndex("li"));
		i.putExtra("lettera", lettere.substring(0, 1));
		i.putExtra("li",lettere);
		View view = Cronologia.group.getLocalActivityManager().startActivity("DettaglioLemma", i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView();
		Cronologia.livello = 2;
		Cronologia.currLemma = lettere;
		Cronologia.group.replaceView(view);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing the listener keeps the singleton helper from pushing cursors into this
		// destroyed activity.
		cronoDb.setCronologiaChangeListener(null);
		if (lemmi!=null)
			lemmi.close();
		if (db!=null)
			db.close();
	}
	
	@Override
	public void onBackPressed() {
		Cronologia.group.back();
	}

	private class FetchLemmiCronologiaTask extends AsyncTask<DizionarioHandler, Void, Void>{
		
		@Override
		protected void onPreExecute() {
			// The parent is used when there is one, so the dialog attaches to the group's window.
			progressDialog = ProgressDialog.show(getRealContext(), "", "caricamento..");
		}
		
		@Override
		protected Void doInBackground(DizionarioHandler...db) {		
			CronologiaOpenHelper cronoDb = CronologiaOpenHelper.getInstance(getApplicationContext());
			// Stores the cursor in the field; onPostExecute runs afterwards on the UI thread and
			// gives it to the adapter.
			lemmi = cronoDb.fetchCronologia();
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			// changeCursor also closes whatever cursor the adapter held before.
			adapter.changeCursor(lemmi);
			progressDialog.dismiss();
		}
		
	}

	/**
	 * Returns the hosting parent activity when embedded in a group, otherwise this activity
	 * itself.
	 */
	private Context getRealContext(){
		Context context = (this.getParent()!= null ? this.getParent(): this);
		return context;
	}

	@Override
	public void cronologiaChanged(Cursor c) {
		lemmi = c;
		// Swapping through changeCursor closes the previous cursor, so lemmi is updated to the new
		// one first to stay in step with the adapter.
		adapter.changeCursor(c);		
	}
}
