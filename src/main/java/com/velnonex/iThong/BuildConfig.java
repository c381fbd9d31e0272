package com.velnonex.iThong;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
