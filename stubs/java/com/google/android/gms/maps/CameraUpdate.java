/*
 * Stand-in for Google Play services' maps CameraUpdate (no Play services here): a camera move to
 * a target, with a new zoom or (when zoom is null) keeping the current one.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {
    final LatLng target;
    final Float zoom;

    CameraUpdate(LatLng target, Float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
