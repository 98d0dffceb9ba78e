package com.landevel.samsung.AnomalyKorea;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
