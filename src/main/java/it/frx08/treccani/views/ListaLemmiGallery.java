/*
 * Shows the image files found under the assets folder "images/voc_grigio_t" as a fast-scrolling
 * list inside the Gallery activity group. A tapped row's word is looked up in the 2014 dictionary
 * database, and the resulting lemma's id opens the Image activity in the same group. Navigation
 * state is kept in Gallery's static fields, and the back key is handed to Gallery.group. The menu
 * key is swallowed on Honeycomb and later, and analytics start and stop follow onStart and onStop.
 */
package it.frx08.treccani.views;

import android.annotation.SuppressLint;
import android.app.ListActivity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;

import it.frx08.treccani.adapters.GalleryArrayAdapter;
import it.frx08.treccani.business.DizionarioHandler_2014;
import it.frx08.treccani.giunti.R;
import it.frx08.treccani.model.Lemma_2014;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

public class ListaLemmiGallery extends ListActivity{
	private List<String> imgs;
	private List<String> infos;
	GalleryArrayAdapter gadapter;
	DizionarioHandler_2014 db;
	Lemma_2014 lemma;
	private TextView title;
	private View divider;
	
	
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.lista);
		db=new DizionarioHandler_2014(getBaseContext());
		
		getListView().setFastScrollEnabled(true);
		try {
			// Takes the asset file names as they are listed, with no sorting or filtering, and
			// these become the list rows.
			imgs=Arrays.asList(getResources().getAssets().list("images/voc_grigio_t"));
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		
		gadapter=new GalleryArrayAdapter(this, R.layout.gallery_row, imgs);
		
		title=(TextView)findViewById(R.id.lista_title);
		divider=findViewById(R.id.lista_divisore);
		// The shared lista layout has a title and a divider that this screen hides.
		title.setVisibility(View.GONE);
		divider.setVisibility(View.GONE);
		
		getListView().setAdapter(gadapter);
		
		
	};
	
	@Override
	protected void onListItemClick(ListView l,View v,int position,long id){
		super.onListItemClick(l, v, position, id);
		// Redraws every visible row before navigating away.
		getListView().invalidateViews();
		
		Intent i=new Intent(this,Image.class);
		// Depends on the gallery_row layout: the row must be a LinearLayout whose first child is a
		// LinearLayout whose first child is the TextView with the word, or these casts fail.
		TextView txt= (TextView) ((LinearLayout)((LinearLayout) v).getChildAt(0)).getChildAt(0);
		String parola=txt.getText().toString();
		
		// The word's first character is passed as the letter, so "casa" is looked up with "c" and
		// "casa".
		lemma = Lemma_2014.fetchLemmaFromDBFromString(db.getReadableDatabase(), ""+parola.substring(0, 1), parola);
		i.putExtra("lettera", ""+parola.subSequence(0, 1));
		i.putExtra("li", lemma.getId_univoco());
		
		
		// Starts Image in the group's LocalActivityManager under the id "Image". Its window's
		// decor view is then swapped into the group, not launched as a separate screen.
		View view = Gallery.group.getLocalActivityManager()
				.startActivity("Image",
						i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
				.getDecorView();
		
		// Records in Gallery's static state that the group is now at level 2 and which lemma index
		// is shown.
		Gallery.livello=2;
		Gallery.currLemma=lemma.getIdx();
		
		Gallery.group.replaceView(view);
	};
	
	@Override
	public void onBackPressed() {
		Gallery.group.back();
	}
	@Override
	protected void onDestroy(){
		super.onDestroy();
		
		// Closes the database handler opened in onCreate.
		if(db!=null)db.close();

	}
	
	@SuppressLint("NewApi")
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// From Honeycomb on the menu key is consumed by returning true, so no options menu opens;
		// on older versions the key falls through to the default handling.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB
				&& keyCode == KeyEvent.KEYCODE_MENU) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	public void onStart(){
	    super.onStart();
	    // The tracker gets this activity's context before the start is reported; onStop reports
	    // the matching stop.
	    EasyTracker.getInstance().setContext(this);
	    EasyTracker.getInstance().activityStart(this); 
	  }
	  public void onStop(){
	    super.onStop();
	    EasyTracker.getInstance().activityStop(this);
	  }
}
