package com.google.android.gms.analytics;

import android.content.Context;

/**
 * Stand-in for the analytics library's entry point: it makes trackers that only log, as the
 * analytics server can't be had here.
 */
public class GoogleAnalytics {

	private GoogleAnalytics() {
	}

	public static GoogleAnalytics getInstance(Context context) {
		return new GoogleAnalytics();
	}

	public Tracker newTracker(String trackingId) {
		return new Tracker(trackingId);
	}
}
