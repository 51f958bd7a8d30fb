package com.velraria.mashinchaser;

public final class BuildConfig {
    public final static boolean DEBUG = Boolean.parseBoolean("true");
}
