/*
 * Shows one dictionary entry, loaded by letter and numeric id from the launching intent, in a
 * WebView. Its custom star-delimited markup is rewritten into HTML spans, and the body is wrapped
 * in a page whose embedded CSS maps those spans to colours and to fonts bundled as assets.
 * Everything after the fetch reads the `lemma` field: the markup passes, the plain-text copy used
 * by share and copy, the image and study-card lookups, the history entry and the favourites
 * toggle. Display settings come from the default SharedPreferences and are applied again by
 * changePreferences whenever any key changes. `webSettings` must be assigned before that first
 * call.
 */
package it.frx08.treccani.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.ClipboardManager;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebSettings;
import android.webkit.WebSettings.TextSize;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;

import it.frx08.treccani.business.CronologiaOpenHelper_2014;
import it.frx08.treccani.business.DizionarioHandler_2014;
import it.frx08.treccani.business.PreferitiOpenHelper_2014;
import it.frx08.treccani.giunti.R;
import it.frx08.treccani.model.CronologiaItem_2014;
import it.frx08.treccani.model.Lemma_2014;
import it.frx08.treccani.model.PreferitiItem_2014;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

public class DettaglioLemma_2014 extends Activity implements SharedPreferences.OnSharedPreferenceChangeListener{
	DizionarioHandler_2014 db;
	PreferitiOpenHelper_2014 prefDb;
	TextView nomeLbl;	
	WebView descLbl;
	/**
	 * Set in onCreate to the most recently created instance, alongside Indice.current; nothing in
	 * this class resets it.
	 */
	public static DettaglioLemma_2014 group;
	ImageButton prefBtn,textInc,textDec, shareBtn, camera, neo, imgLemma, sinonimo, copyBtn, vocbase, legend;
	ImageView scheda;
	LinearLayout optionsBar;
	ScrollView firstFrame;
	LinearLayout secondFrame;
	/**
	 * lettera and keyIdUnivoco come from the extras "lettera" and "li". current_imgurl is assigned
	 * only when showLemmaImage finds a matching asset image, and the image dialog reads it.
	 */
	String lettera, keyIdUnivoco,current_imgurl;
	Lemma_2014 lemma;
	PreferitiItem_2014 prefItem;
	SharedPreferences prefs;
	WebSettings webSettings;
	/**
	 * val picks the legend text: 1 shows the long symbol list and any other value shows the short
	 * one. onCreate sets it to 2, so the short legend is what the code as shown displays.
	 */
	int val = 0, valscheda = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dettaglio_lemma_2014);
		Bundle extras = getIntent().getExtras();
		Indice.current = this;
		group = this;
		// The intent must carry extras: a null Bundle fails here, and a missing or non-numeric
		// "li" makes Integer.parseInt below throw NumberFormatException.
		lettera = extras.getString("lettera");
		keyIdUnivoco = extras.getString("li");
		Log.v("DESCRIZIONE", lettera+" "+keyIdUnivoco);
		db = new DizionarioHandler_2014(getApplicationContext());		
		// Everything below dereferences lemma, so the lookup has to return an entry for this
		// letter and id.
		lemma = db.fetchLemmaWithId( lettera, Integer.parseInt( keyIdUnivoco ) );
		// The analytics event uses the entry's headword as its label and 0 as its value.
		EasyTracker.getTracker().sendEvent( "Dettaglio Lemma", "apertura", lemma.getLemma(), 0L );

		nomeLbl = (TextView) findViewById(R.id.dettaglioLemma_nomeLemma);
		descLbl = (WebView) findViewById(R.id.dettaglioLemma_descrizione_WV);
		prefBtn = (ImageButton) findViewById(R.id.dettaglioLemma_preferitiBtn);
		textInc = (ImageButton) findViewById(R.id.dettaglioLemma_textIncBtn);
		textDec = (ImageButton) findViewById(R.id.dettaglioLemma_textDecBtn);
		shareBtn = (ImageButton) findViewById(R.id.dettaglioLemma_shareBtn);
		copyBtn = (ImageButton) findViewById(R.id.dettaglioLemma_copyBtn);
		optionsBar = (LinearLayout) findViewById(R.id.dettaglioLemma_optionsBar);
		imgLemma = (ImageButton) findViewById(R.id.dettaglioLemma_image);
		sinonimo = (ImageButton) findViewById(R.id.dettaglioLemma_sinonimi);
		scheda = (ImageButton) findViewById(R.id.dettaglioLemma_scheda);
		scheda = (ImageView) findViewById(R.id.img_scheda);
		vocbase = (ImageButton) findViewById(R.id.dettaglioLemma_vocbase);
		camera = (ImageButton) findViewById(R.id.dettaglioLemma_img);
		neo = (ImageButton) findViewById(R.id.dettaglioLemma_neo);
		legend = (ImageButton) findViewById(R.id.dettaglioLemma_legend);

		// The synonym and neo buttons start hidden, and the image button is emptied so it stays
		// blank unless showLemmaImage finds an image file.
		sinonimo.setVisibility(View.GONE);
		neo.setVisibility(View.GONE);
		imgLemma.setImageResource(0);
		nomeLbl.setText( lemma.getLemma() );

		// Applichiamo gli stili in base agli tag speciali ********************************************************************************************
		if( lemma.getDescrzione().contains("*b") ) {
			lemma.setDescrzione( lemma.getDescrzione().replace("*b", "<strong>") );
			lemma.setDescrzione( lemma.getDescrzione().replace("b*", "</strong>") );
		}
		// This sequence holds "i*" and "*i", so it is replaced before the italics.
		if( lemma.getDescrzione().contains("i*å*i") ) {
			lemma.setDescrzione( lemma.getDescrzione().replace("i*å*i", "\u0115") );
		}
		// Runs after the combined sequence above has been consumed, so that sequence's inner "i*"
		// and "*i" are not turned into italic tags.
		if( lemma.getDescrzione().contains("*i") ) {
			lemma.setDescrzione( lemma.getDescrzione().replace("*i", "<i>") );
			lemma.setDescrzione( lemma.getDescrzione().replace("i*", "</i>") );
		}
		if( lemma.getDescrzione().contains("*g") ) {
			lemma.setDescrzione( lemma.getDescrzione().replace("*g", "<span class=\"genere\">") );
			lemma.setDescrzione( lemma.getDescrzione().replace("g*", "</span>") );
		}
		if( lemma.getDescrzione().contains("*e") ) {
			lemma.setDescrzione( lemma.getDescrzione().replace("*e", "<span class=\"espressioni\">") );
			lemma.setDescrzione( lemma.getDescrzione().replace("e*", "</span>") );
		}
		if( lemma.getDescrzione().contains("*p") ) {
			lemma.setDescrzione( lemma.getDescrzione().replace("*p", "<span class=\"numeri_puntati\">") );
			lemma.setDescrzione( lemma.getDescrzione().replace("p*", "</span>") );
		}
		// "*ff" has a different third character from the numbered "*f0".."*fA" markers below, so
		// this pass leaves those markers intact for their own passes.
		if( lemma.getDescrzione().contains("*ff") ) {
			lemma.setDescrzione( lemma.getDescrzione().replace("*ff", "<span class=\"fonetica\">") );
			lemma.setDescrzione( lemma.getDescrzione().replace("ff*", "</span>") );
		}
		if( lemma.getDescrzione().contains("*l") ) {
			lemma.setDescrzione( lemma.getDescrzione().replace("*l", "<span class=\"lemma_corsivo\">") );
			lemma.setDescrzione( lemma.getDescrzione().replace("l*", "</span>") );
		}
		if( lemma.getDescrzione().contains("*d") ) {
			lemma.setDescrzione( lemma.getDescrzione().replace("*d", "<span class=\"neretto_corsivo\">") );
			lemma.setDescrzione( lemma.getDescrzione().replace("d*", "</span>") );
		}
		if( lemma.getDescrzione().contains("*j") ) {
			lemma.setDescrzione( lemma.getDescrzione().replace("*j", "<span class=\"celeste\">") );
			lemma.setDescrzione( lemma.getDescrzione().replace("j*", "</span>") );
		}
		if( lemma.getDescrzione().contains("*k") ) {
			lemma.setDescrzione( lemma.getDescrzione().replace("*k", "<span class=\"lemma_interno\">") );
			lemma.setDescrzione( lemma.getDescrzione().replace("k*", "</span>") );
		}
		if( lemma.getDescrzione().contains("*r") ) {
			lemma.setDescrzione( lemma.getDescrzione().replace("*r", "<span class=\"rimando\">") );
			lemma.setDescrzione( lemma.getDescrzione().replace("r*", "</span>") );
		}
		if( lemma.getDescrzione().contains("*s") ) {
			lemma.setDescrzione( lemma.getDescrzione().replace("*s", "<span class=\"settore\">") );
			lemma.setDescrzione( lemma.getDescrzione().replace("s*", "</span>") );
		}
		if( lemma.getDescrzione().contains("*n") ) {
			lemma.setDescrzione( lemma.getDescrzione().replace("*n", "<span class=\"sinonimi\">") );
			lemma.setDescrzione( lemma.getDescrzione().replace("n*", "</span>") );
		}
		if( lemma.getDescrzione().contains("*c") ) {
			lemma.setDescrzione( lemma.getDescrzione().replace("*c", "<span class=\"citazione\">") );
			lemma.setDescrzione( lemma.getDescrzione().replace("c*", "</span>") );
		}
		// Simboli
		if( lemma.getDescrzione().contains("*v\"v*") ) {
			lemma.setDescrzione( lemma.getDescrzione().replace("*v\"v*", "<span class=\"virgolette\">❝</span>") );
		}
		// These symbols are wrapped in classed spans so the CSS can colour and space them. Each
		// replace is a single pass over the string, so the symbol kept inside the new span is not
		// wrapped again.
		if( lemma.getDescrzione().contains( "⬥" ) ) {
			lemma.setDescrzione( lemma.getDescrzione().replace("⬥", "<span class=\"rombo\">⬥</span>") );
		}
		if( lemma.getDescrzione().contains( "✎" ) ) {
			lemma.setDescrzione( lemma.getDescrzione().replace("✎", "<span class=\"matita\">✎</span>") );
		}
		if( lemma.getDescrzione().contains("■") ) {
			lemma.setDescrzione( lemma.getDescrzione().replace("■", "<span class=\"quadrato\">■</span>") );
		}
		// Font Fonetici
		if( lemma.getDescrzione().contains("*f0") ) {
			lemma.setDescrzione( lemma.getDescrzione().replace("*f0", "<span class=\"fonetica_font0\">") );
			lemma.setDescrzione( lemma.getDescrzione().replace("0f*", "</span>") );
		}
		if( lemma.getDescrzione().contains("*f1") ) {
			lemma.setDescrzione( lemma.getDescrzione().replace("*f1", "<span class=\"fonetica_font1\">") );
			lemma.setDescrzione( lemma.getDescrzione().replace("1f*", "</span>") );
		}
		if( lemma.getDescrzione().contains("*f2") ) {
			lemma.setDescrzione( lemma.getDescrzione().replace("*f2", "<span class=\"fonetica_font2\">") );
			lemma.setDescrzione( lemma.getDescrzione().replace("2f*", "</span>") );
		}
		if( lemma.getDescrzione().contains("*f3") ) {
			lemma.setDescrzione( lemma.getDescrzione().replace("*f3", "<span class=\"fonetica_font3\">") );
			lemma.setDescrzione( lemma.getDescrzione().replace("3f*", "</span>") );
		}
		if( lemma.getDescrzione().contains("*f4") ) {
			lemma.setDescrzione( lemma.getDescrzione().replace("*f4", "<span class=\"fonetica_font4\">") );
			lemma.setDescrzione( lemma.getDescrzione().replace("4f*", "</span>") );
		}
		if( lemma.getDescrzione().contains("*f5") ) {
			lemma.setDescrzione( lemma.getDescrzione().replace("*f5", "<span class=\"fonetica_font5\">") );
			lemma.setDescrzione( lemma.getDescrzione().replace("5f*", "</span>") );
		}
		if( lemma.getDescrzione().contains("*f6") ) {
			lemma.setDescrzione( lemma.getDescrzione().replace("*f6", "<span class=\"fonetica_font6\">") );
			lemma.setDescrzione( lemma.getDescrzione().replace("6f*", "</span>") );
		}
		if( lemma.getDescrzione().contains("*f7") ) {
			lemma.setDescrzione( lemma.getDescrzione().replace("*f7", "<span class=\"fonetica_font7\">") );
			lemma.setDescrzione( lemma.getDescrzione().replace("7f*", "</span>") );
		}
		if( lemma.getDescrzione().contains("*f8") ) {
			lemma.setDescrzione( lemma.getDescrzione().replace("*f8", "<span class=\"fonetica_font8\">") );
			lemma.setDescrzione( lemma.getDescrzione().replace("8f*", "</span>") );
		}
		if( lemma.getDescrzione().contains("*f9") ) {
			lemma.setDescrzione( lemma.getDescrzione().replace("*f9", "<span class=\"fonetica_font9\">") );
			lemma.setDescrzione( lemma.getDescrzione().replace("9f*", "</span>") );
		}
		if( lemma.getDescrzione().contains("*fA") ) {
			lemma.setDescrzione( lemma.getDescrzione().replace("*fA", "<span class=\"fonetica_font10\">") );
			lemma.setDescrzione( lemma.getDescrzione().replace("Af*", "</span>") );
		}       

		//**************************************************************************************************************************************

		// Share and copy take the converted body as plain text, before it is wrapped in the page.
		final String testo = lemma.getLemma() + " - " + Html.fromHtml(lemma.getDescrzione()).toString();
		lemma.setDescrzione("<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\"><html xmlns=\"http://www.w3.org/1999/xhtml\">  <head>     <meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\" />   <title>Lemma</title> <style type=\"text/css\">    @font-face {  font-family: 'Itddie';    src: url('file:///android_asset/fonts/ITDDIE__.TTF'); }@font-face {  font-family: 'Ideton';    src: url('file:///android_asset/fonts/ITDDIE__.TTF'); }@font-face {  font-family: 'Tndtre';    src: url('file:///android_asset/fonts/ITDDIE__.TTF'); }@font-face {  font-family: 'Crsdue';    src: url('file:///android_asset/fonts/CRSDUE__.TTF'); }@font-face {  font-family: 'Crstre';    src: url('file:///android_asset/fonts/CRSTRE__.TTF'); }@font-face {  font-family: 'Crsqua';    src: url('file:///android_asset/fonts/CRSQUA__.TTF'); }@font-face {  font-family: 'Crscnq';    src: url('file:///android_asset/fonts/CRSCNQ__.TTF'); }@font-face {  font-family: 'Tndcnq';    src: url('file:///android_asset/fonts/TNDCNQ__.TTF'); }@font-face {  font-family: 'Tndqua';    src: url('file:///android_asset/fonts/TNDQUA__.TTF'); }@font-face {  font-family: 'Tnddue';    src: url('file:///android_asset/fonts/TNDDUE__.TTF'); }@font-face {  font-family: 'Tnduno';    src: url('file:///android_asset/fonts/TNDUNO__.TTF'); }@font-face {  font-family: 'Grecyx';    src: url('file:///android_asset/fonts/GRECYX__.TTF'); }     .titolo {             color: #78A0E6;           text-align: center;            display: block;            clear: both;            width: 100%;             margin-top: 0px;            margin-right: 0px;            margin-left: 0px;            border-top-width: 1px;            border-right-width: 1px;           border-bottom-width: 1px;           border-left-width: 1px;           border-bottom-style: solid;           border-top-color: #78A0E5;          border-right-color: #78A0E5;          border-bottom-color: #78A0E5;          border-left-color: #78A0E5;          font-size: 50px;           font-weight: normal;           font-family: Arial, Helvetica, sans-serif;         }         body {            color: #2B323F;             margin-top: 10px;             margin-right: 20px;              margin-bottom: 20px;               margin-left: 20px;              font-family: Arial, Helvetica, sans-serif;              font-size: 22px;              font-weight: normal;          }          .sinonimi{              color: #0063b4;              background-color: #eef2f9;              font-variant:small-caps;              font-weight:bold;              margin-right:0.2em;              margin-left:0.2em;          }          .lemma_corsivo{              font-style:italic;               font-family:\"ImprintUni-Italic\";                color:#0063b4;                font-weight:bold;            }            i{                font-style:italic;                font-family:\"ImprintUni-Italic\";            }            .neretto_corsivo{                color:#1a1818;                font-style:italic;                 font-weight:bold;            }            .lemma_interno{                color:#1a1818;                font-weight:bold;          }          .espressioni{                color: #0063b4;                background-color: #eef2f9;               font-weight:bold;               font-variant:small-caps;               margin-right:0.2em;               margin-left:0.2em;           }            .genere {                color: #A3A3A3;            }            .numeri_puntati {                color: #0063b4;                font-weight:bold;            }            .rimando {                color:#6d6f72;                 font-weight:650;            }             .settore {                 color: #A3A3A3;             }              .celeste {                  background-color: #eef2f9;              }              .fonetica {                  font-family: 'Itddie';              }              .fonetica_font0{                  font-family:'Ideton';              }              .fonetica_font1{                  font-family:'Tndtre';              }              .fonetica_font2{                   font-family:'Crsdue';              }              .fonetica_font3{                 font-family:'Crstre';              }              .fonetica_font4{                  font-family:'Crsqua';              }              .fonetica_font5{                  font-family:'Crscnq';              }              .fonetica_font6{                 font-family:'Tndcnq';              }              .fonetica_font7{                  font-family:'Tndqua';               }               .fonetica_font8{                   font-family:'Tnddue';               }              .fonetica_font9{                   font-family:'Tnduno';              }              .fonetica_font10{                  font-family:'Grecyx';              }              .rombo {                  color:#0063b4;                  margin-right:0.3em;             }             .quadrato {                  color:#0063b4;                  margin-right:0.3em;              }              .matita{                  color:#0063b4;                  margin-left:0.2em;                  margin-right:0.2em;              }              .virgolette{                 color:#0063b4;                  margin-right:0.3em;             }             .citazione{                 color:#1a1818;                 font-variant:small-caps;              }              </style>       </head>        <body style=\"background-color: transparent;\" >"
				+ lemma.getDescrzione() + "</body>"
				+"</html>" );
		descLbl.loadDataWithBaseURL("file:///android_asset/", lemma.getDescrzione(), "text/html", "UTF-8", null);
		descLbl.setBackgroundColor(Color.TRANSPARENT);

		// A failed asset listing is only logged: the entry text still shows, without an image.
		try {
			showLemmaImage();
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		// This activity listens for its own preference changes. onDestroy unregisters it, so that
		// call must stay paired with this one.
		prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		prefs.registerOnSharedPreferenceChangeListener( this);

		// Must come before changePreferences, which calls setTextSize on webSettings.
		webSettings=descLbl.getSettings();


		// Applies the toolbar visibility, title typeface and text size, then marks the button
		// state for favourites, then records the entry in history.
		changePreferences();
		handlePreferiti();
		handleCronologia();

		val = 2;
		// The synonym button is already hidden; here it also gets a fixed image and stops taking
		// clicks.
		sinonimo.setImageResource(R.drawable.onlyvoc);
		sinonimo.setClickable(false);

		 final TextView vedi_app = (TextView)findViewById(R.id.vedi_app);
		 
		// The text link reuses the study-card icon's click handler, so both lead to the same asset
		// check and screen.
		vedi_app.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				scheda.performClick();
			}
		});
		
		try {
			// A study card exists when the asset folder "html/schede" holds "<idx>.html". The text
			// link is shown only when the portrait_only resource is false. When there is no card,
			// the icon is hidden altogether.
			if(Arrays.asList(getResources().getAssets().list("html/schede")).contains(lemma.getIdx()+".html")) {
				// setAlpha(int) takes 0–255: 250 is almost opaque, while 70 is about 27% opaque
				// and marks an unavailable feature.
				scheda.setAlpha(250);
				if(!(getResources().getBoolean(R.bool.portrait_only))){
					vedi_app.setVisibility(View.VISIBLE);					
				}
			}
			else{
				scheda.setVisibility(View.GONE);
				scheda.setAlpha(70);
			}

			// Uses the same file-name test as showLemmaImage, so the camera icon is bright exactly
			// when an image was found for this entry.
			if(Arrays.asList(getResources().getAssets().list("images/voc_grigio")).contains(lemma.getIdx()+".png")) {
				camera.setAlpha(250);
			}
			else{
				camera.setAlpha(70);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The common-use icon is dimmed for entries not flagged as frequent.
		if (lemma.isUsoFrequente()==true) {
			vocbase.setAlpha(250);
		} else {
			vocbase.setAlpha(70);
		}
		scheda.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Toast toast;


				try {
					// The asset folder is listed again on each click, so the toast branch covers
					// entries with no card file.
					if(Arrays.asList(getResources().getAssets().list("html/schede")).contains(lemma.getIdx()+".html")) {
						showScheda();
					}else {
						toast = Toast.makeText(getApplicationContext(), "Icona scheda \n Non è disponibile una scheda di approfondimento ",Toast.LENGTH_SHORT);
						toast.show();

					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			
			}
		});


		vocbase.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Toast toast;

				if (lemma.isUsoFrequente()==true) {
					toast = Toast.makeText(getApplicationContext(), "Icona vocabolario fondamentale \nIl lemma appartiene al vocabolario fondamentale = USO FREQUENTE",Toast.LENGTH_SHORT);
					toast.show();
				}else {

					toast = Toast.makeText(getApplicationContext(), "Icona vocabolario fondamentale \nIl lemma non appartiene al vocabolario fondamentale = USO NON FREQUENTE",Toast.LENGTH_SHORT);
					toast.show();
				}


			}
		});


		imgLemma.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Builds the dialog on getRealContext, so when this activity runs inside a parent
				// the dialog attaches to the parent's window.
				AlertDialog.Builder imgDialog = new AlertDialog.Builder(getRealContext());
				WebView wv = new WebView(getRealContext());
				wv.loadUrl("file:///android_asset/"+current_imgurl);
				// Returning true after loading the URL in the same view keeps any navigation
				// inside the dialog's WebView.
				wv.setWebViewClient( new WebViewClient() {
					@Override
					public boolean shouldOverrideUrlLoading(WebView view, String url) {
						view.loadUrl(url);
						return true;
					}
				} );
				wv.getSettings().setSupportZoom(true);
				wv.getSettings().setBuiltInZoomControls(true);

				imgDialog.setView(wv);
				Dialog d = imgDialog.create();
				d.show();
				// Layout and gravity are set after show(), once the dialog window exists. The
				// image then fills the width and is centred.
				d.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT); 
				d.getWindow().setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
			}
		});


		// Set de cambiamenti legati alle preferenze
		textInc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Text size moves through three steps, SMALLER, NORMAL and LARGER. The button at a
				// limit is dimmed and taps at LARGER change nothing. From SMALLER, one tap gives
				// NORMAL with both buttons bright. These taps do not write preferences, so the
				// next preference change resets the size through changePreferences.
				if (webSettings.getTextSize() == TextSize.NORMAL) {                 
					webSettings.setTextSize(TextSize.LARGER);
					textInc.setAlpha(70);
					textDec.setAlpha(250);
				}
				else if (webSettings.getTextSize() == TextSize.SMALLER){
					webSettings.setTextSize(TextSize.NORMAL);
					textInc.setAlpha(250);
					textDec.setAlpha(250);
				}
			}
		});

		textDec.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Mirror of the increase button: NORMAL goes to SMALLER and dims this button,
				// LARGER goes back to NORMAL, and taps at SMALLER do nothing.
				if (webSettings.getTextSize() == TextSize.NORMAL ) {
					webSettings.setTextSize(TextSize.SMALLER);
					textInc.setAlpha(250);
					textDec.setAlpha(70);
				}				
				else if (webSettings.getTextSize() == TextSize.LARGER ){
					webSettings.setTextSize(TextSize.NORMAL);
					textInc.setAlpha(250);
					textDec.setAlpha(250);
				}
			}
		});

		shareBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sends the plain-text copy through the system chooser, with the headword in the
				// subject.
				Intent share = new Intent(Intent.ACTION_SEND);
				share.setType("text/plain");
				share.putExtra(Intent.EXTRA_SUBJECT, "Lemma Treccani: "+lemma.getLemma());
				share.putExtra(Intent.EXTRA_TEXT, testo);
				startActivity(Intent.createChooser(share, "Condividi Lemma"));
			}
		});

		copyBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uses the text-only clipboard API; setText replaces whatever the clipboard held.
				@SuppressWarnings("deprecation")
				ClipboardManager clipboard = (ClipboardManager)getSystemService( Context.CLIPBOARD_SERVICE );
				clipboard.setText( testo );
				Toast.makeText( getRealContext(), "Contenuto copiato negli appunti", Toast.LENGTH_SHORT ).show();
			}
		});
		
		
		legend.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				Toast t;
				
				// Only the long list includes the inverse, gradation, technical-term and usage
				// symbols. With val at 2, the short list that ends in the neologism sign is what
				// appears.
				if (val ==1) {
					Toast tt;
					 tt = Toast.makeText(getApplicationContext(),
							    "◆\tderivati e forme flesse\n" +
							    "✻\tinversi\n" +
							    "■\tcategorie grammaticali\n" + 
							    "⇑\tsinonimi o contrari generici\n"+
							    "1. a.\taccezioni e sottoaccezioni\n"+ 
							    "⇓\tsinonimi o contrari specifici\n" +
							    "●\tespressioni\n" +
							    ">\tgradazioni\n" +
							    "▲\tlocuzioni preposizionali\n" +
							    "sinonimo o contrario tipico\n" +
							    "▼\tperifrasi preposizionali\n" +
							    "Ⓣ\ttermini tecnici\n" +
							    "≈\tsinonimi\n" +
							    "Ⓖ\tequivalenti generici\n" +
							    "↔\tcontrari\n" +
							    "ø\treggenza diretta\n" +
							    "↑ sinonimi o contrari più marcati\n" +
							    "□\tespressioni di maggior frequenza o coesione\n" +
							    "↓\tsinonimi o contrari meno marcati\n" +
							    "→\trinvio\n" +
							    "‖\tsinonimi o contrari analoghi\n" +
							    "◉\tosservazioni sull'uso" 
							    ,
							     
							    Toast.LENGTH_LONG);
							    tt.show();
				}else {
					 t = Toast.makeText(getApplicationContext(),
							    "¤ derivati e forme flesse\n" +
							    "■ categorie grammaticali\n" +
							    "1.a.accezioni e sottoaccezioni\n" +
							    "● espressioni\n" +
							    "▲ locuzioni preposizionali\n" +
							    "▼ perifrasi preposizionali\n" +
							    "Ŋ neologismo" ,
							    Toast.LENGTH_LONG);
							    t.show();
				}
				
			}
		});

		// Moves focus to the entry body when the screen opens; onResume does the same on each
		// return.
		descLbl.requestFocus(); 

	}

	private void showScheda() {
		Intent schedaIntent = new Intent(this, Web.class); 
		// The extra is a path relative to the "schede" folder, while the existence checks in
		// onCreate list "html/schede" in the assets.
		schedaIntent.putExtra("url", "schede/" + lemma.getIdx() + ".html");
		startActivity(schedaIntent);
	}
	/**
	 * Scans the asset listing of "images/voc_grigio" for "<idx>.png". On a match it records the
	 * path for the zoom dialog, decodes the file into the image button and gives it a 200dp
	 * height. On a screen with density 2.0, 200dp becomes 400 pixels.
	 */
	private void showLemmaImage() throws IOException {
		imgLemma.setImageResource(0);
		List<String> files = Arrays.asList(getResources().getAssets().list("images/voc_grigio"));

		for(String file : files) {
			// A null idx ends the scan at the first file, and an empty folder skips the loop
			// entirely. Either way the button stays blank and current_imgurl stays unset.
			if (lemma.getIdx() == null) break;
			if (!file.equals(lemma.getIdx()+".png")) continue;
			current_imgurl = "images/voc_grigio/"+file;
			InputStream is = getAssets().open("images/voc_grigio/"+file);
			Drawable d = Drawable.createFromStream(is, null);
			// The stream is closed right after decoding because the Drawable no longer needs it. A
			// decode exception would skip this close and reach the caller's catch.
			is.close();
			imgLemma.setImageDrawable(d);

			int pixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200, getResources().getDisplayMetrics());
			// Full width, the computed height and a weight of 17 inside the parent LinearLayout.
			LinearLayout.LayoutParams llparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,pixels,17);
			imgLemma.setLayoutParams( llparams );
			break;
		}		
	}

	@SuppressWarnings("deprecation")
	private void changePreferences() {
		// Nasconde o mostra la barra degli strumenti
		optionsBar.setVisibility( prefs.getBoolean("Pref_ShowBarraStrumenti", true) ? LinearLayout.VISIBLE : LinearLayout.GONE );

		Typeface typeface = Typeface.DEFAULT;
		if( prefs.getString("Pref_Font", "").equalsIgnoreCase("sans") ) {
			typeface = Typeface.SANS_SERIF;
		} else if( prefs.getString("Pref_Font", "").equalsIgnoreCase("serif") ) {
			typeface = Typeface.SERIF;
		} else if( prefs.getString("Pref_Font", "").equalsIgnoreCase("monospace") ) {
			typeface = Typeface.MONOSPACE;
		}		
		nomeLbl.setTypeface(typeface);

		// Impostiamo la grandezza nella webview
		String grandezzaFont = prefs.getString("Pref_GrandezzaFont", "Media");

		if( grandezzaFont.equalsIgnoreCase("piccola") ) {
			webSettings.setTextSize(TextSize.SMALLER) ;
		} else if( grandezzaFont.equalsIgnoreCase("media") ) {
			webSettings.setTextSize(TextSize.NORMAL) ;
		} else if( grandezzaFont.equalsIgnoreCase("grande") ) {
			webSettings.setTextSize(TextSize.LARGER) ;
		}

		// Aggiorna a seconda della webview 
		if (grandezzaFont.equalsIgnoreCase("piccola")) {  
			textInc.setAlpha(250);
			textDec.setAlpha(70);}

		else if (grandezzaFont.equalsIgnoreCase("media")) {  
			textInc.setAlpha(250);  
			textDec.setAlpha(250);} 

		else if (grandezzaFont.equalsIgnoreCase("grande")) {
			textDec.setAlpha(250);
			textInc.setAlpha(70);
		}
	}	

	@Override
	protected void onResume() {
		super.onResume();
		// Returns focus to the entry body each time the activity comes back to the foreground.
		descLbl.requestFocus();
	}

	@Override
	public void onBackPressed() {
		// Back is forwarded to the parent activity, so this code expects to run inside one.
		getParent().onBackPressed();
	}
	@Override
	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
		// Every key change reapplies all display settings, which also overrides any size chosen
		// with the buttons since the last change.
		changePreferences();
	}
	@Override
	protected void onDestroy() {
		// Unregisters first so no change callback reaches a destroyed activity, then closes the
		// dictionary handle opened in onCreate.
		prefs.unregisterOnSharedPreferenceChangeListener(this);
		super.onDestroy();
		if( db != null ) { db.close(); }
	}

	// Usa l'activity padre come contesto, se esiste
	private Context getRealContext() {
		// Returns the parent when this activity is embedded, otherwise the activity itself.
		return this.getParent() != null ? this.getParent() : this;
	}

	// UTILS **********************************************************************************************************
	private void handleCronologia() {
		// Runs on every onCreate, including a re-creation, so whether repeated visits are merged
		// depends on addCronologiaItem.
		CronologiaOpenHelper_2014 cronoDb = CronologiaOpenHelper_2014.getInstance(getApplicationContext() );
		CronologiaItem_2014 item = new CronologiaItem_2014( lemma );
		cronoDb.addCronologiaItem( item );
	}

	/**
	 * The icon is set to the "saved" state only when the entry is already a favourite; otherwise
	 * the layout's own image stays.
	 */
	private void handlePreferiti() {
		//I preferiti
		prefDb = PreferitiOpenHelper_2014.getInstance(getApplicationContext() );

		prefItem = new PreferitiItem_2014( lemma );
		if( prefDb.inPreferiti(prefItem) ) {
			prefBtn.setImageResource( R.drawable.pref_btn_true );
		}

		prefBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Membership is read again from the helper on every tap, so the toggle follows the
				// stored state rather than a local flag.
				if( prefDb.inPreferiti(prefItem) ) {
					prefDb.removePreferitiItem( prefItem );
					Toast.makeText( getRealContext(), "Lemma rimosso dai preferiti", Toast.LENGTH_SHORT ).show();
					prefBtn.setImageResource(R.drawable.add_preferiti);
				} else {
					prefDb.addPreferitiItem( prefItem );
					Toast.makeText( getRealContext(), "Lemma aggiunto ai preferiti", Toast.LENGTH_SHORT ).show();
					prefBtn.setImageResource( R.drawable.add_preferiti_on );
				}
			}
		});
	}

	//User clicks on Menu Button
	@Override

	public boolean onKeyDown(int keyCode, KeyEvent event) {

		
		// From Honeycomb on, the Menu key is consumed and does nothing; on older versions it goes
		// to the default handling.
		return ( (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) && (keyCode == KeyEvent.KEYCODE_MENU) ) ? true : super.onKeyDown(keyCode, event);

	}
	@Override
	public void onStart()
	{
		//Google Analytics
		super.onStart();
		// Starts the analytics session for this screen; onStop ends it, so the two calls must stay
		// paired.
		EasyTracker.getInstance().setContext(this);
		EasyTracker.getInstance().activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();

		EasyTracker.getInstance().activityStop(this);
	}	
}
