/*
 * Callback interface whose single method receives the changed cronologia data as a Cursor.
 */
package it.frx08.treccani.events;

import android.database.Cursor;

public interface CronologiaChangeListener {
	void cronologiaChanged(Cursor cronologia);
}
