package com.google.android.gms.ads;

/**
 * Stand-in for the ads SDK's banner request: it carries nothing, as the ad service can't be had
 * here.
 */
public class AdRequest {

	private AdRequest() {
	}

	@Override
	public String toString() {
		return "AdRequest";
	}

	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
