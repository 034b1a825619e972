/*
 * Runs a prefix search over the 2014 dictionary for the "ricerca" extra, inside the Home parent
 * activity. The search string's first character picks the table, and the string is saved in
 * Home.ultimaRicerca. Results load on a background thread behind a progress dialog. A tapped row
 * opens DettaglioLemma_2014 through Home.parent, and Home.currExtra records the letter and id
 * joined by an underscore. The menu key is swallowed on Honeycomb and later.
 */
package it.frx08.treccani.views;

import android.annotation.SuppressLint;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CursorAdapter;
import android.widget.ListView;
import android.widget.TextView;

import it.frx08.treccani.adapters.LemmaCursorAdapter;
import it.frx08.treccani.business.DizionarioHandler_2014;
import it.frx08.treccani.giunti.R;

public class ListaRicerca_2014 extends ListActivity{

	private ProgressDialog progressDialog;
	private DizionarioHandler_2014 db;
	private Cursor lemmi;
	private LemmaCursorAdapter adapter;
	private String ricerca;
	private TextView title;
	private View divider;
	private String lettera;
	
	
	
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.lista);
		
		Bundle extras=getIntent().getExtras();
		ricerca=extras.getString("ricerca");
		// Saves the latest search string in Home's static state for other screens.
		Home.ultimaRicerca=ricerca;
		
		
		title=(TextView)findViewById(R.id.lista_title);
		divider=findViewById(R.id.lista_divisore);
		title.setVisibility(View.GONE);
		divider.setVisibility(View.GONE);
		
		adapter=
				new LemmaCursorAdapter(getParent(), null, CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);
		getListView().setAdapter(adapter);
		db=new DizionarioHandler_2014(getParent());
		new FetchLemmiTask().execute(db);
		
		
	};
	
	@Override
	protected void onListItemClick(ListView l,View v,int position,long id){
		
		Intent i=new Intent(getParent(),DettaglioLemma_2014.class);
		lemmi.moveToPosition(position);
		String id_univoco=lemmi.getString(lemmi.getColumnIndex("li"));
		// The letter comes from the search string, since all rows of this search share its first
		// character's table.
		i.putExtra("lettera", ricerca.substring(0, 1));
		i.putExtra("li", id_univoco);
		View view = Home.parent.getLocalActivityManager()
				.startActivity("DettaglioLemma_2014",
						i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
				.getDecorView();

		Home.livello=3;
		// Joins letter and id with "_": a search "cas" and id "57" give "c_57".
		Home.currExtra=ricerca.substring(0, 1)+"_"+id_univoco;

		Home.parent.changeContentView(view);
	};
	
	@Override
	public void onBackPressed() {
		Home.parent.back();
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
		
		if(lemmi!=null)lemmi.close();
		if(db!=null)db.close();

	}
	
	@SuppressLint("NewApi")
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// From Honeycomb on, the menu key returns true so no options menu opens.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB
				&& keyCode == KeyEvent.KEYCODE_MENU) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private class FetchLemmiTask extends AsyncTask<DizionarioHandler_2014, Void, Void>{

		@Override
		protected void onPreExecute() {
			progressDialog=ProgressDialog.show(getParent(), "", "caricamento..");
		}
		
		@Override
		protected Void doInBackground(DizionarioHandler_2014... db) {
			try {
				// The search string "cas" queries table "c" for lemmas starting with "cas".
				lemmi=db[0].fetchLemmiStartingWith(ricerca.substring(0,1), (ricerca));
			} catch (Exception e) {
				// Any exception is printed and the task still completes, so onPostExecute hands
				// the adapter whatever cursor the field holds.
				e.printStackTrace();
			}

			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			// Swaps in the cursor on the UI thread and closes the previous one; a null cursor
			// leaves the list empty.
			adapter.changeCursor(lemmi);
			progressDialog.dismiss();
		}
	}
	
	
}
