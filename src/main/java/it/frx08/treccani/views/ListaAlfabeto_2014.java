/*
 * Lists dictionary entries read through a readable SQLite database, with a side bar of letters for
 * jumping, and opens DettaglioLemma_2014 inside the Indice group on tap. Both the jump and the tap
 * depend on the per-letter counts in the lettere array resource. List positions are treated as all
 * entries of the first letter, then all of the second, and so on. The database opened in onCreate
 * is closed in onDestroy.
 */
package it.frx08.treccani.views;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import it.frx08.treccani.adapters.CustomArrayAdapter;
import it.frx08.treccani.business.DizionarioHandler_2014;
import it.frx08.treccani.giunti.R;
import it.frx08.treccani.utils.Costanti;

import java.util.List;

public class ListaAlfabeto_2014 extends ListActivity {

	private TextView title;
	private View divider;

	private List<String> lista;
	SQLiteDatabase sqldb;
	private Context ctx;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lista);
		ctx = this;
		Costanti.getInstance(getApplicationContext());
		Indice.current = this;
		Indice.livello = 1;
		title = (TextView) this.findViewById (R.id.lista_title);
		divider = this.findViewById(R.id.lista_divisore);
		title.setVisibility(View.GONE);
		divider.setVisibility(View.GONE);
		DizionarioHandler_2014 db = new DizionarioHandler_2014(getBaseContext());
		sqldb = db.getReadableDatabase();
		// Positions in this list are tied to letters only through the lettere counts, so the list
		// order and those counts must agree.
		lista = Costanti.getLista(sqldb);
		CustomArrayAdapter adapter = new CustomArrayAdapter(getBaseContext(), lista);
		getListView().setAdapter(adapter);


		((LinearLayout)this.findViewById(R.id.barraLateraleLettere1_ll)).setVisibility(View.VISIBLE);
		BarraLateraleLettere bll = (BarraLateraleLettere) this.findViewById(R.id.barraLateraleLettere1);
		bll.setOnLetteraClickListener(new BarraLateraleLettere.OnLetteraClickListener() {

			@Override
			public void onLetteraClickListener(String lettera, int sezione) {
				// sezione is lowered by one before summing; for example sezione 3 adds up the
				// counts of the first two letters.
				getListView().setSelection(getPositionForSection(sezione-1));
			}
		});


	}
	/**
	 * Adds the first section counts to get how many entries come before that section. With counts
	 * {10, 5, ...}, section 2 gives 15 and section 0 gives 0.
	 */
	public int getPositionForSection(int section) {
		
		
			// number of entries per letter, summed up to the requested section
			int[] tot = ctx.getResources().getIntArray(R.array.lettere);
			int tmp = 0;
			for (int i=0; i<section; i++)
				tmp = tmp+tot[i];
			Log.d("ListView", "Get position "+tmp);
			return tmp;
		
	}


	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		Intent i = new Intent(this, DettaglioLemma_2014.class);
		Log.v("DATILISTA", ""+position);
		// x is 1-based so it can be compared directly with the counts.
		int x = position+1;
		String LETTERS = "abcdefghijklmnopqrstuvwxyz";
		int[] tot = ctx.getResources().getIntArray(R.array.lettere);
		int tmp = 0;
		// find the letter of the clicked entry and its 1-based position within that letter
		int la = 0;
		// Subtracts each whole letter until x fits. With counts {10, 5, ...}, position 12 gives x
		// 13, then x 3 at la 1, so the entry is the third one under 'b'.
		while (x > tot[la]) {
			x = x - tot[la];
			la++;
		}

		// This total of all counts feeds only the log line below.
		tmp = 0;
		for (int j=0; j<tot.length; j++)
			tmp = tmp+tot[j];
		Log.v("LUNGHEZZA", ""+tmp);
		// la indexes the 26 lowercase letters, so the counts array is read in alphabetical order.
		char lettera = LETTERS.charAt(la);
		i.putExtra("li",""+x); 

		Log.v("DATIDB", x +" in DB: "+lettera);
		i.putExtra("lettera", lettera+"");
		View view = Indice.group.getLocalActivityManager().startActivity("DettaglioLemma_2014", i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView();
		Indice.livello = 2;
		// The letter and the in-letter number are stored on Indice as well as in the intent.
		Indice.currTable = lettera+"";
		Indice.currExtra = x+"";
		Indice.group.mIdList.add("DettaglioLemma_2014");
		Indice.group.replaceView(view);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		sqldb.close();
	}

	@Override
	public void onBackPressed() {
		Indice.group.back();
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// From Honeycomb on, the MENU key is consumed here and no options menu opens; other keys
		// follow the default handling.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			if(keyCode == KeyEvent.KEYCODE_MENU){
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

}
