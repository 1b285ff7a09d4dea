/*
 * Stand-in for Google Play services' analytics Tracker (no Play services here): send logs each
 * hit with android.util.Log.i, together with the tracker's screen and app names. Nothing is sent
 * anywhere and no exceptions are reported.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public class Tracker {
    private static final String TAG = "Analytics";

    private final String name;
    private String screenName;
    private String appName;

    Tracker(String name) {
        this.name = name;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void enableExceptionReporting(boolean enable) {
    }

    public void send(Map<String, String> hit) {
        Map<String, String> fields = new LinkedHashMap<>();
        if (screenName != null) {
            fields.put("screenName", screenName);
        }
        if (appName != null) {
            fields.put("appName", appName);
        }
        fields.putAll(hit);
        Log.i(TAG, "hit for " + name + ": " + fields);
    }
}
