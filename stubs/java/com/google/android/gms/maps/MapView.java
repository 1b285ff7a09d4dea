/*
 * Stand-in for Google Play services' maps MapView (no Play services here): a plain FrameLayout
 * that hosts one GoogleMap. It draws no tiles: the map type shows as its background colour, each
 * marker is an ImageView child and a shown info window is a FrameLayout child. A click on the
 * view itself is a tap on the map.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final GoogleMap map;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        map = new GoogleMap(this);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                map.onMapTapped();
            }
        });
    }

    /**
     * The stand-in map keeps no state across recreation, so the saved state is not used.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        map.layoutOverlays();
    }
}
