/*
 * Stand-in for Google Play services' GoogleAnalytics (no Play services here): hands out Trackers
 * that only log their hits, so nothing leaves the machine and dry-run mode changes nothing.
 */
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {
    private static GoogleAnalytics instance;

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(trackingId);
    }

    /**
     * The configuration resource is not read; the tracker is named by the resource id.
     */
    public Tracker newTracker(int configResId) {
        return new Tracker("resource 0x" + Integer.toHexString(configResId));
    }

    public void setDryRun(boolean dryRun) {
    }
}
