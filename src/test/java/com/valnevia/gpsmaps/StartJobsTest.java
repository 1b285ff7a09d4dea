package com.valnevia.gpsmaps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.widget.TextView;

import com.drivingroutedirections.R;
import com.valnevia.gpsmaps.activity.MainActivity;
import com.valnevia.gpsmaps.i.AppPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 1 and 2: the start screen, and the location fix. */
public class StartJobsTest extends AppTestBase {

    /** The launcher start shows the main menu, the drawer's rows and, on a first launch, the language chooser. */
    @Test
    public void firstLaunchShowsMainMenuDrawerAndLanguageChooser() {
        launch();
        assertTrue(fragment("manimenuFragment").isVisible());
        assertNotNull(activity.findViewById(R.id.card_search));
        assertNotNull(activity.findViewById(R.id.fab_settings));
        TabLayout tabs = activity.findViewById(R.id.mainPage_tabs);
        assertEquals("Places", tabs.getTabAt(0).getText().toString());
        assertEquals("Favourites", tabs.getTabAt(1).getText().toString());
        assertEquals("Restaurant", texts(rows(activity.findViewById(R.id.recycle_view)).get(0)).get(0));
        assertEquals("Driving Route Directions", ((TextView) activity.findViewById(R.id.tv_app_name)).getText().toString());
        assertTrue(texts(activity.findViewById(R.id.ll_travelmode)).contains("Travel mode"));
        assertTrue(texts(activity.findViewById(R.id.ll_language)).contains("Language"));
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.radiogroup_chooselanguage));
    }

    /** With the permission granted, a category tap before any fix asks for one, and each fix reaches the activity. */
    @Test
    public void grantedPermissionTracksLocationAndCategoryTapRequestsFix() {
        start();
        assertNull(activity.lastLocation);
        rows(activity.findViewById(R.id.recycle_view)).get(0).performClick();
        assertTrue(shadowOf(locationManager()).getLocationUpdateListeners().contains(activity.locationHelper));
        fix(46.51, 7.52);
        assertEquals(46.51, activity.lastLocation.getLatitude(), 1e-9);
        assertEquals(7.52, activity.lastLocation.getLongitude(), 1e-9);
    }

    /** On a device without a GPS provider the location settings check opens the system's location settings. */
    @Test
    public void noGpsProviderOpensLocationSettings() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        AppPreferences.setFirstLoad(RuntimeEnvironment.getApplication(), false);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(locationManager()).removeProvider("gps");
        idleFor(1000);
        waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());
    }
}
