/*
 * Builds list rows for entry names such as "C_391_2.jpg". Each row's label is the title of the
 * dictionary entry whose letter and numeric id are parsed from the name, looked up through a
 * DizionarioHandler_2014 created once in the constructor. Rows reuse their views through a
 * GalleryViewHolder stored in the view's tag, and the row picture is hidden. The holder, letter,
 * id and entry are fields that each getView call overwrites, so they describe only the latest row.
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

public class ApprofondimentiArrayAdapter extends ArrayAdapter<String>{

	private List<String> imgs;
	private Context context;
	private int layout;
	Drawable drawable;
	DizionarioHandler_2014 db;
	GalleryViewHolder viewHolder;
	Lemma_2014 lemma;
	String lettera;
	int indice;


	public ApprofondimentiArrayAdapter(Context c, int textViewResourceId, List<String> objects) {

		super(c, textViewResourceId, objects);

		imgs = objects;
		context = c;
		layout = textViewResourceId;

		//inizializzo database
		db = new DizionarioHandler_2014(context);
	}

	@Override
	public View getView(final int position, View v, ViewGroup parent){

		// Only a freshly inflated row needs its children looked up; a recycled row already carries
		// its holder in the tag.
		if(v==null){

			LayoutInflater li = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = li.inflate(layout, parent, false);

			viewHolder = new GalleryViewHolder();
			viewHolder.img = (ImageView)v.findViewById(R.id.imageView1);
			viewHolder.txt = (TextView)v.findViewById(R.id.textView1);
			viewHolder.img.setVisibility(View.GONE);
			v.setTag(viewHolder);
		}
		else viewHolder = (GalleryViewHolder)v.getTag();


		System.out.println(imgs.get(position));
		System.out.println(imgs.get(position).split("_")[1]);


//		"C_391_2.jpg"
		// rimuove estensione .jpg e prende id lemma
		indice=Integer.parseInt(imgs.get(position).split("_")[1].split("\\.")[0]);
		// With "C_391_2.jpg" the id parse above gives "391", so the id is 391, and this line gives
		// the letter "C". A name without "_" or with a non-numeric second part throws before the
		// row is filled.
		lettera = imgs.get(position).split("_")[0];
		new AsyncTask<String, Void, Void>() {

			protected void onPreExecute() {
				super.onPreExecute();
			};

			@Override
			protected Void doInBackground(String... params) {

				//apro immagine in asset
				InputStream ims;
				try {
					//apro immagine
//					"C_391_2.jpg"
//					Split dal carattere . per togliere .jpg
					ims = context.getAssets().open("images/voc_grigio_t/" + 
							imgs.get(position).split("\\.")[0] + ".png");
					// The asset path swaps the extension for .png, so "C_391_2.jpg" opens
					// images/voc_grigio_t/C_391_2.png.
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
		//assegno il titolo al label
		viewHolder.txt.setText(lemma.getLemma());

		// close() is called after every row's lookup, and the same handler is used again for the
		// next row.
		db.close();

		return v;
	}


	static class GalleryViewHolder{

		ImageView img;
		TextView txt;
	}
}
