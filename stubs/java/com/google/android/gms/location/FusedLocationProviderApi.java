/*
 * Stand-in for Google Play services' FusedLocationProviderApi (no Play services here): passes on
 * the fixes of Android's LocationManager from its enabled providers, until the client disconnects.
 */
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

public final class FusedLocationProviderApi {
    private final Map<LocationListener, Registration> registrations = new HashMap<>();

    FusedLocationProviderApi() {
    }

    /**
     * Registers a platform listener of its own (not the app's object, which the app may itself
     * register and remove) for every enabled provider except the passive one, which would repeat
     * the other providers' fixes. A second call for the same listener replaces the first.
     * Fixes are delivered on the main thread.
     */
    public void requestLocationUpdates(GoogleApiClient client, LocationRequest request,
            LocationListener listener) {
        LocationManager locationManager =
                (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
        Registration registration = new Registration(client, locationManager, listener);
        synchronized (registrations) {
            Registration previous = registrations.put(listener, registration);
            if (previous != null) {
                previous.locationManager.removeUpdates(previous);
            }
        }
        for (String provider : locationManager.getProviders(true)) {
            if (!LocationManager.PASSIVE_PROVIDER.equals(provider)) {
                locationManager.requestLocationUpdates(provider, request.interval, 0, registration,
                        Looper.getMainLooper());
            }
        }
    }

    private void unregister(Registration registration) {
        registration.locationManager.removeUpdates(registration);
        synchronized (registrations) {
            if (registrations.get(registration.listener) == registration) {
                registrations.remove(registration.listener);
            }
        }
    }

    private final class Registration implements android.location.LocationListener {
        final GoogleApiClient client;
        final LocationManager locationManager;
        final LocationListener listener;

        Registration(GoogleApiClient client, LocationManager locationManager, LocationListener listener) {
            this.client = client;
            this.locationManager = locationManager;
            this.listener = listener;
        }

        @Override
        public void onLocationChanged(Location location) {
            if (client.isConnected()) {
                listener.onLocationChanged(location);
            } else {
                unregister(this);
            }
        }
    }
}
