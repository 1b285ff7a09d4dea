/*
 * Stand-in for Google Play services' maps BitmapDescriptor (no Play services here): a marker
 * image, held either as a bitmap or as a drawable resource id that the MapView decodes with its
 * own Context when it draws the marker.
 */
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    private final Bitmap bitmap;
    private final int resourceId;

    BitmapDescriptor(Bitmap bitmap, int resourceId) {
        this.bitmap = bitmap;
        this.resourceId = resourceId;
    }

    /**
     * The bitmap given, or null when the image is a resource.
     */
    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * The drawable resource id given, or 0 when the image is a bitmap.
     */
    public int getResourceId() {
        return resourceId;
    }
}
