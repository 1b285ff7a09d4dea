/*
 * Stand-in for Google Play services' maps CameraUpdateFactory (no Play services here): makes
 * camera moves. A move to bounds goes to the bounds' centre and keeps the zoom; the padding is
 * not used, since the stand-in map does not fit the zoom to the bounds.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(latLng, zoom);
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate(bounds.getCenter(), null);
    }
}
