/*
 * Stand-in for Google Play services' MobileAds (no Play services here): there is no ad SDK to
 * start, so initialize does nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    private MobileAds() {
    }

    public static void initialize(Context context, String applicationCode) {
    }
}
