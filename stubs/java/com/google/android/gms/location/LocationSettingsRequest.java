/*
 * Stand-in for Google Play services' LocationSettingsRequest (no Play services here): the
 * requests whose settings SettingsApi checks. The stand-in check looks only at the GPS provider,
 * so nothing given to the Builder is kept.
 */
package com.google.android.gms.location;

public final class LocationSettingsRequest {
    private LocationSettingsRequest() {
    }

    public static final class Builder {
        public Builder setAlwaysShow(boolean show) {
            return this;
        }

        public Builder addLocationRequest(LocationRequest request) {
            return this;
        }

        public LocationSettingsRequest build() {
            return new LocationSettingsRequest();
        }
    }
}
