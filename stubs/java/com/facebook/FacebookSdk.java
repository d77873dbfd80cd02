/*
 * Stand-in for the Facebook SDK (a sign-in and ad service that is not rebuilt here): only the
 * members this project calls. It keeps the application context it was initialised with.
 */
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private static Context applicationContext;

    public static synchronized void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public static synchronized boolean isInitialized() {
        return applicationContext != null;
    }

    /**
     * Null before sdkInitialize here; the Facebook SDK throws instead.
     */
    public static synchronized Context getApplicationContext() {
        return applicationContext;
    }
}
