package it.frx08.treccani;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;

import it.frx08.treccani.business.DizionarioHandler_2014;
import it.frx08.treccani.giunti.R;
import it.frx08.treccani.utils.Costanti;
import it.frx08.treccani.views.LogIn;

public class Splash_2014 extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);

		//Fisso l'orientamento solo a verticale (se è declinato solo verticale)
		if (this.getResources().getBoolean(R.bool.portrait_only)) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		
		AsyncTask<Integer, Void, Integer> load = new AsyncTask<Integer, Void, Integer>() {

			Dialog progress;

			@Override
			protected void onPreExecute() {
				progress = ProgressDialog.show(Splash_2014.this, "",
						"inizializzazione app..");
				super.onPreExecute();
			}

			@Override
			protected Integer doInBackground(Integer... params) {
				//procedura di init del db
				final DizionarioHandler_2014 dbHelper = new DizionarioHandler_2014(getApplicationContext());
		        // Closes any helper before the database is created again below.
		        try {dbHelper.close();} catch (Exception e) {}
		        // .. creo il database
				final DizionarioHandler_2014 dbHelper2 = new DizionarioHandler_2014(getApplicationContext());
				// Touching a table forces the helper to open and, if needed, create the database
				// on this background thread.
				dbHelper2.getTableCount("a");
				final SQLiteDatabase db = dbHelper2.getReadableDatabase();
				// Preloads the word list off the UI thread so the main screen's first use of it is
				// cheaper.
				Costanti.getLista(db);
				if(dbHelper2!=null)
					dbHelper2.close();

				return null;
			}
			@Override
			protected void onPostExecute(Integer result) {
				
				super.onPostExecute(result);
				progress.dismiss();

				// Opened again on the UI thread after loading, then closed immediately.
				final DizionarioHandler_2014 dbHelper3 = new DizionarioHandler_2014(getApplicationContext()); 
				dbHelper3.getTableCount("a");
				if(dbHelper3!=null)
					dbHelper3.close();

				Handler handler = new Handler(); 
				// The splash stays three more seconds after loading before the login screen;
				// finish comes first so back does not return here. If back has closed the splash
				// meanwhile, no login screen follows.
				handler.postDelayed(new Runnable() { 
					public void run() { 
						if (Splash_2014.this.isFinishing()) return;
						Splash_2014.this.finish();
						Intent i = new Intent(Splash_2014.this, LogIn.class);
						startActivity(i);

					} 
				}, 3000);
			}
		};		
		load.execute(1);
	}
}
