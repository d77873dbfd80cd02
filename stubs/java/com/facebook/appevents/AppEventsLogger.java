/*
 * Stand-in for the Facebook SDK's app-event logger: records which application id was activated.
 */
package com.facebook.appevents;

import android.content.Context;

import com.facebook.FacebookSdk;

public class AppEventsLogger {
    private static String activatedApplicationId;

    public static synchronized void activateApp(Context context, String applicationId) {
        if (!FacebookSdk.isInitialized()) {
            throw new IllegalStateException("The SDK has not been initialized, call FacebookSdk.sdkInitialize() first.");
        }
        // Records the id only; the Facebook SDK logs an app activation.
        activatedApplicationId = applicationId;
    }

    public static synchronized String getActivatedApplicationId() {
        return activatedApplicationId;
    }
}
