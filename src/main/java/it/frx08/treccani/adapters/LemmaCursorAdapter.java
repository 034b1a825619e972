/*
 * Binds cursor rows to lemma_row views, showing the string from the "lm" column in each row's name
 * label.
 */
package it.frx08.treccani.adapters;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import it.frx08.treccani.giunti.R;

public class LemmaCursorAdapter extends CursorAdapter {

    /**
     * Cached position of "lm", so bindView can read it without looking the column up for each row.
     */
    private int nomeColIndex;
    private LayoutInflater inflater;

    public LemmaCursorAdapter(Context context, Cursor cursor, int flags) {
        super(context, cursor, flags);

        initColumnsIndex(cursor);

        inflater = LayoutInflater.from(context);
        
    }

    @Override
    public void changeCursor(Cursor cursor) {

        // The index is refreshed before the new cursor is bound so that rows read the right
        // column. A null cursor keeps the previous index.
        initColumnsIndex(cursor);
        super.changeCursor(cursor);

    }

    @Override
    public void bindView(View v, Context context, Cursor cursor) {

        // Popolo il TextView che contiene il nome del lemma con la stringa corrispondente.
        TextView nomeLbl = (TextView) v.findViewById(R.id.lemmaRow_nome);
        nomeLbl.setText(cursor.getString(nomeColIndex));
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {

        return inflater.inflate(R.layout.lemma_row, parent, false);
    }

    private void initColumnsIndex(Cursor cursor) {

        // The cursor must contain "lm"; otherwise getColumnIndex gives -1 and bindView reads an
        // invalid column.
        if (cursor != null) {

            nomeColIndex = cursor.getColumnIndex("lm");
        }
    }

}
