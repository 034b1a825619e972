/*
 * Login screen whose one wired control is the trial button. A tap starts MainActivity and then
 * finishes this screen.
 */
package it.frx08.treccani.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import it.frx08.treccani.MainActivity;
import it.frx08.treccani.giunti.R;

/**
 * Screen shown after the splash: the trial button opens the main screen.
 */
public class LogIn extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);

		findViewById(R.id.prova_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(LogIn.this, MainActivity.class));
				// Finishing drops this screen from the back stack, so Back from the main screen
				// does not come back here.
				finish();
			}
		});
	}
}
