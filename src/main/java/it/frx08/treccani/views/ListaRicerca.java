/*
 * Searches the dictionary for lemmas starting with the string from the "ricerca" extra, using the
 * string's first character as the table name. The query runs in a background task behind a
 * progress dialog. The screen runs embedded in Home, so getParent() supplies the context for the
 * adapter, database and dialog. A tapped row's "li" id opens DettaglioLemma through Home.parent
 * and is recorded in Home's static state at level 3.
 */
package it.frx08.treccani.views;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.CursorAdapter;
import android.widget.ListView;
import android.widget.TextView;

import it.frx08.treccani.adapters.LemmaCursorAdapter;
import it.frx08.treccani.business.DizionarioHandler;
import it.frx08.treccani.giunti.R;

public class ListaRicerca extends ListActivity{

	private ProgressDialog progressDialog;
	private DizionarioHandler db;
	private Cursor lemmi;
	private LemmaCursorAdapter adapter;
	private String ricerca;
	private TextView title;
	private View divider;
	
	
	
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.lista);
		
		Bundle extras=getIntent().getExtras();
		// The search string must have at least one character, because its first character is later
		// taken as the table.
		ricerca=extras.getString("ricerca");
		
		title=(TextView)findViewById(R.id.lista_title);
		divider=findViewById(R.id.lista_divisore);
		title.setVisibility(View.GONE);
		divider.setVisibility(View.GONE);
		
		adapter=
				new LemmaCursorAdapter(getParent(), null, CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);
		getListView().setAdapter(adapter);
		db=new DizionarioHandler(getParent());
		new FetchLemmiTask().execute(db);
		
		
	};
	
	@Override
	protected void onListItemClick(ListView l,View v,int position,long id){
		
		Intent i=new Intent(getParent(),DettaglioLemma.class);
		lemmi.moveToPosition(position);
		String id_univoco=lemmi.getString(lemmi.getColumnIndex("li"));
		// The letter comes from the id's first character, not from the search string.
		i.putExtra("lettera", id_univoco.substring(0, 1));
		i.putExtra("li", id_univoco);
		View view = Home.parent.getLocalActivityManager()
				.startActivity("DettaglioLemma",
						i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
				.getDecorView();

		// Level 3 with currExtra holding the id lets Home track the detail screen it now shows.
		Home.livello=3;
		Home.currExtra=id_univoco;

		// Swaps the detail activity's decor view into Home's content instead of starting a new
		// window.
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
	
	
	private class FetchLemmiTask extends AsyncTask<DizionarioHandler, Void, Void>{

		@Override
		protected void onPreExecute() {
			progressDialog=ProgressDialog.show(getParent(), "", "caricamento..");
		}
		
		@Override
		protected Void doInBackground(DizionarioHandler... db) {
				
				// With a search of "cas" the table is "c" and the prefix is "cas".
				lemmi=db[0].fetchLemmiStartingWith(ricerca.substring(0,1), (ricerca));

			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			// The adapter takes the new cursor and closes any previous one; the dialog is
			// dismissed on the UI thread.
			adapter.changeCursor(lemmi);
			progressDialog.dismiss();
		}
	}
	
	
}
