/*
 * Keeps the viewing history for the 2014 dictionary inside the Cronologia_2014 group. A
 * CronologiaOpenHelper_2014 singleton supplies the cursors, long press offers removal, and a tap
 * opens DettaglioLemma_2014. The first cursor is loaded by FetchLemmiCronologiaTask while a
 * progress dialog shows. Further cursors come in through cronologiaChanged, which swaps both lemmi
 * and the adapter's cursor. Keys are strings of a letter followed by an underscore and a number,
 * split apart on tap and on removal.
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
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import it.frx08.treccani.adapters.LemmaCursorAdapter;
import it.frx08.treccani.business.CronologiaOpenHelper_2014;
import it.frx08.treccani.business.DizionarioHandler_2014;
import it.frx08.treccani.events.CronologiaChangeListener;
import it.frx08.treccani.giunti.R;
import it.frx08.treccani.model.CronologiaItem_2014;
import it.frx08.treccani.model.Lemma_2014;

public class ListaLemmiCronologia_2014 extends ListActivity implements CronologiaChangeListener {

	private TextView title;
	private View divider;
	private Cursor lemmi;
	private String lettere;
	private DizionarioHandler_2014 db;
	private ProgressDialog progressDialog;
	/**
	 * Built with a null cursor and FLAG_REGISTER_CONTENT_OBSERVER, so it shows nothing until a
	 * cursor is supplied.
	 */
	private LemmaCursorAdapter adapter;
	private CronologiaOpenHelper_2014 cronoDb;
	private Cursor current;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lista);
		
		Cronologia_2014.current = this;
		Cronologia_2014.livello = 1;
		title = (TextView) this.findViewById (R.id.lista_title);
		divider = this.findViewById(R.id.lista_divisore);
		title.setVisibility(View.GONE);
		divider.setVisibility(View.GONE);
		
		cronoDb = CronologiaOpenHelper_2014.getInstance(getApplicationContext());
		cronoDb.setCronologiaChangeListener(this);
		adapter = new LemmaCursorAdapter(getBaseContext(), null, CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);
		getListView().setAdapter(adapter);
		
		getListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> adapter, View v, int pos, long _id) {
				// The item is the adapter's own cursor, moved to the pressed row; column 2 labels
				// the lemma and column 1 carries the key.
				current = (Cursor) adapter.getItemAtPosition(pos);
				// The hosting group activity is used as the dialog's context.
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
							// The list may have bound other rows since, moving the shared cursor.
							current.moveToPosition(pos);
							// For a key like "c_7" this looks up letter "c" and id 7. A part after
							// the underscore that is not a number throws NumberFormatException.
							Lemma_2014 lemma = db.fetchLemmaWithId(current.getString(1).substring(0,1), Integer.parseInt(current.getString(1).split("_")[1]));
							cronoDb.removeCronologiaItem(new CronologiaItem_2014(lemma));					
							Toast.makeText(getParent(), "Lemma rimosso dalla cronologia", Toast.LENGTH_SHORT).show();
						}
					});
				
				dialogBuilder.create().show();
				return true;
			}
		});
		
		db = new DizionarioHandler_2014(getBaseContext());	
		new FetchLemmiCronologiaTask().execute(db);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		Intent i = new Intent(this, DettaglioLemma_2014.class);
		lemmi.moveToPosition(position);
		// An "idx" value such as "a_42" sends lettera "a" and li "42". A value with no underscore
		// makes split()[1] throw.
		lettere = lemmi.getString(lemmi.getColumnIndex("idx"));
		i.putExtra("lettera", lettere.substring(0, 1));
		i.putExtra("li",lettere.split("_")[1]);
		View view = Cronologia_2014.group.getLocalActivityManager().startActivity("DettaglioLemma_2014", i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView();
		Cronologia_2014.livello = 2;
		// The group remembers the whole key, underscore included, as currLemma.
		Cronologia_2014.currLemma = lettere;
		Cronologia_2014.group.replaceView(view);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering stops the singleton helper from calling back into this destroyed activity;
		// the cursor and database are then closed if they were opened.
		cronoDb.setCronologiaChangeListener(null);
		if (lemmi!=null)
			lemmi.close();
		if (db!=null)
			db.close();
	}
	
	@Override
	public void onBackPressed() {
		Cronologia_2014.group.back();
	}

	private class FetchLemmiCronologiaTask extends AsyncTask<DizionarioHandler_2014, Void, Void>{
		
		@Override
		protected void onPreExecute() {
			// getRealContext prefers the parent so the progress dialog can attach to the group's
			// window.
			progressDialog = ProgressDialog.show(getRealContext(), "", "caricamento..");
		}
		
		@Override
		protected Void doInBackground(DizionarioHandler_2014...db) {		
			CronologiaOpenHelper_2014 cronoDb = CronologiaOpenHelper_2014.getInstance(getApplicationContext());
			// Fetches the history off the UI thread into the shared field, which onPostExecute
			// then passes to the adapter.
			lemmi = cronoDb.fetchCronologia();
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			// changeCursor closes any earlier cursor before the dialog is dismissed.
			adapter.changeCursor(lemmi);
			progressDialog.dismiss();
		}
		
	}

	/**
	 * The parent when this activity is embedded in a group, otherwise the activity itself.
	 */
	private Context getRealContext(){
		Context context = (this.getParent()!= null ? this.getParent(): this);
		return context;
	}

	@Override
	public void cronologiaChanged(Cursor c) {
		// lemmi must track the adapter's cursor because onListItemClick reads rows from it; the
		// old cursor is closed by changeCursor.
		lemmi = c;
		adapter.changeCursor(c);		
	}
	


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// From Honeycomb on, MENU presses are consumed here so no options menu appears.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			if(keyCode == KeyEvent.KEYCODE_MENU){
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
