/*
 * Lists the lemmas of one table that start with a given letter sequence, both read from the
 * launching intent's extras. The letters are shown as the title. The cursor is fetched on a
 * background thread behind a progress dialog and then swapped into an initially empty cursor
 * adapter. A tapped row's "li" id opens DettaglioLemma inside the Indice activity group, and the
 * table, id and level 4 go into Indice's static navigation state. The cursor and database are
 * closed on destroy.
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

import it.frx08.treccani.adapters.LemmaCursorAdapterImage;
import it.frx08.treccani.business.DizionarioHandler;
import it.frx08.treccani.giunti.R;
import it.frx08.treccani.model.Lemma;

public class ListaLemmiLettera extends ListActivity{

	private ProgressDialog progressDialog;
	private DizionarioHandler db;
	private Cursor lemmi;
	private LemmaCursorAdapterImage adapter;
	LemmaCursorAdapterImage l;
	Lemma lemma;
	private String tabella;
	private String lettere;
	private TextView title;
	private String id_univoco;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.lista);
		// Lets Indice reach the list screen that is currently shown.
		Indice.current=this;
		
		Bundle extras=getIntent().getExtras();
		lettere=extras.getString("lettere");
		tabella=extras.getString("tabella");
		
		title=(TextView)findViewById(R.id.lista_title);
		title.setText(lettere);
		
		// The adapter starts with no cursor; FetchLemmiTask supplies one when it finishes.
		adapter=
				new LemmaCursorAdapterImage(getBaseContext(), null, CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);
		getListView().setAdapter(adapter);
		db=new DizionarioHandler(getBaseContext());
		new FetchLemmiTask().execute(db);
	}
	
	@Override
	protected void onListItemClick(ListView l,View v,int position,long id){
		
		Intent i=new Intent(this,DettaglioLemma.class);
		// List position equals cursor row because the adapter is backed by this same cursor.
		lemmi.moveToPosition(position);
		id_univoco=lemmi.getString(lemmi.getColumnIndex("li"));
		lemma=db.fetchLemmaFromWithKeyIdUnivoco(tabella, id_univoco);

		i.putExtra("lettera", tabella);
		i.putExtra("li", id_univoco);
		// Embeds the detail activity in Indice.group under the id "DettaglioLemma" and shows its
		// decor view in place of this list.
		View view = Indice.group.getLocalActivityManager()
				.startActivity("DettaglioLemma",
						i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
				.getDecorView();
		Indice.livello=4;
		Indice.currTable=tabella;
		Indice.currExtra=id_univoco;
		// Pushes the embedded activity's id onto the group's list, so the group's back handling
		// can step back from the detail screen.
		Indice.group.mIdList.add("DettaglioLemma");
		Indice.group.replaceView(view);
	};
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
		
		// Closes the cursor from the task and the handler from onCreate.
		if(lemmi!=null)lemmi.close();
		if(db!=null)db.close();

	}
	
	@Override
	public void onBackPressed() {
		Indice.group.back();
	}
	
	/**
	 * When the activity is embedded in a group, the parent is used as the dialog's context; a
	 * standalone activity uses itself.
	 */
	private Context getRealContext(){
		Context context = this;
		if(this.getParent()!=null) context = this.getParent();
		return context;
	}
	
	public class FetchLemmiTask extends AsyncTask<DizionarioHandler, Void, Void>{

		@Override
		protected void onPreExecute() {
			progressDialog=ProgressDialog.show(getRealContext(), "", "caricamento..");
		}
		
		@Override
		protected Void doInBackground(DizionarioHandler... db) {
			// Runs off the UI thread and only stores the cursor in the field; onPostExecute reads
			// it on the UI thread.
			lemmi=db[0].fetchLemmiStartingWith(tabella, (lettere));
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			// changeCursor closes any previous cursor held by the adapter.
			adapter.changeCursor(lemmi);
			progressDialog.dismiss();
		}
		
	}
	
	
}
