/*
 * Stand-in for Google Play services' LocationSettingsStatusCodes (no Play services here): the
 * status code of a settings check that the user can fix by changing the location settings.
 */
package com.google.android.gms.location;

public final class LocationSettingsStatusCodes {
    public static final int RESOLUTION_REQUIRED = 6;

    private LocationSettingsStatusCodes() {
    }
}
