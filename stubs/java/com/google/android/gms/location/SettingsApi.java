/*
 * Stand-in for Google Play services' location SettingsApi (no Play services here): the check
 * succeeds when the device's GPS provider is on; otherwise its status carries an intent for the
 * system's location settings.
 */
package com.google.android.gms.location;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.util.concurrent.Callable;

public final class SettingsApi {
    SettingsApi() {
    }

    /**
     * Reads the GPS provider's state now, on the calling thread, and hands the answer to the
     * PendingResult.
     */
    public PendingResult<LocationSettingsResult> checkLocationSettings(GoogleApiClient client,
            LocationSettingsRequest request) {
        LocationManager locationManager =
                (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
        final Status status;
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            status = new Status(0, "SUCCESS", null);
        } else {
            status = new Status(LocationSettingsStatusCodes.RESOLUTION_REQUIRED, "RESOLUTION_REQUIRED",
                    new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        }
        return new PendingResult<LocationSettingsResult>(new Callable<LocationSettingsResult>() {
            @Override
            public LocationSettingsResult call() {
                return new LocationSettingsResult(status);
            }
        });
    }
}
