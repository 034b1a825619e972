/*
 * Shows the favourites stored by PreferitiOpenHelper_2014 inside the Preferiti_2014 activity
 * group. The first cursor comes from a background task behind a progress dialog, and later ones
 * arrive through preferitiChanged while this activity is the helper's registered listener. A
 * tapped row's "idx" value is split into a letter and an id to open DettaglioLemma_2014, and
 * Preferiti_2014's level and current lemma are updated. The listener is removed and the resources
 * closed on destroy, and the menu key is swallowed on Honeycomb and later.
 */
package it.frx08.treccani.views;

import android.annotation.SuppressLint;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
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
import it.frx08.treccani.business.PreferitiOpenHelper_2014;
import it.frx08.treccani.events.PreferitiChangeListener;
import it.frx08.treccani.giunti.R;

public class ListaLemmiPreferiti_2014 extends ListActivity implements PreferitiChangeListener{

	private ProgressDialog progressDialog;
	private DizionarioHandler_2014 db;
	private Cursor lemmi;
	private LemmaCursorAdapter adapter;
	private String lettere;
	private TextView title;
	private View divider;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.lista);
		Preferiti_2014.current=this;
		Preferiti_2014.livello=1;
		
		title=(TextView)findViewById(R.id.lista_title);
		divider=findViewById(R.id.lista_divisore);
		title.setVisibility(View.GONE);
		divider.setVisibility(View.GONE);
		
		PreferitiOpenHelper_2014 prefDb=PreferitiOpenHelper_2014.getInstance(getApplicationContext());
		// Registers for favourite changes; onDestroy removes the registration by setting the
		// listener to null.
		prefDb.setPreferitiChangeListener(this);
		
		adapter=
				new LemmaCursorAdapter(getBaseContext(), null, CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);
	
		
		getListView().setAdapter(adapter);
		
		db=new DizionarioHandler_2014(getBaseContext());
		new FetchLemmiPreferitiTask().execute(db);
		
		
	}
	
	@Override
	protected void onListItemClick(ListView l,View v,int position,long id){

		Intent i=new Intent(this,DettaglioLemma_2014.class);
		
		lemmi.moveToPosition(position);
		// The "idx" column holds a letter and an id joined by underscores.
		lettere=lemmi.getString(lemmi.getColumnIndex("idx"));
		i.putExtra("lettera", lettere.substring(0, 1));
		// Only the piece after the first underscore is sent: "a_123" gives lettera "a" and li
		// "123", and "a_12_3" gives li "12". An idx with no underscore makes the index 1 out of
		// range.
		i.putExtra("li", lettere.split("_")[1]);
		View view = Preferiti_2014.group.getLocalActivityManager()
				.startActivity("DettaglioLemma_2014",
						i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
				.getDecorView();
		Preferiti_2014.livello=2;
		// The full idx, not just the id part, is kept as the current lemma.
		Preferiti_2014.currLemma=lettere;

		// Pushes the embedded activity's id for the group's back handling.
		Preferiti_2014.group.mIdList.add("DettaglioLemma_2014");
		Preferiti_2014.group.replaceView(view);
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
		// Clears the listener on the singleton so no further cursors are delivered here.
		PreferitiOpenHelper_2014.getInstance(getApplicationContext()).setPreferitiChangeListener(null);
		
		if(lemmi!=null)lemmi.close();
		if(db!=null)db.close();

	}
	
	@Override
	public void onBackPressed() {
		Preferiti_2014.group.back();
	}
	
	private Context getRealContext(){
		Context context = this;
		if(this.getParent()!=null) context = this.getParent();
		return context;
	}
	
	private class FetchLemmiPreferitiTask extends AsyncTask<DizionarioHandler_2014, Void, Void>{

		@Override
		protected void onPreExecute() {
			progressDialog=ProgressDialog.show(getRealContext(), "", "caricamento..");
		}
		
		@Override
		protected Void doInBackground(DizionarioHandler_2014... db) {
			PreferitiOpenHelper_2014 prefDb=PreferitiOpenHelper_2014.getInstance(getApplicationContext());
			// The cursor comes from the favourites helper; the passed handler is not used for it.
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
		// Keeps the clicked-row cursor and the displayed cursor the same; the adapter closes the
		// old one.
		lemmi=c;
		adapter.changeCursor(c);
		
	}
	@SuppressLint("NewApi")
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes the menu key from Honeycomb on, so no options menu opens; other keys and older
		// versions use the default handling.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB
				&& keyCode == KeyEvent.KEYCODE_MENU) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
