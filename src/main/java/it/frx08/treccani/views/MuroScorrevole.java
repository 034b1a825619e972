/*
 * Lays out the given words as rows of coloured, horizontally scrolling tiles and keeps the rows
 * drifting sideways. setTermini(String...) waits on a background thread until layout has given the
 * view a height, then on the UI thread builds the rows, hides the view and calls scrolla. scrolla
 * starts a thread that picks random start positions and directions, then posts a one-pixel step
 * every 50 ms; the first step shows the view again. The field scorrimento holds the live mover
 * thread, so a newer call makes the older loop end. Clicking a word passes its text to the
 * OnParolaClickListener, which by default only logs it.
 */
package it.frx08.treccani.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Random;

public class MuroScorrevole extends LinearLayout {

	/**
	 * One entry per row; written by the row builder and by the mover thread, read by the posted
	 * scroll steps.
	 */
	private HorizontalScrollView[] hsvs;
	Integer[] valori;
	/**
	 * Holds +1 or -1 per row; set on the mover thread, then read and flipped by steps on the UI
	 * thread.
	 */
	Integer[] direzione;
	/**
	 * Stays 0 until a layout pass; the public setTermini polls it before building rows.
	 */
	int height = 0;
	/**
	 * Static, so the latest constructed instance's context is the one used to build child views.
	 */
	private static Context ctx;
	int width;
	// The thread that moves the rows now; an earlier one sees it is no longer this and ends.
	private volatile Thread scorrimento;

	public void setOnParolaClickListener(OnParolaClickListener eventListener) {
		mListener = eventListener;
	}

	public MuroScorrevole(Context context, AttributeSet attrs) {
		super(context, attrs);

		ctx = context;
		WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
		Display d = wm.getDefaultDisplay();

		width = d.getWidth();

		//DEFAULT
		setOnParolaClickListener(new OnParolaClickListener() {
			@Override
			public void onParolaClickListener(String p) {
				Log.d("MuroScorrevole", p);
			}
		});
	}

	private void scrolla(final HorizontalScrollView... hsv) {

		// A Handler made with no arguments posts to the looper of the thread calling scrolla, here
		// the UI thread, so every view change runs there.
		final Handler h = new Handler();

		// Replacing the field makes any earlier mover fail its scorrimento check and stop.
		scorrimento = new Thread(new Runnable() {

			@Override
			public void run() {
				hsvs = hsv;
				direzione = new Integer[hsv.length];

				/*
				 * ATTENDO CHE LA GRIGLIA SIA STATA DISEGNATA
				 */
				try {
					// Gives the new rows time to be measured so their content widths are known
					// below.
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				Random r = new Random();

				/*
				 * SETTO LE POSIZIONI DI PARTENZA & LA DIREZIONE
				 */
				for (int c = 0; c < direzione.length; c++) {
					try {
						// The start offset is random within the row's content width; a width of 0
						// makes nextInt throw, and the catch then picks an offset below 1000.
						hsvs[c].scrollTo(r.nextInt(hsvs[c].getChildAt(0).getWidth()), 0);
					} catch (Exception e) {
						e.printStackTrace();
						hsvs[c].scrollTo(r.nextInt(1000), 0);
					}

					// nextInt(2) gives 0 or 1, so each row starts left or right with even odds.
					int verso = r.nextInt(2);
					if (verso == 1)
						direzione[c] = 1;
					else
						direzione[c] = -1;
				}

				// Moves each row 1 pixel every 50 ms; when scrollX does not change the row has hit
				// an edge, so its direction flips. It stops once newer rows or the screen's end
				// take over.
				final Thread questo = Thread.currentThread();
				// getContext() must be an Activity here; the loop also stops once that activity is
				// destroyed.
				while (scorrimento == questo && !((Activity) getContext()).isDestroyed()) {
					try {
						Thread.sleep(50);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					// Each step runs on the UI thread through the handler, since views may only be
					// changed there.
					h.post(new Runnable() {

						@Override
						public void run() {
							// Checked again because a step posted just before a newer mover took
							// over can still run afterwards.
							if (scorrimento != questo) return;
							for (int i = 0; i < hsvs.length; i++) {
								int s = hsvs[i].getScrollX();
								hsvs[i].scrollBy(direzione[i] * 1, 0);
								// scrollBy is clamped at the row's ends, so at scrollX 0 moving -1
								// the value stays 0; the direction then becomes +1 and the row
								// moves one pixel right.
								if (hsvs[i].getScrollX() == s) {
									direzione[i] *= -1;
									hsvs[i].smoothScrollBy(direzione[i] * 1, 0);
								}
							}
							// Undoes the INVISIBLE set after the rows are built, once positions
							// have been randomised.
							setVisibility(View.VISIBLE);
						}
					});
				}

			}
		});
		scorrimento.start();

	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);

		// Keeps height current, since the row height is derived from it.
		height = getHeight();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		height = getHeight();
	};

	/**
	 * The handler binds to the calling thread, normally the UI thread, where rows must be built.
	 */
	public void setTermini(final String... strings) {

		final Handler h = new Handler();

		System.out
				.println(height + " altezza");

		new Thread(new Runnable() {

			@Override
			public void run() {

				System.out.println(height
						+ " altezza");

				// Polls every 100 ms; if the view never gets a height, this thread never ends.
				while (height == 0) {
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}

				h.post(new Runnable() {

					@Override
					public void run() {
						// The int argument only selects the overload that builds the rows.
						Log.d("ASPETTO", height + "");
						// creo righe--colonne

						setTermini(0, strings);
					}
				});

			}
		}).start();

	}

	/**
	 * Each string is "text;?;image;sound", with the last two as 0/1 integers. For 20 strings:
	 * righe = 4, 5 words per row; if height/4 is under 50dp the row count drops until it fits,
	 * down to one row.
	 * With no strings righe is 0 and height/righe throws.
	 */
	private void setTermini(int nullo, String... strings) {
		int righe = (int) Math.sqrt(strings.length);

		// Old rows are removed, so each call replaces the whole wall.
		this.removeAllViews();
		LinearLayout llbase = new LinearLayout(ctx);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		llbase.setLayoutParams(params);
		llbase.setOrientation(LinearLayout.VERTICAL);
		MuroScorrevole.this.addView(llbase);

		/*
		 * PARAMETRIZZAZIONE IN BASE ALLA DENSITA'
		 */
		int minpixel = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, ctx
				.getResources().getDisplayMetrics());

		// Example with height 300 px, 9 strings and minpixel 150: righe 3 gives 100, under the
		// minimum, so the loop drops to 2 rows of 150 px.
		int altezza = height / righe;

		while (altezza < minpixel && righe > 1) {
			altezza = height / --righe;
		}

		LinearLayout.LayoutParams paramsRiga = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, altezza);

		// Integer division: 10 strings give 3 rows of 3 words, so the tenth string is not shown.
		int parolePerRiga = strings.length / righe;
		for (int i = 0; i < righe; i++) {
			HorizontalScrollView hsvriga = new HorizontalScrollView(ctx);
			LinearLayout ll = new LinearLayout(ctx);
			
			// 3 dp of padding around each row, converted to pixels for this screen's density.
			int div = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, ctx
							.getResources().getDisplayMetrics());
			
			
			ll.setPadding(div, div, div, div);
			ll.setLayoutParams(paramsRiga);
			hsvriga.setScrollbarFadingEnabled(true);
			hsvriga.setHorizontalScrollBarEnabled(false);
			hsvriga.addView(ll);
			llbase.addView(hsvriga);

			for (int j = 0; j < parolePerRiga; j++) {
				LinearLayout lltxt = new LinearLayout(ctx);
				int space = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, ctx
						.getResources().getDisplayMetrics());
				lltxt.setPadding(space, 0, space, 0);
				lltxt.setLayoutParams(new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
				ll.addView(lltxt);

				TextView txt = new TextView(ctx);
				LinearLayout.LayoutParams paramstxt = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);

				txt.setGravity(Gravity.CENTER);
				txt.setLayoutParams(paramstxt);
				// If the string cannot be read, the tile shows a fixed word instead.
				try {
					// Row i starts after the i rows of parolePerRiga words before it.
					txt.setText(strings[(i * parolePerRiga) + j].split(";")[0]);
				} catch (Exception e) {
					e.printStackTrace();
					txt.setText("fiore");
				}

				//codici colore
				txt.setTextColor(Color.WHITE);
				txt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
				txt.setPadding(space+space, 0, space+space, 0);

				int colore=Color.parseColor("#95BEFE");
				int codice=Color.parseColor("#95BEFE");
				int codicei=Color.parseColor("#78A0E8");
				int codiceu=Color.parseColor("#4271B5");
				int codiceiu=Color.parseColor("#B5D1FE");

				// Unlike the text above, these fields are parsed outside any try, so a string with
				// fewer than four fields or a non-numeric flag throws out of setTermini.
				int immagine = Integer.parseInt(strings[(i * parolePerRiga) + j].split(";")[2]);
				int suono = Integer.parseInt(strings[(i * parolePerRiga) + j].split(";")[3]);
				
				// Both flags pick codiceiu, image alone codicei, sound alone codiceu, and none
				// keeps the base colour; & on these boolean results gives the same outcome as &&.
				if (immagine==1 & suono==1) colore=codiceiu;
				else if (immagine==1) colore=codicei;
				else if (suono==1) colore=codiceu;

				txt.setBackgroundColor(colore);

				txt.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// The listener gets the text shown on the tile, the first field of its
						// string.
						mListener.onParolaClickListener(((TextView) v).getText().toString());
					}
				});

				lltxt.addView(txt);
			}
		}

		// Rebuilt from llbase's children, one scroll view per row, so the mover sees exactly the
		// rows just made.
		hsvs = new HorizontalScrollView[llbase.getChildCount()];
		for (int i = 0; i < llbase.getChildCount(); i++) {
			hsvs[i] = (HorizontalScrollView) llbase.getChildAt(i);
		}
		// Hidden until the first scroll step, so the rows don't show before their random start
		// positions.
		this.setVisibility(View.INVISIBLE);
		scrolla(hsvs);

	}

	OnParolaClickListener mListener;

	public interface OnParolaClickListener {
		public void onParolaClickListener(String lemma);
	}
}
