/*
 * Callback interface whose single method receives the changed preferiti data as a Cursor.
 */
package it.frx08.treccani.events;

import android.database.Cursor;

public interface PreferitiChangeListener {
	void preferitiChanged(Cursor preferiti);
}
