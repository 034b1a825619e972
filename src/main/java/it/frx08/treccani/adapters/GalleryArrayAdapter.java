/*
 * Builds gallery rows for asset names such as "C_832_2". Each row shows the picture stored in
 * images/voc_grigio_t/ under that exact name and is labelled with the title of the dictionary
 * entry whose letter and id are parsed from the name. Entries come from a DizionarioHandler_2014
 * created once in the constructor, and rows keep their child views in a GalleryViewHolder tag. The
 * picture is decoded on the calling thread inside getView. The holder, entry and drawable are
 * fields that every call overwrites.
 */
package it.frx08.treccani.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import it.frx08.treccani.business.DizionarioHandler_2014;
import it.frx08.treccani.giunti.R;
import it.frx08.treccani.model.Lemma_2014;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class GalleryArrayAdapter extends ArrayAdapter<String>{

	private List<String> imgs;
	private Context context;
	private int layout;
	Drawable drawable;
	DizionarioHandler_2014 db;
	GalleryViewHolder viewHolder;
	Lemma_2014 lemma;
	String lettera;
	int indice;


	public GalleryArrayAdapter(Context c, int textViewResourceId, List<String> objects) {

		super(c, textViewResourceId, objects);

		imgs = objects;
		context = c;
		layout = textViewResourceId;

		//inizializzo database
		db = new DizionarioHandler_2014(context);
	}

	@Override
	public View getView(final int position, View v, ViewGroup parent){

		if(v==null){

			LayoutInflater li = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = li.inflate(layout, parent, false);

			viewHolder = new GalleryViewHolder();
			viewHolder.img = (ImageView)v.findViewById(R.id.imageView1);
			viewHolder.txt = (TextView)v.findViewById(R.id.textView1);
			v.setTag(viewHolder);
		}
		else viewHolder = (GalleryViewHolder)v.getTag();


		//C_832_2
		// prende id lemma
		indice=Integer.parseInt(imgs.get(position).split("_")[1]);
		// For "C_832_2" the id parsed above is 832 and the letter is "C". A name lacking "_" or a
		// numeric second part throws before anything is shown.
		lettera = imgs.get(position).split("_")[0];
		new AsyncTask<String, Void, Void>() {

			protected void onPreExecute() {
				super.onPreExecute();
			};

			@Override
			protected Void doInBackground(String... params) {

				//apro immagine in asset

				//C_832_2
				InputStream ims;
				try {
					//apro immagine
					ims = context.getAssets().open("images/voc_grigio_t/" + imgs.get(position));
					drawable = Drawable.createFromStream(ims, null);

				} catch (IOException e) {
					e.printStackTrace();
				}

				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);

				viewHolder.img.setImageDrawable(drawable);
			}
		};

		//trovo il lemma
		lemma = db.fetchLemmaWithId(lettera, indice);
		
		try {
			// The picture is decoded here, before the method returns, so the row is drawn with it.
			// The stream is closed only when opening and decoding succeed.
			InputStream is = context.getAssets().open("images/voc_grigio_t/" + imgs.get(position));
			drawable = Drawable.createFromStream(is, null);
			is.close();
		} catch (IOException e) {
			// If the asset is missing, the row shows no picture rather than the previous row's.
			drawable = null;
			e.printStackTrace();
		}
		
		//assegno il titolo al label
		viewHolder.txt.setText(lemma.getLemma());
		viewHolder.img.setImageDrawable(drawable);
		// The handler is closed after every row's lookup, yet it is reused for the next row.
		db.close();

		return v;
	}


	static class GalleryViewHolder{

		ImageView img;
		TextView txt;
	}
}
