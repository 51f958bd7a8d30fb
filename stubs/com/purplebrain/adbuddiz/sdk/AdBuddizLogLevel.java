package com.purplebrain.adbuddiz.sdk;

/**
 * Stand-in for the interstitial ad SDK's log levels.
 */
public enum AdBuddizLogLevel {
	Info
}
