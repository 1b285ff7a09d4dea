package com.valnevia.gpsmaps;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.valnevia.gpsmaps.activity.MainActivity;
import com.valnevia.gpsmaps.i.AppPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import placesstub.PlacesServer;

/**
 * Starts the app as the launcher would, with the Places stand-in server on a loopback port and
 * the base-address setting pointing at it, and offers the few steps the job tests share.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppTestBase.BackPressShadow.class)
public abstract class AppTestBase {
    /** The Places stand-in data's town centre. */
    static final double TOWN_LAT = 46.5, TOWN_LNG = 7.5;

    HttpServer server;
    ActivityController<MainActivity> controller;
    MainActivity activity;

    @Before
    public void startServer() throws Exception {
        server = PlacesServer.start(0, Paths.get("stubs/server/places.tsv"));
        System.setProperty("gpsmaps.places.base", "http://127.0.0.1:" + server.getAddress().getPort());
        // AppPreferences caches the preferences of the first context it saw; each test has a new app.
        for (String name : new String[]{"prefs", "editor"}) {
            java.lang.reflect.Field field = AppPreferences.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** Launches MainActivity with the location permission granted and the language already chosen. */
    MainActivity start() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        AppPreferences.setFirstLoad(RuntimeEnvironment.getApplication(), false);
        return launch();
    }

    MainActivity launch() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // The permission check runs one second after start; the location client connects after it.
        idleFor(1000);
        idle();
        return activity;
    }

    /** Reports a GPS fix on the device, as its LocationManager would. */
    void fix(double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setAccuracy(5);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(locationManager()).simulateLocation(location);
        idle();
    }

    /** The activity's LocationManager, which the app and the stand-ins register with. */
    LocationManager locationManager() {
        return (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until the condition holds, while worker threads talk to the server. */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idleFor(20);
        }
    }

    Fragment fragment(String tag) {
        return activity.getFragmentManager().findFragmentByTag(tag);
    }

    /** Lays out a list and returns its row views in adapter order. */
    static List<View> rows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            rows.add(list.findViewHolderForAdapterPosition(i).itemView);
        }
        return rows;
    }

    /** The texts that a view and its children show, in order. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /**
     * Robolectric's Activity shadow turns back into finish(); Android pops the activity's fragment
     * back stack first, which the app's screens rely on.
     */
    @Implements(Activity.class)
    public static class BackPressShadow extends ShadowActivity {
        @RealObject Activity realActivity;

        @Implementation
        protected void onBackPressed() {
            if (!realActivity.getFragmentManager().popBackStackImmediate()) {
                reflector(ActivityReflector.class, realActivity).finish();
            }
        }

        @ForType(Activity.class)
        interface ActivityReflector {
            @Direct
            void finish();
        }
    }
}
