/*
 * Shows the list of letters from Costanti inside the activity group held by Indice. onCreate sets
 * itself as Indice.current at level 1 and hides the title and divider. A tap starts
 * ListaSuddivisioneAlfabeto for the chosen letter inside that group and swaps its view in. Back is
 * handed to the group.
 */
package it.frx08.treccani.views;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import it.frx08.treccani.adapters.CustomArrayAdapter;
import it.frx08.treccani.giunti.R;
import it.frx08.treccani.utils.Costanti;

import java.util.List;

public class ListaAlfabeto extends ListActivity {

	private TextView title;
	private View divider;

	private List<String> lista;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lista);
		Costanti cost = Costanti.getInstance(getApplicationContext());

		Indice.current = this;
		Indice.livello = 1;
		title = (TextView) this.findViewById (R.id.lista_title);
		divider = this.findViewById(R.id.lista_divisore);
		title.setVisibility(View.GONE);
		divider.setVisibility(View.GONE);
		// Kept in a field because onListItemClick maps the tapped position back to its letter
		// through this same list.
		lista = cost.getDizLettere();
		CustomArrayAdapter adapter = new CustomArrayAdapter(getBaseContext(), lista);
		getListView().setAdapter(adapter);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		Intent i;
		i = new Intent(this, ListaSuddivisioneAlfabeto.class);
		i.putExtra("lettera", lista.get(position));
		// The child runs in the group's LocalActivityManager, so replaceView shows its decor view
		// rather than a new window. CLEAR_TOP reuses an existing "ListaSuddivisioneAlfabeto"
		// entry.
		View view = Indice.group.getLocalActivityManager().startActivity("ListaSuddivisioneAlfabeto", i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView();
		Indice.livello = 2;
		Indice.currExtra = lista.get(position);
		Indice.group.mIdList.add("ListaSuddivisioneAlfabeto");
		Indice.group.replaceView(view);
	}

	@Override
	public void onBackPressed() {
		Indice.group.back();
	}
}
