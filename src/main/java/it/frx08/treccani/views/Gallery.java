/*
 * Runs the gallery tab as a stack of embedded activity views. It starts with the lemma list,
 * pushes further views through replaceView, and pops them in back. The static livello records the
 * depth and currLemma the entry shown at deeper levels. Both are saved with the instance state and
 * used on restore to restart the list (level 1), Image (level 2) or DettaglioLemma_2014 (level 3).
 * Pressing back at the first view switches the tab host to its first tab.
 */
package it.frx08.treccani.views;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import it.frx08.treccani.MainActivity;
import it.frx08.treccani.giunti.R;
import it.frx08.treccani.utils.Costanti;

import java.util.ArrayList;

public class Gallery extends ActivityGroup{

	/**
	 * Views in the order they were pushed; the last one is on screen.
	 */
	private ArrayList<View> history;
	/**
	 * Navigation depth: 0 after onCreate, the remaining history size after back, and 1 to 3 after
	 * a restore.
	 */
	public static int livello;
	
	public static Gallery group;
	public static Activity current;
	public static String currLemma;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	history = new ArrayList<View>();
	group=this;
	
	Intent i = new Intent(this, ListaLemmiGallery.class);
	livello=0;
	// The list activity runs under the id "ListaLemmiGallery" inside this group, and its window's
	// decor view becomes the first history entry.
	View view = getLocalActivityManager().startActivity("ListaLemmiGallery", i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView();
	
	
	
	replaceView(view);
	

	}
	
	public void replaceView(View v) {
	    history.add(v);
	    // Records this group in Costanti.ultimo whenever a view is pushed.
	    Costanti.ultimo=this;
	    setContentView(v);
	    
	}
	
	public void back() {
	    if(history.size() > 1) {
	        history.remove(history.size()-1);
	        // livello becomes the number of views left; for example, three views popped to two
	        // gives livello 2.
	        livello=history.size();
	        setContentView(history.get(history.size()-1));
	        //aggiorna vista della lista
	        if(livello==1)
	        	 ((ListView) history.get(0).findViewById(android.R.id.list)).invalidateViews();
	        	 
	        Log.i("#####", "Yes-OnBack");
	    }else {
	    	Log.i("#####", "Finish");
		   
			// With a single view left there is nothing to pop, so a click on the first tab is
			// simulated instead.
			MainActivity.tabHost.getTabWidget().getChildAt(0).performClick(); //torna alla prima scheda quando si preme indietro al primo livello
	    }
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Levels 2 and 3 also store currLemma, which onRestoreInstanceState needs to rebuild the
		// same screen.
		outState.putInt("livello",livello);
		if(livello==2 && currLemma != null)
			outState.putString("currLemma", currLemma);
		if(livello==3 )
			outState.putString("currLemma", currLemma);
		super.onSaveInstanceState(outState);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		livello=savedInstanceState.getInt("livello");
		
		
		// Each branch restarts the embedded activity for the saved level and pushes its view, so
		// history holds only that one rebuilt view.
		if(livello==1){
			Intent i = new Intent(this, ListaLemmiGallery.class);
			
			 View view;
			 view = group.getLocalActivityManager().startActivity("ListaLemmiGallery", i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView();
			 livello=1;
			
			
				
			group.replaceView(view);
		}
		if(livello==2){
			//currLemma contiene lettera e id separati da '_'
			String Idx = savedInstanceState.getString("currLemma");
			//intent con lettera e id,come al solito
			Intent i = new Intent(this, Image.class);
			// split("_") takes part 0 as the letter and part 1 as the key; for example, "b_42"
			// gives lettera "b" and li "42".
			i.putExtra("lettera", Idx.split("_")[0]);
			i.putExtra("li",Idx.split("_")[1]);
			View view = group.getLocalActivityManager().startActivity("Image", i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView();
			livello = 2;
			currLemma = Idx;
		
			group.replaceView(view);
		}
		if(livello==3){
			String lettere = savedInstanceState.getString("currLemma");
			//intent con lettera e id,come al solito
			Intent i = new Intent(this, DettaglioLemma_2014.class);
			i.putExtra("lettera", lettere.split("_")[0]);
			i.putExtra("li",lettere.split("_")[1]);
			View view = group.getLocalActivityManager().startActivity("DettaglioLemma_2014", i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView();
			livello = 3;
			currLemma = lettere;
		
			group.replaceView(view);
			
		}
		super.onRestoreInstanceState(savedInstanceState);
	}
	
	@Override
	public void onBackPressed() {
		// Back is routed through the static group, so it pops the embedded stack instead of
		// finishing the activity.
		group.back();
	}
	

	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;

		// The menu key toggles the options bar only when Indice.current is a DettaglioLemma_2014;
		// every other key, or any other screen, falls through to the default handling.
		if (keyCode == KeyEvent.KEYCODE_MENU && Indice.current.getClass().equals(DettaglioLemma_2014.class)) {
			LinearLayout optionsBar = (LinearLayout)Indice.current.findViewById(R.id.dettaglioLemma_optionsBar);
			optionsBar.setVisibility(optionsBar.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			handled = true;
		}

		if(!handled)
			handled = super.onKeyDown(keyCode, event);

		return handled;
	}


	
}
