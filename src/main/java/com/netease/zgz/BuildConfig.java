package com.netease.zgz;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
