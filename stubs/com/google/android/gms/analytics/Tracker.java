package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the analytics library's tracker: the analytics server can't be had here, so it
 * logs each hit with the screen name it would carry.
 */
public class Tracker {
	private static final String TAG = "Tracker";
	private final String trackingId;
	private String screenName;

	Tracker(String trackingId) {
		this.trackingId = trackingId;
	}

	public void setScreenName(String screenName) {
		this.screenName = screenName;
	}

	public void send(Map<String, String> hit) {
		Log.i(TAG, trackingId + " send " + hit + " screen " + screenName);
	}

	public void enableAdvertisingIdCollection(boolean enabled) {
		Log.i(TAG, trackingId + " advertising id collection " + enabled);
	}
}
