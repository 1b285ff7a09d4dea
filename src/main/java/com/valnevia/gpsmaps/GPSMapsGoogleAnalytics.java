/*
 * Lazily creates Google Analytics trackers, one per TrackerId, for the whole app. getTracker
 * caches each tracker in the map, so every later call with the same id returns the same Tracker
 * instance.
 */
package com.valnevia.gpsmaps;

import android.app.Application;

import com.drivingroutedirections.R;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

public class GPSMapsGoogleAnalytics extends Application {
    public static int launchCount = 0;

    /**
     * Filled only by getTracker; holds at most one tracker per enum constant.
     */
    public HashMap<TrackerId, Tracker> trackers = new HashMap<>();

    public enum TrackerId { APP_TRACKER, GLOBAL_TRACKER, ECOMMERCE_TRACKER }

    @Override
    public void onCreate()
    {
        super.onCreate();
    }

    /**
     * Synchronized so two threads that miss the cache together cannot each build a tracker for one
     * id. APP_TRACKER is built from a property id string, the other two from XML configuration
     * resources.
     */
    synchronized public Tracker getTracker(TrackerId trackerId)
    {
        if (!trackers.containsKey(trackerId))
        {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);

            Tracker tracker;
            if (trackerId == TrackerId.APP_TRACKER)
                tracker = analytics.newTracker("UA-XXXXXXXXX-X");
            else if (trackerId == TrackerId.GLOBAL_TRACKER)
                tracker = analytics.newTracker(R.xml.global_tracker);
            else
                tracker = analytics.newTracker(R.xml.ecommerce_tracker);

            trackers.put(trackerId, tracker);

            // Runs on each new tracker; with dry run off, hits are dispatched.
            analytics.setDryRun(false);
        }
        return trackers.get(trackerId);
    }
}
