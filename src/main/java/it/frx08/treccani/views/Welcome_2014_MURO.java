package it.frx08.treccani.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import it.frx08.treccani.business.DizionarioHandler_2014;
import it.frx08.treccani.giunti.R;
import it.frx08.treccani.model.Lemma;
import it.frx08.treccani.model.Lemma_2014;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

/**
 * Home variant showing a scrolling wall of random entries read from a line file in assets.
 */
public class Welcome_2014_MURO extends Activity {

	DizionarioHandler_2014 db;
	

	Button suggLbl;
	Button lemmaLbl;
	ImageButton lemmaBtn;
	ImageButton lemmaBtnImg;
	ImageButton consBackBtn;
	ImageButton consFowBtn;
	ImageView imgDay;
	int suggIndex=0;
	LinearLayout pointsBox;
	List<String> suggerimenti;
	String id_i; //id lemma img random
	String id_p; //idlemma paroletta random
	String l_p; //lettera paroletta
	String l_i; //lettera img
	Lemma currLemma;
	Lemma currLemmaImg;
	Button txtDay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.welcome_ics);
		
		MuroScorrevole ms = (MuroScorrevole) findViewById(R.id.muroScorrevole1);
		
		// Must equal the number of lines in elenco_lungo_2.txt: a larger value makes readLine
		// return null past the end, and a smaller one never reaches the tail.
		int linee = 4924; //numero linee nel file dell'elenco randomico
		
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics ();
		display.getMetrics(outMetrics);

		float density  = getResources().getDisplayMetrics().density;
		float dpHeight = outMetrics.heightPixels / density;
		float dpWidth  = outMetrics.widthPixels / density;

		// Word count is the square of the longer screen side in dp divided by 50, e.g. 800 dp
		// gives 16, so 256 words.
		int massimo = (int) Math.max(dpWidth, dpHeight);

		int parole_tmp = massimo/50;
		
		String[] elenco_str;
		try {
			parole_tmp = parole_tmp*parole_tmp;
			//creiamo gli oggetti per i parsing del file con i lemmi
			InputStream in;
			in = getAssets().open("elenco_lungo_2.txt");
			InputStreamReader isr = new InputStreamReader(in, "UTF-8");
			BufferedReader reader = new BufferedReader(isr);
		
			
			//facciamo estrarre parole_tmp numeri tra loro diversi per estrarre lemmi diversi
			final int parole = parole_tmp; //queste sono quelle che andiamo a mostrare
			ArrayList<Integer> elenco_num = new ArrayList<Integer>();
			int tmp;
			for(int i=0; i<parole; i++){
				// Redraws until the number is unused, so indices are distinct; this loops forever
				// if parole exceeds linee.
				do{
					tmp = new Random().nextInt(linee);
				}while(elenco_num.contains(tmp));
					
				elenco_num.add(tmp);
			}
		
			
			//ora scorriamo l'elenco aggiungendo all'elenco_str (quello che andrà il metodo per mostrare il muro)
			elenco_str = new String[parole];
			String line;
			int riempimento = 0;
			// One sequential pass over the file; each picked line lands at the slot of its index
			// in elenco_num, keeping the random order.
			for(int i=0; i<linee; i++){
				line = reader.readLine();
				if(elenco_num.contains(i)){ //volta per volta controlliamo se andare a salvare la linea contenuta
					elenco_str[elenco_num.indexOf(i)] = line;
					riempimento++;
				}
			}
			reader.close();
			
			
			////////controlli img e schede////////
			List<String> imgs = Arrays.asList(getResources().getAssets().list("images/voc_grigio_t"));
			List<String> schede = Arrays.asList(getResources().getAssets().list("html/schede"));
			//mettiamo ora un informazione aggiuntiva su ogni cella dell'array che rappresenta il lemma
			//per capire se: c'è o no una foto da mostrare per quel lemma, e se c'è o no una scheda html
			for(int i=0; i<elenco_str.length; i++){
				String tmp_img = "0";
				String tmp_sch = "0";
				// Names are built as first letter of field 0, underscore, field 1, e.g. "casa;42"
				// gives "c_42_t.jpg" and "c_42.html".
				System.out.println(elenco_str[i].split(";")[0].substring(0, 1)+"_"+elenco_str[i].split(";")[1]+"_t.jpg");
				if(imgs.contains(elenco_str[i].split(";")[0].substring(0, 1)+"_"+elenco_str[i].split(";")[1]+"_t.jpg"))
					tmp_img="1";
				if(schede.contains(elenco_str[i].split(";")[0].substring(0, 1)+"_"+elenco_str[i].split(";")[1]+".html"))
					tmp_sch="1";
				// Each entry gains two flags, 1 when a thumbnail or an html card exists and 0
				// otherwise, so entries become "word;id;img;card".
				elenco_str[i] += ";"+tmp_img+";"+tmp_sch;
			}
			
			ms.setTermini(elenco_str);
			
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		ms.setOnParolaClickListener(new MuroScorrevole.OnParolaClickListener(){
			@Override
			public void onParolaClickListener(String parola) {
				Intent i = new Intent(Welcome_2014_MURO.this, DettaglioLemma_2014.class);
				// The first click opens the handler; later clicks reuse it, and onDestroy closes it.
				if (db == null) db = new DizionarioHandler_2014(getBaseContext());
					
				// The first character of the clicked word selects the letter table, and the whole
				// word is the lookup key.
				Lemma_2014 lemma = Lemma_2014.fetchLemmaFromDBFromString(db.getReadableDatabase(), parola.substring(0, 1), parola);

				
				
				i.putExtra("lettera", ""+parola.subSequence(0, 1));
				i.putExtra("li", lemma.getId_univoco());
				
				Window w = Home.parent.getLocalActivityManager().startActivity("DettaglioLemma_2014", i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
				View wd = w.getDecorView();                   
				Home.livello=3;
				Home.currExtra = lemma.getIdx();
				Home.parent.changeContentView(wd);
			}
		});


	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (db != null) {
			db.close();
		}
	}

	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    boolean handled = false;
	    // From Honeycomb on, the menu key is consumed and does nothing; all other keys go to the
	    // default handling.
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
	        if (keyCode == KeyEvent.KEYCODE_MENU ) {
	        	// nothing to do
	            handled = true;
	        }
	    }

	    if (!handled) {
	        return super.onKeyDown(keyCode, event);
	    }
		return handled;
	}
	
}
