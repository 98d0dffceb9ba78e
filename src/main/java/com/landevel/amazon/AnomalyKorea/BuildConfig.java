package com.landevel.amazon.AnomalyKorea;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
