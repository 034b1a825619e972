/*
 * Builds a welcome screen with three parts: a random tip with a row of dots marking its position,
 * a random dictionary headword, and a random image with its headword. Taps open settings, switch
 * tabs, or open a lemma detail view. onCreate looks up the views and loads the tips, then calls
 * the three display methods. Those methods set the fields the listeners later read (suggIndex,
 * currLemma, currLemmaImg, l_p, l_i, id_i). Both lemma methods share one lazily created
 * DizionarioHandler_2014, which onDestroy closes. The detail view is started in Home.parent's
 * local activity manager, and its decor view becomes Home's content.
 */
package it.frx08.treccani.views;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import it.frx08.treccani.MainActivity;
import it.frx08.treccani.business.DizionarioHandler_2014;
import it.frx08.treccani.giunti.R;
import it.frx08.treccani.model.Lemma_2014;
import it.frx08.treccani.utils.Costanti;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

public class Welcome_2014 extends Activity {

	/**
	 * Created on first use by whichever display method runs first, then reused by both; closed
	 * only in onDestroy.
	 */
	DizionarioHandler_2014 db;
	

	Button suggLbl;
	Button lemmaLbl;
	ImageButton lemmaBtn;
	ImageButton lemmaBtnImg;
	ImageButton consBackBtn;
	ImageButton consFowBtn;
	ImageView imgDay;
	/**
	 * Position in suggerimenti of the tip shown. It is kept between 0 and size-1, and it also
	 * decides which dot is highlighted and what a tap on the tip does.
	 */
	int suggIndex=0;
	LinearLayout pointsBox;
	List<String> suggerimenti;
	String id_i; //id lemma img random
	String id_p; //idlemma paroletta random
	String l_p; //lettera paroletta
	String l_i; //lettera img
	Lemma_2014 currLemma;
	Lemma_2014 currLemmaImg;
	Button txtDay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.welcome);

		imgDay = (ImageView) this.findViewById(R.id.welcome_imgday);
		txtDay = (Button) this.findViewById(R.id.home_imgLbl);
		suggLbl = (Button) this.findViewById(R.id.home_suggLbl);
		lemmaLbl = (Button) this.findViewById(R.id.home_lemmaLbl);
		lemmaBtn = (ImageButton) this.findViewById(R.id.welcome_lemmaBtn);
		lemmaBtnImg = (ImageButton) this.findViewById(R.id.welcome_lemmaBtnImg);
		consBackBtn = (ImageButton) this.findViewById(R.id.welcome_consiglioBackBtn);
		consFowBtn = (ImageButton) this.findViewById(R.id.welcome_consiglioFowBtn);
		pointsBox = (LinearLayout) this.findViewById(R.id.welcome_pointsbox);

		// riempiamo array del tips&tricks
		suggerimenti = Arrays.asList(getResources().getStringArray(R.array.suggerimenti));
		// mostriamo un suggerimento random
		displayRandomSugg();
		// Both display methods write into lemmaLbl, txtDay and imgDay, so they must run after the
		// findViewById calls above.
		displayRandomLemma();
		
		displayRandomLemmaImg();

		// The action depends only on the tip's position in the string array. Positions 0–2 open
		// Impostazioni, 3 selects tab 3 of the main tab host, and 4 or 5 select tab 4. Any later
		// position does nothing, so reordering the array changes what each tip does.
		suggLbl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// intent di impostazioni
				if( suggIndex>=0 && suggIndex<=2){
					Intent settingsActivity = new Intent(getBaseContext(), Impostazioni.class);
					startActivity(settingsActivity);
				}
				// passiamo alla tab 3
				else if(suggIndex==3){
					MainActivity.tabHost.setCurrentTab(3);
				}
				// passiamo alla tab 4
				else if(suggIndex ==4 || suggIndex==5){
					MainActivity.tabHost.setCurrentTab(4);
				}
				else{
					return;
				}

			}
		});


		
		lemmaLbl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The extras are the letter the lemma was drawn from and its unique id.
				// Home.livello and Home.currExtra record the navigation level and the lemma's
				// index, and then the detail's decor view replaces Home's content.
				Intent i = new Intent(getParent(), DettaglioLemma_2014.class);
				i.putExtra("lettera", l_p);
				i.putExtra("li", currLemma.getId_univoco());
				
				Window w = Home.parent.getLocalActivityManager().startActivity("DettaglioLemma_2014", i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
				View wd = w.getDecorView();                   
				Home.livello=3;
				Home.currExtra = currLemma.getIdx();
				Home.parent.changeContentView(wd);
			}
		});
		

		// listeners
		txtDay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(getParent(), DettaglioLemma_2014.class);
				i.putExtra("lettera", l_i);
				i.putExtra("li", currLemmaImg.getId_univoco());
				Window w = Home.parent.getLocalActivityManager().startActivity("DettaglioLemma_2014", i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
				View wd = w.getDecorView();                   
				Home.livello=3;
				Home.currExtra = currLemmaImg.getIdx();
				Home.parent.changeContentView(wd);
			}
		});
		
		imgDay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent i = new Intent(getParent(), DettaglioLemma_2014.class);
				i.putExtra("lettera", l_i);
				// id_i is set together with currLemmaImg, so this opens the same lemma as txtDay
				// and lemmaBtnImg.
				i.putExtra("li", id_i);
				
				Window w = Home.parent.getLocalActivityManager().startActivity("DettaglioLemma_2014", i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
				View wd = w.getDecorView();                   
				Home.livello=3;
				Home.currExtra = currLemmaImg.getIdx();
				Home.parent.changeContentView(wd);
			}
		});

		lemmaBtnImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent i = new Intent(getParent(), DettaglioLemma_2014.class);
				i.putExtra("lettera", l_i);
				i.putExtra("li", currLemmaImg.getId_univoco());
				
				Window w = Home.parent.getLocalActivityManager().startActivity("DettaglioLemma_2014", i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
				View wd = w.getDecorView();                   
				Home.livello=3;
				Home.currExtra = currLemmaImg.getIdx();
				Home.parent.changeContentView(wd);
			}
		});

		lemmaBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent i = new Intent(getParent(), DettaglioLemma_2014.class);
				
			}
		});

		// listener per caroselli
		consBackBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Wraps backwards: with six tips, going back from 0 lands on 5. The dots are
				// rebuilt so the highlight follows.
				suggIndex--;
				if (suggIndex < 0) {
					suggIndex = suggerimenti.size() - 1;
				}
				suggLbl.setText(suggerimenti.get(suggIndex));
				initPointBox();

			}
		});

		consFowBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Wraps forwards: from the last tip back to 0.
				suggIndex++;
				if (suggIndex >= suggerimenti.size()) {
					suggIndex = 0;
				}
				suggLbl.setText(suggerimenti.get(suggIndex));
				initPointBox();
			}
		});



	}

	private void displayRandomSugg() {

		Random r = new Random();
		// nextInt gives a value from 0 to size-1, and it throws if the tip array is empty.
		suggIndex = r.nextInt(suggerimenti.size());
		suggLbl.setText(suggerimenti.get(suggIndex));
		initPointBox();

	}

	/**
	 * Rebuilds the whole row on every call. It adds one 5×5 pixel view per tip and gives only the
	 * one at suggIndex the selected drawable. For example, with six tips and suggIndex 2, the
	 * third dot is highlighted.
	 */
	private void initPointBox( ){
		
		// iniziamo col rimuovere le viste
		pointsBox.removeAllViews();
		// poi aggiungiamo un punto per ogni suggerimento
		for (int i = 0; i < suggerimenti.size(); i++) {
			View pv = new View(this);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(5, 5);
			lp.setMargins(5, 8, 5, 8);
			pv.setLayoutParams(lp);
			if (i == suggIndex) {
				pv.setBackgroundResource(R.drawable.cerchio_selected);
			} else {

				pv.setBackgroundResource(R.drawable.cerchio);

			}
			pointsBox.addView(pv);
		}

	}
	
	/**
	 * Picks a letter uniformly, then a random position below that letter's row count. Words under
	 * letters with few entries are therefore more likely to appear than under a uniform draw over
	 * the whole dictionary. nextInt throws if the chosen letter has no rows.
	 */
	private void displayRandomLemma(){
		
		Costanti cost = Costanti.getInstance(getApplicationContext());
		List<String> lettere = cost.getDizLettere();
		Random r = new Random();
		
		//estraiamo una lettera random
		int letIndx = r.nextInt(lettere.size());
		
		if (db == null) db = new DizionarioHandler_2014(getBaseContext());
		//prendiamo il numero dei lemmi per la lettera random estratta
		int numeroLemmi = (int) db.getTableCount(lettere.get(letIndx));
		//estraiamo un lemma random all'interno della lettera random
		int lemIndxInt = r.nextInt(numeroLemmi);
		
		//query al db per estrarre effettivamente il lemma
		currLemma = db.fetchLemmaWithId(lettere.get(letIndx), lemIndxInt);

		
		id_p = currLemma.getId_univoco();
		// The same letter used for the query is stored so the detail view receives it as
		// "lettera".
		l_p = lettere.get(letIndx);
		
		lemmaLbl.setText(currLemma.getLemma());

	
	}
	
	/**
	 * Chooses an image file at random and derives its lemma from the file name. The part before
	 * "_" is the letter, and the number before ".png" is the index passed to fetchLemmaWithId. For
	 * example, "a_12.png" gives letter "a" and index 12.
	 */
	private void displayRandomLemmaImg(){
		
		Costanti cost = Costanti.getInstance(getApplicationContext());
		List<String> lettere = cost.getDizLettere();
		Random r = new Random();
		
		if (db == null) db = new DizionarioHandler_2014(getBaseContext());
		
		
		//svuotiamo prima dell'uso
		imgDay.setImageResource(0);

	
		List<String> array = new ArrayList<String>();
			
		try {
			// If listing fails, array stays empty, and nextInt below then throws.
			array = Arrays.asList(getResources().getAssets().list("images/voc_grigio"));
					
			
		} catch (IOException e) {
			e.printStackTrace();
		}

		Random rand = new Random();
		int n = rand.nextInt(array.size());
		String file = array.get(n);
		// Traced with "a_12.png": splitting on "_" gives "12.png", and splitting that on ".png"
		// leaves "12".
		int indice = Integer.parseInt(file.split("_")[1].split(".png")[0]);
		
		currLemmaImg = db.fetchLemmaWithId(file.split("_")[0], indice); // col numero univoco prendiamo il lemma
		id_i = currLemmaImg.getId_univoco();
		// l_i goes to the detail view as "lettera", so it must match the table queried above.
		l_i = file.split("_")[0];
		
		
		txtDay.setText(currLemmaImg.getLemma());
		
		
		
		Drawable d;
		try {
			// Loads the same file that was picked above. The stream is closed once the drawable
			// has been created from it.
			InputStream is = getAssets().open("images/voc_grigio/"+file);
			d = Drawable.createFromStream(is, null);
			is.close();

			imgDay.setImageDrawable(d);

		}
		catch (IOException e) {
			e.printStackTrace();
		}					
		
	}
	
	private void showLemmaImage() throws IOException{

		//svuotiamo prima dell'uso
		
		
			imgDay.setImageResource(0);
		
		List<String> array = Arrays.asList(getResources().getAssets().list("images/voc_grigio"));

		Random rand = new Random();
		int n = rand.nextInt(array.size());
		String file = array.get(n);
		int indice = Integer.parseInt(file.split("_")[1].split(".png")[0]);
		
		List<String> files = Arrays.asList(getResources().getAssets().list("images/voc_grigio"));
		
		Drawable d = Drawable.createFromStream(getAssets().open("images/voc_grigio/"+file), null);

		imgDay.setImageDrawable(d);

	
	}
	
	
	
	/**
	 * Closes the handler only if a display method created it.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (db != null) {
			db.close();
		}
	}

}
