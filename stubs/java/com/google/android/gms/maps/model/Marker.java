/*
 * Stand-in for Google Play services' maps Marker (no Play services here): a marker on a map, with
 * its position and a tag. The map that adds it (GoogleMap.addMarker) supplies the rest, since only
 * the map can remove it or show its info window.
 */
package com.google.android.gms.maps.model;

public abstract class Marker {
    private final LatLng position;
    private Object tag;

    protected Marker(LatLng position) {
        this.position = position;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }

    public abstract void remove();

    public abstract void showInfoWindow();

    public abstract void hideInfoWindow();

    public abstract boolean isInfoWindowShown();
}
