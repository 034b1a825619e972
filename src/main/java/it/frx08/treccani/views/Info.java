/*
 * Info list screen: labels from the infos string array are shown through a custom adapter, with
 * the shared list layout's title and divider hidden. A click is dispatched by row position, 0 to
 * 6. The targets are local HTML pages in the Web activity, the app's store page, mail composers
 * for the support and commercial addresses, and a dialog of other apps whose entries open web
 * pages.
 */
package it.frx08.treccani.views;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import it.frx08.treccani.adapters.CustomArrayAdapter;
import it.frx08.treccani.giunti.R;

import java.util.Arrays;
import java.util.List;

public class Info extends ListActivity {

	private View divider;
	private TextView title;
	private List<String> infos;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lista);
		// Portrait is locked only when this resource flag is true for the current configuration.
		if (this.getResources().getBoolean(R.bool.portrait_only)){
			setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		title = (TextView) findViewById(R.id.lista_title);
		divider = findViewById(R.id.lista_divisore);
		title.setVisibility(View.GONE);
		divider.setVisibility(View.GONE);
		infos = Arrays.asList(getResources().getStringArray(R.array.infos));
		CustomArrayAdapter adapterInfos = new CustomArrayAdapter(getBaseContext(), infos);
		getListView().setAdapter(adapterInfos);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		Intent i;
		// Positions follow the order of the infos array, so reordering it changes which action
		// each row runs; positions past 6 do nothing.
		switch (position) {
		case 0:
			i = new Intent(this, Web.class);
			// Web receives a page name rather than a full address.
			i.putExtra("url", "struttura_e_uso.html");
			startActivity(i);
			break;
			
		case 1:
			Intent openStore = new Intent(Intent.ACTION_VIEW, Uri
					.parse("https://play.google.com/store/apps/details?id=it.frx08.treccani.giunti&hl=it"));
			try {
				startActivity(openStore);
			} catch (ActivityNotFoundException anfe) {
				Toast.makeText(this, "Play store non installato",
						Toast.LENGTH_SHORT).show();
			}
			break;
			
		case 2:
			Intent supportmail = new Intent(Intent.ACTION_SEND);
			// The message/rfc822 type lets the chooser offer mail apps; the recipient comes from
			// resources.
			supportmail.setType("message/rfc822");
			supportmail.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { getResources().getString(R.string.supporto_mail)});
			try {
				startActivity(Intent.createChooser(supportmail, "Invio mail.."));
			} catch (ActivityNotFoundException anfe) {
				Toast.makeText(this, "Nessun client mail installato",
						Toast.LENGTH_SHORT).show();
			}
			break;
			
		case 3:
			i = new Intent(this, Web.class);
			i.putExtra("url", "copyright.html");
			startActivity(i);
			break;
			
		case 4:
			i = new Intent(this, Web.class);
			i.putExtra("url", "legenda.html");
			startActivity(i);
			break;
			
		case 5:
			// Built on the parent when embedded in a group.
			AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getParent() != null ? getParent() : this);
			dialogBuilder.setTitle("Altre app Treccani su Samsung Store");
			dialogBuilder.setItems(getResources().getStringArray(R.array.altre_app_titolo), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int position) {
					Intent openWebPage = new Intent(Intent.ACTION_VIEW, 
							Uri.parse(getResources().getStringArray(R.array.altre_app_url)[position]));
					startActivity(openWebPage);
				}
			});
			dialogBuilder.create().show();
			break;
			
		case 6:
			// Same as the support mail, sent to the commercial address.
			Intent commercialemail = new Intent(Intent.ACTION_SEND);
			commercialemail.setType("message/rfc822");
			commercialemail.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { getResources().getString(R.string.commerciale_mail)});
			try {
				startActivity(Intent.createChooser(commercialemail, "Invio mail.."));
			} catch (ActivityNotFoundException anfe) {
				Toast.makeText(this, "Nessun client mail installato",
						Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}
}
