/*
 * Stand-in for Google Play services' maps OnMapReadyCallback (no Play services here): receives a
 * MapView's GoogleMap on the main thread.
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap map);
}
