package it.frx08.treccani.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import it.frx08.treccani.giunti.R;

import java.util.List;

/**
 * Plain list of strings, one lemma_row a row.
 */
public class CustomArrayAdapter extends ArrayAdapter<String> {

	public CustomArrayAdapter(Context context, List<String> objects) {
		// Each string becomes the text of lemmaRow_nome inside one lemma_row layout.
		super(context, R.layout.lemma_row, R.id.lemmaRow_nome, objects);
	}
}
