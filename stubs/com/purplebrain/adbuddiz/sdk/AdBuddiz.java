package com.purplebrain.adbuddiz.sdk;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the interstitial ad SDK: the ad service can't be had here, so it shows nothing and
 * only logs what it is asked.
 */
public class AdBuddiz {
	private static final String TAG = "AdBuddiz";

	public static void setLogLevel(AdBuddizLogLevel level) {
		Log.i(TAG, "setLogLevel " + level);
	}

	public static void setPublisherKey(String publisherKey) {
		Log.i(TAG, "setPublisherKey " + publisherKey);
	}

	public static void cacheAds(Activity activity) {
		Log.i(TAG, "cacheAds " + activity.getLocalClassName());
	}

	public static void showAd(Activity activity) {
		Log.i(TAG, "showAd " + activity.getLocalClassName());
	}

	public static void onDestroy() {
		Log.i(TAG, "onDestroy");
	}
}
