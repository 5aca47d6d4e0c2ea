package com.raldevel.szp;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
