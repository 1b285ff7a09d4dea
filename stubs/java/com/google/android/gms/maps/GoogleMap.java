/*
 * Stand-in for Google Play services' GoogleMap (no Play services here): the map behind a MapView,
 * keeping its markers, camera, listeners and info window, and showing them as plain views in the
 * MapView. There are no tiles, so the map counts as loaded at once.
 *
 * Markers are ImageView children of the MapView, placed by a linear projection around the camera
 * target (256 * 2^zoom pixels per 360 degrees, in both directions). A marker click goes to the
 * OnMarkerClickListener, and shows the info window unless that returns true. The info window is a
 * FrameLayout child of the MapView holding the adapter's view (getInfoWindow, else
 * getInfoContents), or else a text view with the marker's title and snippet; a marker with none of
 * these shows no window. A click on the MapView itself reaches the OnMapClickListener with the
 * camera target. With my location enabled, fixes from every enabled LocationManager provider
 * (except the passive one) reach the OnMyLocationChangeListener.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_HYBRID = 4;

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    private final MapView mapView;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final List<MapMarker> markers = new ArrayList<>();

    private LatLng cameraTarget = new LatLng(0, 0);
    private float cameraZoom = 0;

    private InfoWindowAdapter infoWindowAdapter;
    private OnMyLocationChangeListener myLocationChangeListener;
    private OnMapClickListener mapClickListener;
    private OnInfoWindowClickListener infoWindowClickListener;
    private OnMarkerClickListener markerClickListener;
    private OnMapLoadedCallback mapLoadedCallback;

    private MapMarker infoWindowMarker;
    private View infoWindow;
    private LocationListener locationListener;

    GoogleMap(MapView mapView) {
        this.mapView = mapView;
        setMapType(MAP_TYPE_NORMAL);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        myLocationChangeListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    /**
     * The map is always loaded, so the callback is posted to the main looper at once. Only the
     * latest callback set runs, and it runs once.
     */
    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        mapLoadedCallback = callback;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                OnMapLoadedCallback loaded = mapLoadedCallback;
                mapLoadedCallback = null;
                if (loaded != null) {
                    loaded.onMapLoaded();
                }
            }
        });
    }

    /**
     * Like the real map, this needs a location permission: without one the LocationManager
     * throws SecurityException.
     */
    public void setMyLocationEnabled(boolean enabled) {
        LocationManager manager =
                (LocationManager) mapView.getContext().getSystemService(Context.LOCATION_SERVICE);
        if (enabled && locationListener == null) {
            locationListener = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    if (myLocationChangeListener != null) {
                        myLocationChangeListener.onMyLocationChange(location);
                    }
                }
            };
            for (String provider : manager.getProviders(true)) {
                if (!LocationManager.PASSIVE_PROVIDER.equals(provider)) {
                    manager.requestLocationUpdates(provider, 0, 0, locationListener, Looper.getMainLooper());
                }
            }
        } else if (!enabled && locationListener != null) {
            manager.removeUpdates(locationListener);
            locationListener = null;
        }
    }

    public Marker addMarker(MarkerOptions options) {
        MapMarker marker = new MapMarker(options);
        markers.add(marker);
        mapView.addView(marker.view, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        return marker;
    }

    public void setMapType(int type) {
        int colour;
        switch (type) {
            case MAP_TYPE_NORMAL:
                colour = 0xFFE8E4D8;
                break;
            case MAP_TYPE_SATELLITE:
                colour = 0xFF2F4F2F;
                break;
            case MAP_TYPE_HYBRID:
                colour = 0xFF6B6B3A;
                break;
            default:
                colour = Color.LTGRAY;
                break;
        }
        mapView.setBackgroundColor(colour);
    }

    public void moveCamera(CameraUpdate update) {
        cameraTarget = update.target;
        if (update.zoom != null) {
            cameraZoom = update.zoom;
        }
        mapView.requestLayout();
    }

    /**
     * The stand-in map does not animate: the camera moves at once.
     */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public void setPadding(int left, int top, int right, int bottom) {
        mapView.setPadding(left, top, right, bottom);
    }

    public void clear() {
        hideInfoWindow();
        for (MapMarker marker : markers) {
            mapView.removeView(marker.view);
        }
        markers.clear();
    }

    void onMapTapped() {
        if (mapClickListener != null) {
            // The listener gets the camera target, not the tapped point that the real map gives,
            // since a click on the MapView carries no position here.
            mapClickListener.onMapClick(cameraTarget);
        }
    }

    /**
     * Called by the MapView after its own layout: places each marker's anchor on its projected
     * point, and the info window centred above its marker.
     */
    void layoutOverlays() {
        for (MapMarker marker : markers) {
            View view = marker.view;
            Point point = project(marker.getPosition());
            int left = point.x - Math.round(view.getMeasuredWidth() * marker.options.getAnchorU());
            int top = point.y - Math.round(view.getMeasuredHeight() * marker.options.getAnchorV());
            view.layout(left, top, left + view.getMeasuredWidth(), top + view.getMeasuredHeight());
        }
        if (infoWindow != null) {
            View icon = infoWindowMarker.view;
            int left = (icon.getLeft() + icon.getRight() - infoWindow.getMeasuredWidth()) / 2;
            int top = icon.getTop() - infoWindow.getMeasuredHeight();
            infoWindow.layout(left, top, left + infoWindow.getMeasuredWidth(), top + infoWindow.getMeasuredHeight());
        }
    }

    private Point project(LatLng point) {
        // Latitude scales linearly, like longitude, here. The real map uses Web Mercator, so away
        // from the equator this stub places markers closer together north to south than a real map
        // does.
        double pixelsPerDegree = 256 * Math.pow(2, cameraZoom) / 360;
        int centreX = (mapView.getPaddingLeft() + mapView.getWidth() - mapView.getPaddingRight()) / 2;
        int centreY = (mapView.getPaddingTop() + mapView.getHeight() - mapView.getPaddingBottom()) / 2;
        return new Point(
                centreX + (int) Math.round((point.longitude - cameraTarget.longitude) * pixelsPerDegree),
                centreY - (int) Math.round((point.latitude - cameraTarget.latitude) * pixelsPerDegree));
    }

    private void onMarkerClicked(MapMarker marker) {
        boolean handled = markerClickListener != null && markerClickListener.onMarkerClick(marker);
        // When the click is not handled, the real map also moves the camera to the marker before
        // it shows the info window. This stub only shows the window and leaves the camera where it
        // is.
        if (!handled) {
            showInfoWindow(marker);
        }
    }

    private void showInfoWindow(final MapMarker marker) {
        if (!markers.contains(marker)) {
            return;
        }
        hideInfoWindow();
        View content = null;
        if (infoWindowAdapter != null) {
            content = infoWindowAdapter.getInfoWindow(marker);
            if (content == null) {
                content = infoWindowAdapter.getInfoContents(marker);
            }
        }
        if (content == null) {
            String title = marker.options.getTitle();
            if (title == null) {
                return;
            }
            String snippet = marker.options.getSnippet();
            TextView text = new TextView(mapView.getContext());
            text.setText(snippet == null ? title : title + "\n" + snippet);
            text.setBackgroundColor(Color.WHITE);
            content = text;
        }
        if (content.getParent() instanceof ViewGroup) {
            ((ViewGroup) content.getParent()).removeView(content);
        }
        FrameLayout window = new FrameLayout(mapView.getContext());
        // The content goes in as a live view, so views inside it receive touches and redraw. The
        // real map draws the info window as a still image and reports only a click on the whole
        // window.
        window.addView(content);
        window.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (infoWindowClickListener != null) {
                    infoWindowClickListener.onInfoWindowClick(marker);
                }
            }
        });
        infoWindowMarker = marker;
        infoWindow = window;
        mapView.addView(window, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
    }

    private void hideInfoWindow() {
        if (infoWindow != null) {
            mapView.removeView(infoWindow);
            infoWindow = null;
            infoWindowMarker = null;
        }
    }

    private final class MapMarker extends Marker {
        final MarkerOptions options;
        final ImageView view;

        MapMarker(MarkerOptions options) {
            super(options.getPosition());
            this.options = options;
            view = new ImageView(mapView.getContext());
            // A marker with no icon gets an empty ImageView and so shows nothing, whereas the real
            // map draws its default marker.
            BitmapDescriptor icon = options.getIcon();
            if (icon != null && icon.getBitmap() != null) {
                view.setImageBitmap(icon.getBitmap());
            } else if (icon != null) {
                view.setImageResource(icon.getResourceId());
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onMarkerClicked(MapMarker.this);
                }
            });
        }

        @Override
        public void remove() {
            if (markers.remove(this)) {
                if (infoWindowMarker == this) {
                    GoogleMap.this.hideInfoWindow();
                }
                mapView.removeView(view);
            }
        }

        @Override
        public void showInfoWindow() {
            GoogleMap.this.showInfoWindow(this);
        }

        @Override
        public void hideInfoWindow() {
            if (infoWindowMarker == this) {
                GoogleMap.this.hideInfoWindow();
            }
        }

        @Override
        public boolean isInfoWindowShown() {
            return infoWindowMarker == this;
        }
    }
}
