/*
 * Settings screen built from the preferences XML: it shows the current font size as a summary and
 * offers two entries that empty the favourites or the history database. Each clearing entry asks
 * first through a yes/no dialog and then goes through its helper's getInstance. While the screen
 * is in the foreground it listens for preference changes and refreshes the summary of the font and
 * font-size entries.
 */
package it.frx08.treccani.views;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.widget.Toast;

import it.frx08.treccani.business.CronologiaOpenHelper_2014;
import it.frx08.treccani.business.PreferitiOpenHelper_2014;
import it.frx08.treccani.giunti.R;

public class Impostazioni extends PreferenceActivity implements
		SharedPreferences.OnSharedPreferenceChangeListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
		// Only the size summary is filled here, with an empty value if unset; the font entry's
		// summary is filled only when it changes.
		Preference pref = findPreference("Pref_GrandezzaFont");
		pref.setSummary("attuale: "
				+ getPreferenceScreen().getSharedPreferences().getString(
						"Pref_GrandezzaFont", ""));
		Preference clearPrefPreference = findPreference("clear_pref");
		clearPrefPreference
				.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
					@Override
					public boolean onPreferenceClick(Preference preference) {
						AlertDialog.Builder alertDialog = new AlertDialog.Builder(
								Impostazioni.this);
						alertDialog.setTitle("Sicuro di cancellare...");
						alertDialog
								.setMessage("Sei sicuro di voler cancellare i preferiti?");
						alertDialog.setIcon(R.drawable.delete);
						alertDialog.setPositiveButton("Si",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										PreferitiOpenHelper_2014 prefdb = PreferitiOpenHelper_2014
												.getInstance(getApplicationContext());
										// Deletion happens only on the positive button, followed
										// by a short toast.
										prefdb.removeAllPreferitiItem();
										Toast.makeText(getApplicationContext(),
												"Preferiti cancellati",
												Toast.LENGTH_SHORT).show();
									}
								});
						alertDialog.setNegativeButton("No",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										Toast.makeText(
												getApplicationContext(),
												"I preferiti non sono stati cancellati",
												Toast.LENGTH_SHORT).show();
										// cancel() dismisses the dialog after the toast.
										dialog.cancel();
									}
								});
						alertDialog.show();
						// Returning false leaves the click to the default preference handling.
						return false;
					}
				});
		Preference clearCronoPreference = findPreference("clear_crono");
		clearCronoPreference
				.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
					@Override
					public boolean onPreferenceClick(Preference preference) {
						AlertDialog.Builder alertDialog = new AlertDialog.Builder(
								Impostazioni.this);
						alertDialog.setTitle("Sicuro di cancellare...");
						alertDialog
								.setMessage("Sei sicuro di voler cancellare la cronologia?");
						alertDialog.setIcon(R.drawable.delete);
						alertDialog.setPositiveButton("Si",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										CronologiaOpenHelper_2014 cronoDb = CronologiaOpenHelper_2014
												.getInstance(getApplicationContext());
										// Same flow as the favourites entry, applied to the
										// history database.
										cronoDb.removeAllCronologiaItem();
										Toast.makeText(getApplicationContext(),
												"Cronologia cancellata",
												Toast.LENGTH_SHORT).show();
									}
								});
						alertDialog.setNegativeButton("No",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										Toast.makeText(
												getApplicationContext(),
												"La cronologia non è stata cancellata",
												Toast.LENGTH_SHORT).show();
										dialog.cancel();
									}
								});
						alertDialog.show();
						return false;
					}
				});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registra il listener per i cambi delle preferenze
		getPreferenceScreen().getSharedPreferences()
				.registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Rimuove il listener per i cambi delle preferenze
		getPreferenceScreen().getSharedPreferences()
				.unregisterOnSharedPreferenceChangeListener(this);
	}

	/**
	 * Called for each changed key while registered; only the two font keys refresh their summary,
	 * e.g. changing the size to "18" shows "attuale: 18".
	 */
	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
		if (key.equalsIgnoreCase("Pref_Font")
				|| key.equalsIgnoreCase("Pref_GrandezzaFont")) {
			Preference pref = findPreference(key);
			pref.setSummary("attuale: " + prefs.getString(key, ""));
		}
	}

}
