/*
 * Stand-in for the AppsFlyer attribution SDK (an ad service that is not rebuilt here): only the
 * members this project calls. It keeps its settings and records the events it is sent.
 */
package com.appsflyer;

import android.app.Application;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class AppsFlyerLib {
    private static final AppsFlyerLib instance = new AppsFlyerLib();
    private String customerUserId;
    private String currencyCode;
    private String devKey;
    private final List<String> trackedEvents = Collections.synchronizedList(new ArrayList<String>());

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public void setCustomerUserId(String id) {
        customerUserId = id;
    }

    public void setCurrencyCode(String code) {
        currencyCode = code;
    }

    /**
     * Only keeps the key; the AppsFlyer SDK also starts reporting sessions to its servers, which
     * this stub never does.
     */
    public void startTracking(Application application, String key) {
        devKey = key;
    }

    public boolean isTracking() {
        return devKey != null;
    }

    /** Records the event as "name values". */
    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        trackedEvents.add(eventName + " " + eventValues);
    }

    public List<String> getTrackedEvents() {
        return trackedEvents;
    }
}
