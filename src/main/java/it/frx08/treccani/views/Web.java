/*
 * Shows a bundled HTML page, named by the "url" extra, from the app's html assets in a WebView.
 * Links load inside the same view, and back walks its history before leaving the activity.
 */
package it.frx08.treccani.views;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import it.frx08.treccani.giunti.R;

public class Web extends Activity {

	WebView wb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.web);

		// Orientation is locked only where the resource flag says so.
		if (getResources().getBoolean(R.bool.portrait_only))
			setRequestedOrientation(
					ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		String url = getIntent().getExtras().getString("url");

		wb = (WebView) findViewById(R.id.web_webView);

		wb.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true after loading keeps every link inside this WebView instead of
				// handing it to another app.
				view.loadUrl(url);
				return true;
			}
		});
		// The extra is a path relative to the assets' html folder, not a full URL.
		wb.loadUrl("file:///android_asset/html/" + url);
		wb.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back steps through the pages visited here; only with no history left does it close the
		// activity.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && wb.canGoBack()) {
			wb.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
