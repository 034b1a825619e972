/*
 * Runs the app's main screen: seven embedded activities in a tab host, a side navigation drawer,
 * home and settings buttons, and, from Honeycomb on, an action-bar search box with prefix
 * suggestions. Drawer items and search actions switch screens by clicking tab widgets by index, so
 * the order in which onCreate adds tabs matters. Search results and word details are started as
 * embedded activities, and their views are handed to Home.parent, while Home.livello records the
 * depth. onPrepareOptionsMenu caches the search item that the listeners use later, and back
 * presses go to Costanti.ultimo.
 */
package it.frx08.treccani;

import android.annotation.SuppressLint;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.FilterQueryProvider;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.SimpleCursorAdapter;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;

import it.frx08.treccani.adapters.NavDrawerArrayAdapter;
import it.frx08.treccani.business.DizionarioHandler_2014;
import it.frx08.treccani.giunti.R;
import it.frx08.treccani.model.Lemma_2014;
import it.frx08.treccani.utils.Costanti;
import it.frx08.treccani.views.Approfondimenti;
import it.frx08.treccani.views.Cronologia_2014;
import it.frx08.treccani.views.DettaglioLemma_2014;
import it.frx08.treccani.views.Gallery;
import it.frx08.treccani.views.Home;
import it.frx08.treccani.views.Impostazioni;
import it.frx08.treccani.views.Indice;
import it.frx08.treccani.views.Info;
import it.frx08.treccani.views.ListaRicerca_2014;
import it.frx08.treccani.views.Preferiti_2014;

import java.lang.reflect.Field;
import java.util.List;

public class MainActivity extends TabActivity {

	private TabHost.TabSpec spec;

	private Intent intent;
	/**
	 * Public and static so that other screens can switch tabs. It is assigned in onCreate before
	 * any tab is added.
	 */
	public static TabHost tabHost;

	private View tabView;
	private ImageButton homeBtn, settBtn;

	DrawerLayout mDrawerLayout;
	ActionBarDrawerToggle mDrawerToggle; 
	ListView mDrawerList;
	MenuItem menuSearch; 
	SearchView searchView;

	@SuppressLint("NewApi") 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);	

		//Fisso l'orientamento solo a verticale (se è declinato solo verticale)
		if (this.getResources().getBoolean(R.bool.portrait_only)) {
			// The portrait_only flag is a resource boolean, so each device configuration can
			// choose whether rotation is locked.
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		//richiama un tabhost "manuale" 
		tabHost = getTabHost();

		// Called before any menu is built, so the action bar shows the overflow button even on
		// devices that have a hardware menu key.
		getOverflowMenu();

		// Retrieve a reference to the drawer wrapper - XML Layout
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerList = (ListView) findViewById(R.id.drawer_list);
		// Compatibility lib Tool
		mDrawerToggle = new ActionBarDrawerToggle(
				this,
				mDrawerLayout,
				R.drawable.ic_launcher,//drawer navigation icon
				R.string.drawer_open,
				R.string.drawer_close) {

			// This first toggle stays active only below Honeycomb. From Honeycomb on, the block at
			// the end of onCreate replaces it with a toggle whose close callback does nothing.
			public void onDrawerClosed(View view) {
				// chiuso
				Toast.makeText(getApplicationContext(), "Chiuso", Toast.LENGTH_SHORT).show();
			}

			public void onDrawerOpened(View drawerView) {
				//aperto
			}


		};

		// Set the drawer toggle as the DrawerListener
		mDrawerLayout.setDrawerListener(mDrawerToggle); 


		//Riempio la lista
		NavDrawerArrayAdapter adapter = new NavDrawerArrayAdapter(getBaseContext(), R.id.txt_menu , getResources().getStringArray(R.array.rivers));

		mDrawerList.setAdapter(adapter);

		//Intercetto click
		mDrawerList.setOnItemClickListener(new ListView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Each drawer position opens the tab at the same index, so this mapping depends on
				// the order of the addTab calls below. INFO, the seventh tab at index 6, has no
				// drawer entry, and any other position only closes the drawer.
				switch (position) {
				case 0:
					// Cerca
					tabHost.getTabWidget().getChildAt(0).performClick();
					break;
				case 1:
					// Indice
					tabHost.getTabWidget().getChildAt(1).performClick();
					break;
				case 2:
					//Gallery
					tabHost.getTabWidget().getChildAt(2).performClick();
					break;
				case 3:
					// Approfondimenti
					tabHost.getTabWidget().getChildAt(3).performClick();
					break;
				case 4:	
					// Cronologia
					tabHost.getTabWidget().getChildAt(4).performClick();
					break;
				case 5:	
					// Preferiti
					tabHost.getTabWidget().getChildAt(5).performClick();
					break;
				default:
					break;
				}
				// Chiudo la drawerList e mostro il contentView
				mDrawerLayout.closeDrawer(mDrawerList);
			} 
		});

		/** HOME BTN **/
		homeBtn = (ImageButton) findViewById(R.id.homeButton); 
		settBtn = (ImageButton) findViewById(R.id.settingsButton);

		homeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tab 0 is CERCA. showWelcome runs only if the Home screen has already set its
				// static parent.
				tabHost.setCurrentTab(0);
				if(Home.parent != null) 
					Home.parent.showWelcome();
			}
		});

		settBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent settingsActivity = new Intent(getBaseContext(),  Impostazioni.class);
				startActivity(settingsActivity);
			}
		});
		/** end HOME BTN **/

		/** TAB **/
		tabView = createTabView(this, "CERCA", R.drawable.tab_search_icon);
		intent = new Intent().setClass(this, Home.class);
		// Each tab follows the same three steps: build the indicator view, point an intent at the
		// embedded activity, and add the spec. The tag string given to newTabSpec is the tab's
		// identity inside the host.
		spec = tabHost.newTabSpec("CERCA").setIndicator(tabView).setContent(intent);
		tabHost.addTab(spec);

		tabView = createTabView(this, "INDICE", R.drawable.tab_indice_icon);
		intent = new Intent().setClass(this, Indice.class);
		spec = tabHost.newTabSpec("INDICE").setIndicator(tabView).setContent(intent);
		tabHost.addTab(spec);

		tabView = createTabView(this, "Gallery", R.drawable.tab_info_icon);
		intent = new Intent().setClass(this, Gallery.class);
		spec = tabHost.newTabSpec("Gallery").setIndicator(tabView).setContent(intent);
		tabHost.addTab(spec);

		tabView = createTabView(this, "Approfondimenti", R.drawable.tab_info_icon);
		intent = new Intent().setClass(this, Approfondimenti.class);
		spec = tabHost.newTabSpec("Approfondimenti").setIndicator(tabView).setContent(intent);
		tabHost.addTab(spec);

		tabView = createTabView(this, "Cronologia", R.drawable.tab_cronologia_icon);
		intent = new Intent().setClass(this, Cronologia_2014.class);
		spec = tabHost.newTabSpec("CRONOLOGIA_2014").setIndicator(tabView).setContent(intent);
		tabHost.addTab(spec);

		tabView = createTabView(this, "PREFERITI", R.drawable.tab_preferiti_icon);
		intent = new Intent().setClass(this, Preferiti_2014.class);
		spec = tabHost.newTabSpec("PREFERITI").setIndicator(tabView).setContent(intent);
		tabHost.addTab(spec);

		tabView = createTabView(this, "INFO", R.drawable.tab_info_icon);
		intent = new Intent().setClass(this, Info.class);
		spec = tabHost.newTabSpec("INFO").setIndicator(tabView).setContent(intent);
		tabHost.addTab(spec);
		/** end TAB **/
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

			// This replaces the first toggle and becomes the drawer listener, so onPostCreate,
			// onConfigurationChanged and onOptionsItemSelected all use this instance on newer
			// platforms.
			mDrawerToggle = new ActionBarDrawerToggle(
					this,
					mDrawerLayout,
					R.drawable.ic_navigation_drawer,
					R.string.drawer_open,
					R.string.drawer_close) {

				public void onDrawerClosed(View view) {
					 
				}

				public void onDrawerOpened(View drawerView) {
					//aperto
				}
			};

			// Set the drawer toggle as the DrawerListener
			mDrawerLayout.setDrawerListener(mDrawerToggle);

			// Enabling the home button lets a tap on the app icon reach onOptionsItemSelected,
			// where the toggle opens or closes the drawer.
			getActionBar().setDisplayHomeAsUpEnabled(true);
			getActionBar().setHomeButtonEnabled(true);
			getActionBar().setDisplayShowHomeEnabled(true);
			
		}
		
		
	}

	/**
	 * 
	 * @documentazione: http://developer.android.com/training/implementing-navigation/nav-drawer.html
	 * 
	 * **/
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Sync the toggle state after onRestoreInstanceState has occurred.
		mDrawerToggle.syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Pass any configuration change to the drawer toggle 
		// UTILE AL CAMBIO DI ORIENTAMENTO
		mDrawerToggle.onConfigurationChanged(newConfig); 
	}  

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Pass the event to ActionBarDrawerToggle, if it returns true, then it has handled the app icon touch event
		if (mDrawerToggle.onOptionsItemSelected(item)) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}  
	/**
	 * fine documentazione
	 * ***/

	@SuppressLint("NewApi") @Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.menu, menu);


		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {



			// Only API 11 and later have SearchView and action views. Below that, search goes
			// through onSearchRequested instead.
			searchView = (SearchView)menu.findItem(R.id.menu_search).getActionView();
			searchView.setIconifiedByDefault(false);
			final DizionarioHandler_2014 db = new DizionarioHandler_2014(getBaseContext());

			String[] columnNames = {  "_id", "text" }; 
			MatrixCursor cursor = new MatrixCursor(columnNames);
			// The full word list is read once per menu creation. The filter below reuses the
			// array, so later searches make no new database query.
			final List<String> lista = Costanti.getLista(db.getReadableDatabase());
			final String[] array = lista.toArray(new String[lista.size()]);
			// Each row gets an "_id" column because CursorAdapter needs one. The ids are the
			// positions in the full list, for example "0" for the first word.
			int id=0;
			String[] temp = new String[2];
			for (String item : array) {
				temp[0] = Integer.toString(id++);
				temp[1] = item;
				cursor.addRow(temp);
			}


			final String[] columnNames2 = {  "_id", "text" }; 

			String[] from = new String[] {"text"};
			int[] to = new int[] {android.R.id.text1};

			final SimpleCursorAdapter scadapter = new SimpleCursorAdapter(this,
					android.R.layout.simple_list_item_1, cursor, from, to);

			scadapter.setFilterQueryProvider(new FilterQueryProvider() {

				@Override
				public Cursor runQuery(CharSequence constraint) {
					int id=0;
					String[] temp = new String[2];
					MatrixCursor cursor = new MatrixCursor(columnNames2); 
					for (String item : array) {
						temp[0] = Integer.toString(id++);
						temp[1] = item;

						// Matching is a case-sensitive prefix test. For example, "ca" keeps "casa"
						// but drops "Casa". Ids still come from the full list, so the ids of kept
						// rows can have gaps.
						if(item.startsWith(constraint.toString())){
							cursor.addRow(temp);
						}

					}
					return cursor;
				}
			});


			searchView.setSuggestionsAdapter(scadapter);
			searchView.setOnSuggestionListener(new SearchView.OnSuggestionListener() {

				@Override
				public boolean onSuggestionSelect(int position) 
				{
					return false;
				}

				@Override
				public boolean onSuggestionClick(int position) 
				{
					// Switches to tab 0 first, so that the detail view is shown inside the Home
					// screen's content.
					tabHost.getTabWidget().getChildAt(0).performClick();
					Intent i = new Intent(MainActivity.this, DettaglioLemma_2014.class);
					// Reads from the cursor the adapter holds now, which is the filtered one, so
					// position refers to the visible suggestion list. Column 1 holds the word
					// text.
					Cursor c = searchView.getSuggestionsAdapter().getCursor();
					c.moveToPosition(position);
					String suggerimento = c.getString(1);
					// The first character selects the letter to search in. For example, "casa"
					// searches under "c". The same letter is passed as the "lettera" extra.
					Lemma_2014 lemma = Lemma_2014.fetchLemmaFromDBFromString(db.getReadableDatabase(), suggerimento.substring(0,1)+"" , suggerimento);

					i.putExtra("lettera", ""+suggerimento.subSequence(0, 1));
					i.putExtra("li", lemma.getId_univoco());
					View view = Home.parent.getLocalActivityManager().startActivity("DettaglioLemma_2014", i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView();
					// Level 3 marks that a word detail is showing. currExtra keeps the word's
					// index for the Home screen's own navigation.
					Home.livello = 3;				
					Home.currExtra = lemma.getIdx();				
					Home.parent.changeContentView(view);
					// menuSearch is set by onPrepareOptionsMenu, which runs after
					// onCreateOptionsMenu has attached these listeners.
					menuSearch.collapseActionView();

					return false;
				}
			});
			searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
				@Override
				public boolean onQueryTextSubmit(String query) {
					// Queries shorter than three characters are ignored. For example, "ab" leaves
					// the search box open and shows no results.
					if(query.length()>=3){
						tabHost.getTabWidget().getChildAt(0).performClick();	
						showSearchResult(query);
						menuSearch.collapseActionView();
					}
					return false;
				}

				@Override
				public boolean onQueryTextChange(String newText) {

					// Each keystroke filters the suggestions again through the FilterQueryProvider
					// above.
					searchView.getSuggestionsAdapter().getFilter().filter(newText);

					return false;
				}
			});
		}

		return super.onCreateOptionsMenu(menu);
	} 

	private void showSearchResult(String str) {
		Intent i = new Intent(this, ListaRicerca_2014.class);
		i.putExtra("ricerca", str);
		// Starts the result list in this activity's own local activity manager, then shows it
		// inside Home.parent at level 2. The suggestion path instead uses Home.parent's manager.
		View view = getLocalActivityManager().startActivity("ListaRicerca_2014", i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView();
		Home.livello = 2;
		Home.parent.changeContentView( view);
	}

	@SuppressLint("NewApi") @Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		boolean result = true;
		switch (item.getItemId())
		{
		case R.id.menu_search:
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				// Opens the search box in the action bar. Below Honeycomb this item does nothing
				// here.
				menuSearch.expandActionView();
				searchView.performClick();
			}
			break;
		case R.id.menu_settings:
			/** IMPOSTAZIONI **/
			Intent settingsActivity = new Intent(getBaseContext(),  Impostazioni.class);
			startActivity(settingsActivity);
			break;
		case R.id.menu_info:
			Intent infoActivity = new Intent(getBaseContext(), Info.class);
			startActivity(infoActivity);
			break;
		default:
			// Items not matched here go to the default handling, which also reaches
			// onOptionsItemSelected and so the drawer toggle.
			result = super.onMenuItemSelected(featureId, item);
		}

		return result;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Caches the search item that onMenuItemSelected, onSearchRequested and the search
		// listeners use.
		menuSearch = menu.findItem(R.id.menu_search);
		return super.onPrepareOptionsMenu(menu);
	} 


	@SuppressLint("NewApi") @Override
	public boolean onSearchRequested() {

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			menuSearch.expandActionView();
			searchView.performClick();
		} else {
			// On older platforms the hardware search key falls back to Home's search box, but only
			// once that screen has set it.
			if(Home.searchBox != null) {
				tabHost.getTabWidget().getChildAt(0).performClick();	
				Home.searchBox.performClick();
			}
		}

		return false;
	}


	@Override
	public void onBackPressed() 
	{
		// super is not called, so this activity does not finish by default. Costanti.ultimo alone
		// decides what back does.
		Costanti.ultimo.onBackPressed();
	} 




	private void getOverflowMenu() {
		try {
			ViewConfiguration config = ViewConfiguration.get(this);
			// A private static field of ViewConfiguration is read by reflection. Setting it to
			// false makes the framework act as if no menu key exists. If the field is absent, the
			// exception is printed and the menu keeps its default behaviour.
			Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
			if(menuKeyField != null) {
				menuKeyField.setAccessible(true);
				menuKeyField.setBoolean(config, false);
			}
		}catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private View createTabView(Context context, String tabText, int id) {


		View view = LayoutInflater.from(context).inflate(R.layout.tab_layout, null); 
		ImageView img = (ImageView) view.findViewById(R.id.tab_image); 
		img.setImageResource(id); 
		TextView tv = (TextView) view.findViewById(R.id.tab_title); 
		// Keeps the first character and lowercases the rest. For example, "CERCA" becomes "Cerca"
		// and "Gallery" stays "Gallery". An empty title would throw at charAt(0).
		tv.setText(tabText.charAt(0)+tabText.substring(1).toLowerCase()); 

		return view; 
	}

	@Override
	public void onStart() {
	    super.onStart();
	    // Starts analytics tracking for this activity. It is paired with activityStop in onStop.
	    EasyTracker.getInstance().activityStart(this);
	  }

	  @Override
	  public void onStop() {
	    super.onStop();
	    EasyTracker.getInstance().activityStop(this);
	  }
}
