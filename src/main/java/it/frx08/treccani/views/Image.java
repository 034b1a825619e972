/*
 * Shows an entry's illustration from the app assets, named from the "lettera" and "li" extras as
 * lettera_li.png, inside the gallery activity group. Tapping the image opens a dialog with a
 * zoomable WebView of the same asset. The button and the surrounding layout both replace the
 * gallery view with the entry's detail, updating the gallery's static depth and current-entry
 * fields. Back presses are forwarded to the parent group, and analytics tracking starts and stops
 * with the activity.
 */
package it.frx08.treccani.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.analytics.tracking.android.EasyTracker;

import it.frx08.treccani.giunti.R;

import java.io.InputStream;

public class Image extends Activity {

	String keyIdUnivoco;
	String lettera;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image);
		WebView wv = (WebView) findViewById(R.id.webView1);
		// The layout's WebView stays hidden; the image is shown in the ImageView instead.
		wv.setVisibility(View.GONE);
		final ImageView imgLemma = (ImageView) findViewById(R.id.imageView1);
		Bundle extras = getIntent().getExtras();
		// Publishes this activity through Indice's static field.
		Indice.current = this;
		lettera = extras.getString("lettera");
		keyIdUnivoco = extras.getString("li");
		// E.g. lettera "a" and li "15" give "a_15.png".
		final String file = lettera + "_" + keyIdUnivoco + ".png";
		try {
			InputStream is = getAssets().open("images/voc_grigio/" + file);
			Drawable d = Drawable.createFromStream(is, null);
			is.close();
			imgLemma.setImageDrawable(d);
			imgLemma.setPadding(50, 0, 50, 0);
			LinearLayout.LayoutParams llparams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT, 1);
			imgLemma.setLayoutParams(llparams);
		} catch (Exception e) {
			e.printStackTrace();
		}

		imgLemma.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// No dialog is shown once the activity is finishing.
				if (!isFinishing()) {
					AlertDialog.Builder imgDialog = new AlertDialog.Builder(
							getRealContext());
					final WebView wv = new WebView(getRealContext());
					wv.loadUrl("file:///android_asset/images/voc_grigio/" + file);
					WebViewClient client = new WebViewClient() {
						// Keeps any link navigation inside this WebView.
						public boolean shouldOverrideUrlLoading(WebView view,
								String url) {
							// Carica ogni url nella stessa WebView
							view.loadUrl(url);
							return true;
						}
					};
					wv.setWebViewClient(client);
					wv.getSettings().setSupportZoom(true);
					wv.getSettings().setBuiltInZoomControls(true);
					imgDialog.setView(wv);
					Dialog d = imgDialog.create();
					d.show();
					// The size is set after show(), making the dialog span the screen width.
					d.getWindow().setLayout(
							WindowManager.LayoutParams.MATCH_PARENT,
							WindowManager.LayoutParams.WRAP_CONTENT);
					d.getWindow().setGravity(Gravity.CENTER);

				}
			}
		});

		Button btn = (Button) findViewById(R.id.button1);
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(Image.this, DettaglioLemma_2014.class);
				i.putExtra("lettera", lettera);
				i.putExtra("li", keyIdUnivoco);
				View view = Gallery.group
						.getLocalActivityManager()
						.startActivity("DettaglioLemma_2014",
								i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
						.getDecorView();
				// Depth 3 and the key lettera_li let the gallery track which detail is shown.
				Gallery.livello = 3;
				Gallery.currLemma = lettera + "_" + keyIdUnivoco;
				view.setFocusable(false);
				Gallery.group.replaceView(view);
			}
		});
		
		RelativeLayout rel = (RelativeLayout)findViewById(R.id.rel1);
		
		// Same action as the button, so a tap anywhere in this layout opens the detail.
		rel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(Image.this, DettaglioLemma_2014.class);
				i.putExtra("lettera", lettera);
				i.putExtra("li", keyIdUnivoco);
				View view = Gallery.group
						.getLocalActivityManager()
						.startActivity("DettaglioLemma_2014",
								i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
						.getDecorView();
				Gallery.livello = 3;
				Gallery.currLemma = lettera + "_" + keyIdUnivoco;
				view.setFocusable(false);
				Gallery.group.replaceView(view);
			}
		});

	}

	@Override
	public void onBackPressed() {
		// Lets the hosting group handle back navigation.
		getParent().onBackPressed();
	}

	/**
	 * Returns the hosting group when this runs embedded, otherwise this activity; dialogs use it
	 * as their context.
	 */
	private Context getRealContext() {
		Context context;
		if (getParent() != null) {
			context = getParent();
		} else {
			context = this;
		}
		return context;
	}

	@Override
	public void onStart() {
		super.onStart();
		// The context is set before activityStart so the start is tracked for this activity.
		EasyTracker.getInstance().setContext(this);
		EasyTracker.getInstance().activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance().activityStop(this);
	}

}
