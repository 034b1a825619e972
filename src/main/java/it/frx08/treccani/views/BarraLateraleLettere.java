/*
 * Draws a vertical strip of the 26 capital letters, each an equal-weight TextView, and turns
 * touches on it into letter selections. A touch listener installed by init finds the child whose
 * vertical bounds contain the finger, highlights it, and reports its letter and 1-based position
 * to the registered OnLetteraClickListener. Pressing always reports, while dragging reports only
 * when the finger reaches a different letter, tracked by last_pos. Lifting clears the highlight
 * and the tracking.
 */
package it.frx08.treccani.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BarraLateraleLettere extends LinearLayout {
	
	
	private final String alfabeto[] = {	"a", "b", "c", "d", "e", "f", "g", "h", "i",
								"j", "k", "l", "m", "n", "o", "p", "q", "r", 
								"s", "t", "u", "v", "w", "x", "y", "z",};
	
	
	private final String alfabeto_A[] = {	"A", "B", "C", "D", "E", "F", "G", "H", "I",
			"J", "K", "L", "M", "N", "O", "P", "Q", "R", 
			"S", "T", "U", "V", "W", "X", "Y", "Z",};

	/**
	 * Index of the letter last reported in the current gesture, or -1 between gestures, so
	 * dragging within one letter fires the listener once.
	 */
	private int  last_pos = -1;

	OnLetteraClickListener mListener;

	/**
	 * Highlight and normal colors; the touch handler resets every child to the normal pair before
	 * marking the one under the finger.
	 */
	int colore_selezione = Color.WHITE;
	int colore_sfondo = Color.parseColor("#95BEFE");
	int colore_testo = Color.WHITE;
	int colore_testo_selezione = Color.parseColor("#B3B3B3");
	private Context ctx;

	/**
	 * This constructor does not call init, so a strip created this way has no letters or touch
	 * handling until init is called.
	 */
	public BarraLateraleLettere(Context context) {
		super(context);
		this.ctx = context;
	}

	/**
	 * Used when inflated from a layout; it builds the letters right away.
	 */
	public BarraLateraleLettere(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.ctx = context;

		init();
	}

	public void setOnLetteraClickListener(OnLetteraClickListener eventListener) {
		this.mListener = eventListener;
	}

	public interface OnLetteraClickListener {
		public void onLetteraClickListener(String lettera, int sezione);
	}
	
	public void init() {
		this.setOrientation(LinearLayout.VERTICAL);		

		// One child per capital letter, so child index i maps to alfabeto_A[i].
		for(int i = 0; i < alfabeto_A.length; i++) {
			TextView lettera = new TextView(ctx);
			lettera.setText(alfabeto_A[i]);
			lettera.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
			this.addView(lettera);
			lettera.setTextColor(colore_testo);
			lettera.setBackgroundColor(colore_sfondo);
			// Weight 1 on every child splits the strip's height evenly across the 26 letters.
			LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1);
			lettera.setLayoutParams(params);
			lettera.setGravity(Gravity.CENTER);
			// Installs a listener that does nothing, so the touch handler can call mListener
			// before a real listener is set; a listener set afterwards replaces it.
			this.setOnLetteraClickListener(new OnLetteraClickListener() {
				public void onLetteraClickListener(String lettera, int sezione) {
				}
			});
		}

		this.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					for (int i = 0; i < getChildCount(); i++) {
						getChildAt(i).setBackgroundColor(colore_sfondo);
						((TextView) getChildAt(i)).setTextColor(colore_testo);
						// Strict comparisons: a Y exactly on a child's top or bottom edge matches
						// no letter, and nothing fires.
						if ((getChildAt(i).getTop() < event.getY()) & (getChildAt(i).getBottom() > event.getY())) {
							getChildAt(i).setBackgroundColor(colore_selezione);

							if (last_pos != i) {
								// Azione da effettuare
								System.out.println("LETTERA: " + i + " " + event.getX() + " "
										+ event.getY());
								// Section is the 1-based index: touching C at index 2 reports C
								// and 3.
								mListener.onLetteraClickListener(alfabeto_A[i], i + 1);
								getChildAt(i).setBackgroundColor(colore_selezione);
								((TextView) getChildAt(i)).setTextColor(colore_testo_selezione);
								last_pos = i;
							}
						}
					}
				}

				// A press always reports the letter under the finger, even when it equals
				// last_pos, and starts tracking from it.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					for (int i = 0; i < getChildCount(); i++) {
						getChildAt(i).setBackgroundColor(colore_sfondo);
						((TextView) getChildAt(i)).setTextColor(colore_testo);
						if ((getChildAt(i).getTop() < event.getY()) & (getChildAt(i).getBottom() > event.getY())) {
							System.out.println("LETTERA: " + i + " " + event.getX() + " "
									+ event.getY());
							mListener.onLetteraClickListener(alfabeto_A[i], i + 1);
							getChildAt(i).setBackgroundColor(colore_selezione);
							((TextView) getChildAt(i)).setTextColor(colore_testo_selezione);
							last_pos = i;
						}
					}
				}

				// Lifting resets last_pos so the next press or drag reports again, and restores
				// normal colors on every letter.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					last_pos = -1;
					for (int i = 0; i < getChildCount(); i++) {
						getChildAt(i).setBackgroundColor(colore_sfondo);
						((TextView) getChildAt(i)).setTextColor(colore_testo);
					}
					// Returning true for every action keeps the strip receiving the rest of each
					// gesture.
					return true;
				} else
					return true;
			}
		});
	}

	/**
	 * Only delegates; the listener set in init consumes every touch first.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		return super.onTouchEvent(event);

	};

}
