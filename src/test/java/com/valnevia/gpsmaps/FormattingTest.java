/*
 * Checks the text the app builds from numbers: distance strings from two adapters,
 * degrees-minutes-seconds coordinates, and the app name picked from the appNameId string. The
 * distance and name checks call static helpers with no activity. The coordinate check starts
 * MainActivity so that SavedLocationsFragment and LocationsAdapter have a real activity to work
 * with.
 */
package com.valnevia.gpsmaps;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.drivingroutedirections.R;
import com.google.android.gms.maps.model.LatLng;
import com.valnevia.gpsmaps.adapter.LocationsAdapter;
import com.valnevia.gpsmaps.adapter.PlacesAdapter;
import com.valnevia.gpsmaps.adapter.SearchResultsAdapter;
import com.valnevia.gpsmaps.fragments.SavedLocationsFragment;
import com.valnevia.gpsmaps.helpers.AppNameHelper;
import com.valnevia.gpsmaps.model.SavedLocation;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The texts the screens show for distances, degrees-minutes-seconds and the app's name. */
public class FormattingTest extends AppTestBase {

    /** Both distance formats: rounded km from 10 km, one decimal from 1 km, whole metres, blank under 1 m; distances from the flat-earth formula. */
    @Test
    public void distancesFormatByRange() {
        // An adapter is built once with the application context before its static formatter is
        // used. The instance is not kept.
        new PlacesAdapter(RuntimeEnvironment.getApplication(), new ArrayList<>());
        // Each pair is metres in and text out, chosen at the range edges. 10000 gives "10 km" and
        // 1000 gives "1.0 km". 999.9 gives "999 m", truncated rather than rounded. 0.4 is under 1
        // m and gives an empty string.
        String[][] table = {{"12345", "12 km"}, {"10000", "10 km"}, {"2345", "2.3 km"}, {"1000", "1.0 km"},
                {"999.9", "999 m"}, {"1", "1 m"}, {"0.4", ""}};
        for (String[] row : table) {
            double metres = Double.parseDouble(row[0]);
            // row[0] is the assertion message, so a failure names the input that broke.
            assertEquals(row[0], row[1], PlacesAdapter.formatDistance(metres));
            assertEquals(row[0], row[1], SearchResultsAdapter.formatDistance(metres));
        }
        LatLng town = new LatLng(TOWN_LAT, TOWN_LNG);
        // One degree of latitude north of the town comes to about 110946 m, within 1 m.
        assertEquals(110946, PlacesAdapter.distanceBetween(town, new LatLng(47.5, 7.5)), 1);
        // At latitude 60 one degree of longitude is about 55660 m, half the equator's value
        // because cos 60° is 0.5. So the longitude term must be scaled by the cosine of the
        // latitude.
        assertEquals(55660, SearchResultsAdapter.distanceBetween(new LatLng(60, 0), new LatLng(60, 1)), 1);
        // A northward step of 0.00271° is about 300 m, which falls in the whole-metres range.
        assertEquals("300 m", PlacesAdapter.formatDistance(PlacesAdapter.distanceBetween(town, new LatLng(46.50271, 7.5))));
    }

    /** A southern, western point reads with S and W, and no minus sign, in the saved-locations row and in the shared text. */
    @Test
    public void degreesMinutesSecondsForSouthernAndWesternPoints() {
        // start attaches the main screen's fragments. The saved-locations fragment is found by its
        // type, and the last match wins.
        start();
        SavedLocationsFragment saved = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof SavedLocationsFragment) {
                saved = (SavedLocationsFragment) f;
            }
        }
        // 0.8688 × 60 = 52.128 gives 52', and 0.128 × 60 = 7.68 gives 7.68". -0.5 gives 0°30'0".
        // The signs become S and W.
        assertEquals("33°52'7.68\" S / 0°30'0\" W", saved.formatCoordinates("-33.8688", "-0.5"));

        List<SavedLocation> list = List.of(new SavedLocation("Harbour", "-33.8688", "-0.5", 0));
        TextView dms = new LocationsAdapter(activity, list, saved).getView(0, null, null)
                .findViewById(R.id.tv_locationLatLngDegrees);
        // The list row separates the two parts with a comma and spaces, where formatCoordinates
        // uses " / ".
        assertEquals("33°52'7.68\" S,   0°30'0\" W", dms.getText().toString());
    }

    /** An app id that no branch knows falls back to the Driving Route Directions name. */
    @Test
    public void unknownAppIdFallsBackToDefaultName() {
        assertEquals("Driving Route Directions", AppNameHelper.getAppName(withAppId("somethingelse")));
        assertEquals("GPS Tracker", AppNameHelper.getAppName(withAppId("GPSTracker")));
    }

    /**
     * Wraps the application so that only R.string.appNameId resolves to the given text, while
     * every other string comes from the real resources. This lets each assertion pick getAppName's
     * branch.
     */
    static Context withAppId(String appId) {
        Resources real = RuntimeEnvironment.getApplication().getResources();
        Resources resources = new Resources(real.getAssets(), real.getDisplayMetrics(), real.getConfiguration()) {
            @Override
            public String getString(int id) {
                return id == R.string.appNameId ? appId : super.getString(id);
            }
        };
        return new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public Resources getResources() {
                return resources;
            }
        };
    }
}
