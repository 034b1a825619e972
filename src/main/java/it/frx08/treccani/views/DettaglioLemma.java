/*
 * Shows one dictionary entry, fetched by letter and unique key from the launching intent. The text
 * is rendered as HTML, with an optional image from the assets and a row of flag icons. onCreate
 * loads the entry, binds the views, applies display preferences, marks favorites and history, then
 * wires every click handler. The field val tracks which text is on screen and is shared by the
 * synonym toggle and the legend. current_imgurl links the image search methods to the zoomable
 * image dialog. While registered, preference changes re-run changePreferences; onDestroy
 * unregisters and closes the database.
 */
package it.frx08.treccani.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.ClipboardManager;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import it.frx08.treccani.business.CronologiaOpenHelper;
import it.frx08.treccani.business.DizionarioHandler;
import it.frx08.treccani.business.PreferitiOpenHelper;
import it.frx08.treccani.giunti.R;
import it.frx08.treccani.model.CronologiaItem;
import it.frx08.treccani.model.Lemma;
import it.frx08.treccani.model.PreferitiItem;
import it.frx08.treccani.utils.GenericAppUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

public class DettaglioLemma extends Activity implements SharedPreferences.OnSharedPreferenceChangeListener{

	ScrollView firstFrame;
	LinearLayout secondFrame;
	
	/**
	 * val is 0 while the main entry text is shown, 1 while the synonym text is shown, and 2 when
	 * the entry has no synonym. onCreate sets 2, the synonym button switches between 0 and 1, and
	 * the legend picks its symbol list from it.
	 */
	int val = 0;
	int valscheda = 0;
	/**
	 * Asset-relative path of the image on screen. showLemmaImage and showSinonimoImage set it, and
	 * it is set to null when the synonym toggle blanks the image. The image dialog prefixes it
	 * with the asset base URL.
	 */
	String current_imgurl;
	
	
	DizionarioHandler db;
	PreferitiOpenHelper prefDb;
	Lemma lemma;
	PreferitiItem prefItem;
	TextView nomeLbl,descLbl;
	ImageButton prefBtn;
	ImageButton textInc, textDec;
	ImageButton shareBtn;
	ImageButton copyBtn;
	LinearLayout optionsBar;
	ImageButton imgLemma;
	ImageButton sinonimo;
	ImageButton scheda;
	ImageButton vocbase;
	ImageButton camera;
	ImageButton neo;
	ImageButton legend;
	
	
	
	/**
	 * Static reference to the most recently created instance, assigned in onCreate.
	 */
	public static DettaglioLemma group;


	String lettera;
	String keyIdUnivoco;
	SharedPreferences prefs;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.dettaglio_lemma);
		
		Bundle extras = getIntent().getExtras();

		// Publishes this activity as Indice.current; Gallery's menu-key handling finds the options
		// bar through that field.
		Indice.current = this;
		group = this;
		
		//recupero il lemma
		lettera = extras.getString("lettera");
		// The "li" extra is the unique key used with the letter to fetch the lemma. The extras
		// bundle is dereferenced without a check, so both must be supplied by the caller.
		keyIdUnivoco = extras.getString("li");
		db = new DizionarioHandler(getApplicationContext());
		lemma=db.fetchLemmaFromWithKeyIdUnivoco(lettera, keyIdUnivoco);
			
		
		nomeLbl = (TextView)findViewById(R.id.dettaglioLemma_nomeLemma);
		descLbl = (TextView)findViewById(R.id.dettaglioLemma_descrizione);
		prefBtn = (ImageButton)findViewById(R.id.dettaglioLemma_preferitiBtn);
		textInc = (ImageButton)findViewById(R.id.dettaglioLemma_textIncBtn);
		textDec = (ImageButton)findViewById(R.id.dettaglioLemma_textDecBtn);
		shareBtn = (ImageButton)findViewById(R.id.dettaglioLemma_shareBtn);
		copyBtn = (ImageButton)findViewById(R.id.dettaglioLemma_copyBtn);
		optionsBar = (LinearLayout)findViewById(R.id.dettaglioLemma_optionsBar);
		imgLemma = (ImageButton)findViewById(R.id.dettaglioLemma_image);
		sinonimo = (ImageButton)findViewById(R.id.dettaglioLemma_sinonimi);
		scheda = (ImageButton)findViewById(R.id.dettaglioLemma_scheda);
		vocbase = (ImageButton)findViewById(R.id.dettaglioLemma_vocbase);
		camera =(ImageButton)findViewById(R.id.dettaglioLemma_img);
		neo = (ImageButton)findViewById(R.id.dettaglioLemma_neo);
		legend = (ImageButton)findViewById(R.id.dettaglioLemma_legend);
		 
		
		// Starts with no image, so an entry whose idx matches no asset file shows none.
		imgLemma.setImageResource(0);
		nomeLbl.setText(lemma.getLemma());
		descLbl.setText(Html.fromHtml(GenericAppUtils.descToHtml(lemma.getDescrzione())));
		
		// A failure while listing or reading assets only leaves the image empty; the rest of the
		// screen is still built.
		try {
			showLemmaImage();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		
		// Registration and the first changePreferences call come after findViewById, because
		// changePreferences writes to descLbl and optionsBar.
		prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		prefs.registerOnSharedPreferenceChangeListener(this);
		changePreferences();
		
		handlePreferiti();
		handleCronologia();
		
		// An entry without a synonym gets val 2 and the onlyvoc icon, so the 0/1 toggle never
		// starts for it.
		if(lemma.hasSinonimo())
			sinonimo.setImageResource(R.drawable.voc);
		else
		{
			val = 2;
			sinonimo.setImageResource(R.drawable.onlyvoc);
			sinonimo.setClickable(false);
		}
		
		// Each flag string is tested with contains("1"): alpha 250 marks the feature as present
		// and 70 dims it. For example, a getScheda() value of "1" gives 250 and "0" gives 70.
		if (lemma.getNeologismo().contains("1"))
		{
			neo.setAlpha(250);
		}
		else 
		{
			neo.setAlpha(70);	
		}
		
		if (lemma.getScheda().contains("1"))
		{
			scheda.setAlpha(250);
		}
		else 
		{
			scheda.setAlpha(70);	
		}
		
		if (lemma.getImgSc().contains("1"))
		{
			camera.setAlpha(250);
		}
		else 
		{
			camera.setAlpha(70);	
		}
		
		if (lemma.getVocBase().contains("1"))
		{
			vocbase.setAlpha(250);
		}
		else 
		{
			vocbase.setAlpha(70);	
		}
		
		
		//azione sul pulsante neologismo
		neo.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				if(lemma.getNeologismo().contains("1"))
				{
				Toast toast = Toast.makeText(getApplicationContext(), "Icona neologismo \n Il lemma è un neologismo ", Toast.LENGTH_SHORT);
				toast.show();
				}
				else{
					Toast toast = Toast.makeText(getApplicationContext(), "Icona neologismo \n Il lemma non è un neologismo  ", Toast.LENGTH_SHORT);
					toast.show();
				}
				
			}
		});
		
		//azione sul pulsante scheda
		scheda.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				// Only entries flagged with a scheda open the detail page; all others just get an
				// explanatory toast.
				if(lemma.getScheda().contains("1"))
				{
					showScheda();
				}
				else{
					Toast toast = Toast.makeText(getApplicationContext(), "Icona scheda \n Non è disponibile una scheda di approfondimento ", Toast.LENGTH_SHORT);
					toast.show();
				}
				
			}
		});
		
		vocbase.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				if(lemma.getVocBase().contains("1"))
				{
				Toast toast = Toast.makeText(getApplicationContext(), "Icona vocabolario fondamentale \nIl lemma appartiene al vocabolario fondamentale", Toast.LENGTH_SHORT);
				toast.show();
				}
				else{
					Toast toast = Toast.makeText(getApplicationContext(), "Icona vocabolario fondamentale \nIl lemma non appartiene al vocabolario fondamentale", Toast.LENGTH_SHORT);
					toast.show();
				}
				
			}
		});
		
		camera.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				// imgSc says whether any image exists. When img is also "1", the image belongs to
				// the vocabulary entry; otherwise it belongs to the synonyms.
				if (lemma.getImgSc().contains("1"))
				{
					if (lemma.getImgSc().contains("1") && lemma.getImg().contains("1"))
					{
						Toast toast = Toast.makeText(getApplicationContext(), "Icona immagine \n E' disponibile un'immagine nel vocabolario", Toast.LENGTH_SHORT);
						toast.show();
					}
					else{
						Toast toast = Toast.makeText(getApplicationContext(), "Icona immagine \n E' disponibile un'immagine nei sinonimi", Toast.LENGTH_SHORT);
						toast.show();
					}
				}
				else{
					Toast toast = Toast.makeText(getApplicationContext(), "Icona immagine \n Non è disponibile un'immagine", Toast.LENGTH_SHORT);
					toast.show();
				}
				
			}
		});
	
		sinonimo.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				// From state 0 the button switches to the synonym text. When the image belongs to
				// the vocabulary entry (img and imgSc both "1"), the image is blanked and
				// current_imgurl cleared; otherwise the synonym images are searched.
				if(val==0)
				{
					val=1;
					sinonimo.setImageResource(R.drawable.sin);
					descLbl.setText(Html.fromHtml(GenericAppUtils.descToHtml(lemma.getSinonimo())));
					if(lemma.getImg().contains("1") && lemma.getImgSc().contains("1"))
					{
						Drawable d = Drawable.createFromStream(null , null);
						imgLemma.setImageDrawable(d);
						current_imgurl = null;
					}
					else
					{
						try {
							showSinonimoImage();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					
					
				}
				else if(val==1){
					val=0;
					sinonimo.setImageResource(R.drawable.voc);
					descLbl.setText(Html.fromHtml(GenericAppUtils.descToHtml(lemma.getDescrzione())));
					// Back on the main text, the image is blanked when imgSc is "1" but img
					// contains "0", the case the camera toast reports as a synonym-only image.
					// Otherwise the lemma image is searched again.
					if(lemma.getImg().contains("0") && lemma.getImgSc().contains("1"))
					{
						Drawable d = Drawable.createFromStream(null , null);
						imgLemma.setImageDrawable(d);
						current_imgurl = null;
					}
					else{
						try {
							showLemmaImage();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					
				}
				
				else if(val==2) // voc con lemma senza sinonimo
				{
					sinonimo.setImageResource(R.drawable.onlyvoc);
					try {
						showLemmaImage();
					} catch (IOException e) {
						e.printStackTrace();
					}
					
				}
	
					}			

		});

		imgLemma.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// getRealContext gives the hosting parent activity when this screen is embedded,
				// so the dialog is built on that context.
				AlertDialog.Builder imgDialog=new AlertDialog.Builder(getRealContext());
				WebView wv = new WebView(getRealContext());
				wv.loadUrl("file:///android_asset/"+current_imgurl);
				// Returning true after loadUrl keeps link navigation inside this WebView.
				wv.setWebViewClient(new WebViewClient(){
					public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
						view.loadUrl(url);
						return true;
						}
				});
				wv.getSettings().setSupportZoom(true);
				wv.getSettings().setBuiltInZoomControls(true);
				imgDialog.setView(wv);
				Dialog d = imgDialog.create();
				d.show();
				// The window is set to full width and content height once it is shown, then
				// centred.
				d.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				d.getWindow().setGravity(Gravity.CENTER);
			}
		});
		
		textInc.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// getTextSize is in pixels, so using COMPLEX_UNIT_PX makes each step exactly 5 px;
				// for example, 16 becomes 21.
				descLbl.setTextSize(TypedValue.COMPLEX_UNIT_PX, descLbl.getTextSize()+5);
				
			}
		});

		textDec.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Keeps the size positive: 8 px becomes 3, and further presses do nothing.
				if (descLbl.getTextSize() > 5)
					descLbl.setTextSize(TypedValue.COMPLEX_UNIT_PX, descLbl.getTextSize()-5);
			}
		});

		shareBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent share = new Intent(Intent.ACTION_SEND);
				share.setType("text/plain");

				share.putExtra(Intent.EXTRA_SUBJECT , "Lemma Treccani: "+lemma.getLemma());
				// The shared text is always the lemma plus its main description with formatting
				// tags removed, even while the synonym text is on screen.
				share.putExtra(Intent.EXTRA_TEXT, lemma.getLemma()+" - "+GenericAppUtils.removeFormattingTags(lemma.getDescrzione()));

				startActivity(Intent.createChooser(share, "Condividi Lemma"));	
			}
		});

		copyBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
				clipboard.setText(lemma.getLemma()+" - "+GenericAppUtils.removeFormattingTags(lemma.getDescrzione()));
				Toast.makeText(getRealContext(), "Contenuto copiato negli appunti", Toast.LENGTH_SHORT).show();
			}
		});




		legend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The legend matches the text on screen: val 1 shows the synonym symbol set, and
				// any other value shows the vocabulary set.
				if(val==1){
				Toast tt = Toast.makeText(getApplicationContext(), "◆\tderivati e forme flesse\n"+
						"✻\tinversi\n" +
						"■\tcategorie grammaticali\n" +
						"⇑\tsinonimi o contrari generici\n" +
						"1. a.\taccezioni e sottoaccezioni\n" +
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
						"◉\tosservazioni sull'uso", Toast.LENGTH_LONG);
						tt.show();
					
				}
				else
				{
				Toast t = Toast.makeText(getApplicationContext(), "¤ derivati e forme flesse\n" +
               	"■ categorie grammaticali\n" +
            	"1.a.accezioni e sottoaccezioni\n" +
            	"● espressioni\n" +
            	"▲ locuzioni preposizionali\n" +
            	"▼ perifrasi preposizionali\n" +
            	"Ŋ neologismo", Toast.LENGTH_LONG);
				t.show();
				}
			}
		});
	}
	
	private void showScheda(){
        Intent schedaIntent = new Intent(this, Web.class);
        // The detail page is an HTML file under schede/ named after the unique id; Web receives it
        // through the "url" extra.
        schedaIntent.putExtra("url", "schede/"+lemma.getId_univoco()+".html");
        startActivity(schedaIntent);
	}
	
	
	
	
	private void showLemmaImage() throws IOException
	{
		imgLemma.setImageResource(0);
		
		// Takes the first asset in images/voc_grigio whose name starts with idx, in list order.
		// For example, idx "ab12" matches "ab12.png", but idx "ab1" would match it too. A null idx
		// leaves the image empty.
		List<String> files = Arrays.asList(getResources().getAssets().list("images/voc_grigio"));
				
		for(String file : files){
			if(lemma.getIdx()==null){
				break;
			}
			if(file.startsWith(lemma.getIdx())){
				// The path is stored so the image dialog loads the same file that is shown here.
				current_imgurl = "images/voc_grigio/"+file;
				InputStream is = getAssets().open("images/voc_grigio/"+file);
				Drawable d = Drawable.createFromStream(is, null);
				is.close();
				imgLemma.setImageDrawable(d);
				break;
			}
			
		}
		
		
			
	}
	
	
	
	/**
	 * Same prefix search as showLemmaImage, but in images/sin_grigio and keyed by getIdxSinonimo.
	 */
	private void showSinonimoImage() throws IOException
	{
		imgLemma.setImageResource(0);
		
		List<String> files = Arrays.asList(getResources().getAssets().list("images/sin_grigio"));
				
		for(String file : files){
			if(lemma.getIdxSinonimo()==null){
				break;
			}
			
			
			if(file.startsWith(lemma.getIdxSinonimo())){
				
				
				current_imgurl = "images/sin_grigio/"+file;
				InputStream is = getAssets().open("images/sin_grigio/"+file);
				Drawable d = Drawable.createFromStream(is, null);
				is.close();
				imgLemma.setImageDrawable(d);
				break;
			}

		}
		
		
		
			
	}
	


	private void changePreferences() {

		int visibility;

		// The toolbar is visible unless the preference is explicitly false; it defaults to true
		// when unset.
		if(prefs.getBoolean("Pref_ShowBarraStrumenti", true))
			visibility = LinearLayout.VISIBLE;
		else
			visibility = LinearLayout.GONE;

		optionsBar.setVisibility(visibility);

		// The font name is matched case-insensitively; an empty or unknown value keeps
		// Typeface.DEFAULT.
		Typeface tf = Typeface.DEFAULT;
		if(prefs.getString("Pref_Font", "").equalsIgnoreCase("sans"))
			tf = Typeface.SANS_SERIF;
		else if(prefs.getString("Pref_Font", "").equalsIgnoreCase("serif"))
			tf = Typeface.SERIF;
		else if(prefs.getString("Pref_Font", "").equalsIgnoreCase("monospace"))
			tf = Typeface.MONOSPACE;

		descLbl.setTypeface(tf);

		// Sizes are raw pixels: piccola 13, media 16 (the default when unset), grande 24. Any
		// other value leaves the current size, including adjustments made with the +/- buttons.
		String grandezzaFont = prefs.getString("Pref_GrandezzaFont", "Media");
		if(grandezzaFont.equalsIgnoreCase("piccola"))
			descLbl.setTextSize(TypedValue.COMPLEX_UNIT_PX, 13);
		else if(grandezzaFont.equalsIgnoreCase("media"))
			descLbl.setTextSize(TypedValue.COMPLEX_UNIT_PX, 16);
		else if(grandezzaFont.equalsIgnoreCase("grande"))
			descLbl.setTextSize(TypedValue.COMPLEX_UNIT_PX, 24);

	}

	@Override
	public void onSharedPreferenceChanged( SharedPreferences prefs, String key ) {
		// Any key change reapplies every display setting; the key itself is ignored.
		changePreferences();
	}

	@Override
	protected void onDestroy() {
		// Unregistering first stops the preference store from calling back into a finished
		// activity.
		prefs.unregisterOnSharedPreferenceChangeListener(this);
		super.onDestroy();
		if(db!=null)
			db.close();
	}

	/**
	 * Returns the parent activity when this screen is hosted inside an activity group, otherwise
	 * this activity; dialogs and some toasts use it.
	 */
	private Context getRealContext(){
		Context context;

		if(getParent()!=null)
			context = getParent();
		else
			context = this;

		return context;
	}

	private void handleCronologia(){
		CronologiaOpenHelper cronoDb = CronologiaOpenHelper.getInstance(getApplicationContext());
		// One history item is added per onCreate call.
		cronoDb.addCronologiaItem(new CronologiaItem(lemma));
	}

	private void handlePreferiti(){
		// The button starts as pref_btn_true only if the entry is already a favorite. Each click
		// queries the database again before adding or removing it, then updates the icon to match.
		prefDb = PreferitiOpenHelper.getInstance(getApplicationContext());
		prefItem = new PreferitiItem(lemma);
		if(prefDb.inPreferiti(prefItem))
			prefBtn.setImageResource(R.drawable.pref_btn_true);

		prefBtn.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				if(prefDb.inPreferiti(prefItem)){
					prefDb.removePreferitiItem(prefItem);
					Toast.makeText(getRealContext(), "Lemma rimosso dai preferiti", Toast.LENGTH_SHORT).show();
					prefBtn.setImageResource(R.drawable.pref_btn_false);
				} else {
					prefDb.addPreferitiItem(prefItem);
					Toast.makeText(getRealContext(), "Lemma aggiunto ai preferiti", Toast.LENGTH_SHORT).show();
					prefBtn.setImageResource(R.drawable.pref_btn_true);
				}

			}});
	}
}
