/*
 * Stand-in for Google Play services' Places (no Play services here): the Geo Data API to build a
 * GoogleApiClient with, and its entry point, which asks the Places web service stand-in.
 */
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.Api;

public final class Places {
    public static final Api GEO_DATA_API = new Api();
    public static final GeoDataApi GeoDataApi = new GeoDataApi();

    private Places() {
    }
}
