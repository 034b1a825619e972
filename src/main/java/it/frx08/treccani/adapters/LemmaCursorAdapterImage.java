/*
 * Binds cursor rows to lemma_row_image views. The "lm" column fills the name label, and the four
 * flag columns "ng", "img_sc", "scheda" and "bs" each switch one icon on or off. Column indices
 * are looked up once per cursor, both at construction and in changeCursor before the superclass
 * swaps cursors, so bindView reads positions that match the cursor it is given. The four ImageView
 * fields are reassigned on every bind and refer only to the last row bound.
 */
package it.frx08.treccani.adapters;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import it.frx08.treccani.giunti.R;
import it.frx08.treccani.model.Lemma;

public class LemmaCursorAdapterImage extends CursorAdapter {

    private int nomeColIndex;
    private LayoutInflater inflater;
    private int indColIndex;
    private int imgColIndex;
    private int schColIndex;
    private int vocbaseColIndex;
    Lemma lemma;
    ImageView schedaImage;
    ImageView vocabImage;
    ImageView img;
    ImageView imgLbl;

    public LemmaCursorAdapterImage(Context context, Cursor cursor, int flags) {
        super(context, cursor, flags);

        initColumnsIndex(cursor);

        inflater = LayoutInflater.from(context);
        
    }

    @Override
    public void changeCursor(Cursor cursor) {

        initColumnsIndex(cursor);
        super.changeCursor(cursor);

    }

    @Override
    public void bindView(View v, Context context, Cursor cursor) {

        // Popolo il TextView che contiene il nome del lemma con la stringa corrispondente.
        TextView nomeLbl = (TextView) v.findViewById(R.id.lemmaRow_nome);
        nomeLbl.setText(cursor.getString(nomeColIndex));

        imgLbl = (ImageView) v.findViewById(R.id.personImage);
   
        img = (ImageView) v.findViewById(R.id.img);
        
        schedaImage = (ImageView)v.findViewById(R.id.scheda);
        
        vocabImage = (ImageView)v.findViewById(R.id.vocbase);
        
	      //lemma present in neologism table
        if (cursor.getString(indColIndex).contains("1")) {
            imgLbl.setImageResource(R.drawable.neologism);
		} else if (cursor.getString(indColIndex).contains("0")) {
	        // Resource id 0 clears the image, so a recycled row does not keep the icon.
	        imgLbl.setImageResource(0);
        }
        
        //lemma has image
        if (cursor.getString(imgColIndex).contains("1")) {
            img.setImageResource(R.drawable.camera);
		} else if (cursor.getString(imgColIndex).contains("0")) {
          img.setImageResource(0);
        }
        
        //lemma has sheet
        if (cursor.getString(schColIndex).contains("1")) {
        	schedaImage.setImageResource(R.drawable.scheda);
		} else if (cursor.getString(schColIndex).contains("0")) {
          schedaImage.setImageResource(0);
        }
        
        //lemma is basic vocabulary
        if (cursor.getString(vocbaseColIndex).contains("1")) {
        	vocabImage.setImageResource(R.drawable.voc_base);
		} else if (cursor.getString(vocbaseColIndex).contains("0")) {
          vocabImage.setImageResource(0);
        }
        
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {

        return inflater.inflate(R.layout.lemma_row_image, parent, false);
    }

    private void initColumnsIndex(Cursor cursor) {

        if (cursor != null) {

            nomeColIndex = cursor.getColumnIndex("lm");
             indColIndex = cursor.getColumnIndex("ng");
             imgColIndex = cursor.getColumnIndex("img_sc");
             schColIndex = cursor.getColumnIndex("scheda");
         // All five names must exist in the cursor, because getColumnIndex gives -1 for a missing
         // one.
         vocbaseColIndex = cursor.getColumnIndex("bs");
        }
    }

}
