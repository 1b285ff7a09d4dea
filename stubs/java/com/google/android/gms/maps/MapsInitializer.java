/*
 * Stand-in for Google Play services' MapsInitializer (no Play services here): the stand-in maps
 * classes need no set-up, so initialize does nothing.
 */
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {
    private MapsInitializer() {
    }

    public static void initialize(Context context) {
    }
}
