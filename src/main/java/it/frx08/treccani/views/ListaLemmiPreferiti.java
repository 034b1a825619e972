/*
 * Shows the user's favourite lemmas from the shared PreferitiOpenHelper inside the Preferiti
 * activity group. The first cursor is loaded on a background thread behind a progress dialog.
 * After that, the helper pushes fresh cursors through preferitiChanged while this activity is
 * registered as its listener. A tapped row's "li" id opens DettaglioLemma in the group and sets
 * Preferiti's level and current lemma. On destroy the listener is removed and the cursor and
 * database are closed.
 */
package it.frx08.treccani.views;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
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
import it.frx08.treccani.business.PreferitiOpenHelper;
import it.frx08.treccani.events.PreferitiChangeListener;
import it.frx08.treccani.giunti.R;

public class ListaLemmiPreferiti extends ListActivity implements PreferitiChangeListener{

	private ProgressDialog progressDialog;
	private DizionarioHandler db;
	private Cursor lemmi;
	private LemmaCursorAdapter adapter;
	private String lettere;
	private TextView title;
	private View divider;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.lista);
		// Records this list as the current screen of Preferiti at level 1.
		Preferiti.current=this;
		Preferiti.livello=1;
		
		title=(TextView)findViewById(R.id.lista_title);
		divider=findViewById(R.id.lista_divisore);
		title.setVisibility(View.GONE);
		divider.setVisibility(View.GONE);
		
		PreferitiOpenHelper prefDb=PreferitiOpenHelper.getInstance(getApplicationContext());
		// The helper is a shared instance; onDestroy takes this activity off it again.
		prefDb.setPreferitiChangeListener(this);
		
		adapter=
				new LemmaCursorAdapter(getBaseContext(), null, CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);
	
		
		getListView().setAdapter(adapter);
		
		db=new DizionarioHandler(getBaseContext());
		new FetchLemmiPreferitiTask().execute(db);
		
		
	}
	
	@Override
	protected void onListItemClick(ListView l,View v,int position,long id){

		Intent i=new Intent(this,DettaglioLemma.class);

		lemmi.moveToPosition(position);
		// The favourite's "li" id is used both as the full id and, through its first character, as
		// the letter extra.
		lettere=lemmi.getString(lemmi.getColumnIndex("li"));
		
		i.putExtra("lettera", lettere.substring(0, 1));
		i.putExtra("li", lettere);
		View view = Preferiti.group.getLocalActivityManager()
				.startActivity("DettaglioLemma",
						i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
				.getDecorView();
		// Level 2 marks that the group now shows a detail screen for currLemma.
		Preferiti.livello=2;
		Preferiti.currLemma=lettere;

		// Pushes the new activity id so the group's back handling can return to this list.
		Preferiti.group.mIdList.add("DettaglioLemma");
		Preferiti.group.replaceView(view);
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
		// Uses the same singleton as onCreate, so the helper stops calling back into this
		// destroyed activity.
		PreferitiOpenHelper.getInstance(getApplicationContext()).setPreferitiChangeListener(null);
		
		if(lemmi!=null)lemmi.close();
		if(db!=null)db.close();

	}
	
	@Override
	public void onBackPressed() {
		Preferiti.group.back();
	}
	
	/**
	 * Uses the group parent when embedded, so the progress dialog attaches to the visible window.
	 */
	private Context getRealContext(){
		Context context = this;
		if(this.getParent()!=null) context = this.getParent();
		return context;
	}
	
	private class FetchLemmiPreferitiTask extends AsyncTask<DizionarioHandler, Void, Void>{

		@Override
		protected void onPreExecute() {
			progressDialog=ProgressDialog.show(getRealContext(), "", "caricamento..");
		}
		
		@Override
		protected Void doInBackground(DizionarioHandler... db) {
			// The favourites come from the helper singleton, not from the DizionarioHandler passed
			// to execute.
			PreferitiOpenHelper prefDb=PreferitiOpenHelper.getInstance(getApplicationContext());
			lemmi=prefDb.fetchPreferiti();
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			adapter.changeCursor(lemmi);
			progressDialog.dismiss();
		}
		
	}

	@Override
	public void preferitiChanged(Cursor c) {
		// The field is replaced too, so row clicks read from the same cursor the adapter displays;
		// changeCursor closes the old one.
		lemmi=c;
		adapter.changeCursor(c);
		
	}
	
	
}
