/*
 * Stand-in for Google Play services' maps UiSettings (no Play services here): the stand-in map
 * draws no zoom controls, compass, toolbar or my-location button, so these settings change
 * nothing.
 */
package com.google.android.gms.maps;

public final class UiSettings {
    UiSettings() {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }

    public void setCompassEnabled(boolean enabled) {
    }

    public void setMapToolbarEnabled(boolean enabled) {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
    }
}
