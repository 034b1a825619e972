/*
 * Stand-in for the analytics SDK's EasyTracker, which no registry here serves: it logs the calls
 * that the app makes and sends nothing.
 */
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class EasyTracker {

	private static final EasyTracker INSTANCE = new EasyTracker();
	private static final Tracker TRACKER = new Tracker();

	public static EasyTracker getInstance() {
		return INSTANCE;
	}

	public static Tracker getTracker() {
		return TRACKER;
	}

	/**
	 * This only logs it; the real EasyTracker keeps the context.
	 */
	public void setContext(Context context) {
		Log.d("EasyTracker", "setContext " + context);
	}

	public void activityStart(Activity activity) {
		Log.d("EasyTracker", "activityStart " + activity.getClass().getSimpleName());
	}

	public void activityStop(Activity activity) {
		Log.d("EasyTracker", "activityStop " + activity.getClass().getSimpleName());
	}
}
