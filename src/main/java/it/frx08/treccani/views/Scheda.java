/*
 * Displays one card page from the app's assets, chosen by the letter and id extras. Its button
 * swaps the Approfondimenti group's content for a lemma screen. It also sets the group's shared
 * level and current-lemma fields, which the group reads when Back is pressed.
 */
package it.frx08.treccani.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import it.frx08.treccani.giunti.R;

/**
 * Shows the card html/schede/<lettera>_<li>.html inside the Approfondimenti group; the button opens
 * the lemma one level deeper.
 */
public class Scheda extends Activity {

	String keyIdUnivoco;
	String lettera;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scheda);
		Bundle extras = getIntent().getExtras();
		lettera = extras.getString("lettera");
		// Both extras must be set because they form the file name: lettera "c" and li "3" load
		// html/schede/c_3.html.
		keyIdUnivoco = extras.getString("li");

		WebView wv = (WebView) findViewById(R.id.webView1);
		wv.loadUrl("file:///android_asset/html/schede/" + lettera + "_" + keyIdUnivoco + ".html");

		Button btn = (Button) findViewById(R.id.button1);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(Scheda.this, DettaglioLemma_2014.class);
				i.putExtra("lettera", lettera);
				i.putExtra("li", keyIdUnivoco);
				View view = Approfondimenti.group.getLocalActivityManager()
						.startActivity("DettaglioLemma_2014", i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
						.getDecorView();
				// Level 3 marks the lemma as the group's top screen, and currLemma keeps the same
				// letter_id key, for example "c_3".
				Approfondimenti.livello = 3;
				Approfondimenti.currLemma = lettera + "_" + keyIdUnivoco;
				view.setFocusable(false);
				Approfondimenti.group.replaceView(view);
			}
		});
	}

	@Override
	public void onBackPressed() {
		// The parent group handles Back, so it can step down one level (2 to 1 from here) instead
		// of this child closing on its own.
		getParent().onBackPressed();
	}
}
