/*
 * Runs the app's main screen. It asks for fine location permission, starts location tracking,
 * restores the saved travel mode and language, and swaps the main menu, search, map, category and
 * place-result fragments in one container. Navigation that may be interrupted by a full-screen ad
 * sets pendingAction, raises adCounter and calls showAdOrContinue. continueAfterAd then carries
 * out that action, either at once or when the ad closes; place results wait uncommitted in the
 * fragmentTransaction field until that moment. Other code reaches the activity through the static
 * instance, and its tracker records screen, ad and deep-link events.
 */
package com.valnevia.gpsmaps.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.drivingroutedirections.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.maps.model.LatLng;
import com.valnevia.gpsmaps.GPSMapsGoogleAnalytics;
import com.valnevia.gpsmaps.h.RouteCallback;
import com.valnevia.gpsmaps.database.DatabaseHelper;
import com.valnevia.gpsmaps.fragments.MainMenuFragment;
import com.valnevia.gpsmaps.fragments.MapFragment;
import com.valnevia.gpsmaps.fragments.PoiCategoryFragment;
import com.valnevia.gpsmaps.fragments.PoiPlaceResultsFragment;
import com.valnevia.gpsmaps.fragments.SearchFragment;
import com.valnevia.gpsmaps.helpers.AdLoadListener;
import com.valnevia.gpsmaps.helpers.AppNameHelper;
import com.valnevia.gpsmaps.helpers.LanguageChooser;
import com.valnevia.gpsmaps.helpers.LocaleHelper;
import com.valnevia.gpsmaps.helpers.LocationProviders;
import com.valnevia.gpsmaps.helpers.LocationTrackingService;
import com.valnevia.gpsmaps.model.Place2;
import com.valnevia.gpsmaps.model.RecentSearchPlace;
import com.valnevia.gpsmaps.i.AppPreferences;
import com.valnevia.gpsmaps.j.RatingDialogs;

import java.util.List;
import java.util.Locale;

/**
 * Hosts the app's fragments in one container and routes ad-gated navigation through pendingAction
 * and adCounter. Also receives the nearby-search results from RouteCallback.
 */
public class MainActivity extends AppCompatActivity implements RouteCallback {

    /**
     * Tag of the fragment most recently shown by one of the show methods below. It is static, so
     * it outlives a single activity instance. The initial value matches none of the tags those
     * methods set.
     */
    public static String currentFragmentTag = "grid_list";
    /**
     * Assigned in onCreate and read through getInstance. It is null until the first activity is
     * created, and after that it points at the latest instance.
     */
    static MainActivity instance;
    public Tracker tracker;
    /**
     * Filled in through setLastLocation. While it is still null, openDirections leaves the origin
     * out of the route request.
     */
    public Location lastLocation;
    /**
     * Created only after fine location permission is granted, so every lifecycle method that uses
     * it checks for null first.
     */
    public LocationTrackingService locationHelper;
    public DatabaseHelper databaseHelper;
    /**
     * Counts gated actions since the last ad. Starting at 10 means the first gated action (10
     * becomes 11) shows an ad as soon as one is loaded. After an ad closes the counter is 1, so
     * the next ad appears on the ninth gated action after that (1 climbs to 10).
     */
    public int adCounter = 10;
    /**
     * The action continueAfterAd runs next. Each gated caller must set it before calling
     * showAdOrContinue, because when an ad is shown the value is only read after the ad closes.
     */
    public PendingAction pendingAction = PendingAction.NONE;
    public DrawerLayout drawerLayout;
    LinearLayout travelModeLayout, languageLayout;
    ImageView travelModeIcon;
    /**
     * Holds the place-result transaction built by showPoiResult but not yet committed;
     * showPoiResultFromStack commits it.
     */
    FragmentTransaction fragmentTransaction;
    PoiPlaceResultsFragment poiResultFragment;

    private ActionBarDrawerToggle drawerToggle;

    private InterstitialAd interstitialAd;

    /**
     * Index 0 is the permission that both checks test, and the whole array is passed to
     * requestPermissions.
     */
    String[] permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};

    public static MainActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The permission check and location setup run one second after creation, not inline in
        // onCreate.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (ContextCompat.checkSelfPermission(MainActivity.this, permissions[0]) == PackageManager.PERMISSION_GRANTED) {
                    locationHelper = new LocationTrackingService(MainActivity.this);
                    // With no GPS provider on the device, the settings check runs on the helper.
                    if (!LocationProviders.isGpsEnabled(MainActivity.this)) {
                        locationHelper.enableLocationSettings();
                    }
                } else {
                    // Request code 1 is the code onRequestPermissionsResult matches.
                    requestLocationPermission();
                }
            }
        }, 1000);
        // The app-wide tracker is stored in a field so that later events, including those sent
        // through getInstance from other callbacks, use the same tracker.
        tracker = ((GPSMapsGoogleAnalytics) getApplication()).getTracker(GPSMapsGoogleAnalytics.TrackerId.APP_TRACKER);
        tracker.setScreenName("GPS_Maps_MainPageActivity");
        tracker.setAppName(AppNameHelper.getAppName(this));
        tracker.send(new HitBuilders.AppViewBuilder().build());
        tracker.enableExceptionReporting(true);
        // Hides the status bar and keeps the display awake while this activity is in front.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        instance = this;
        travelModeLayout = findViewById(R.id.ll_travelmode);
        languageLayout = findViewById(R.id.ll_language);
        travelModeIcon = this.findViewById(R.id.iv_travel_mode);
        // The stored mode picks the toolbar icon. The four strings are the ones
        // showTravelModeDialog writes, and any other value falls back to the car icon.
        if (AppPreferences.getTravelMode(this).equalsIgnoreCase("driving")) {
            travelModeIcon.setImageResource(R.drawable.ic_directions_car_black_24dp);
        } else if (AppPreferences.getTravelMode(this).equalsIgnoreCase("bicycling")) {
            travelModeIcon.setImageResource(R.drawable.ic_directions_bike_black_24dp);
        } else if (AppPreferences.getTravelMode(this).equalsIgnoreCase("walking")) {
            travelModeIcon.setImageResource(R.drawable.ic_directions_walk_black_24dp);
        } else if (AppPreferences.getTravelMode(this).equalsIgnoreCase("transit")) {
            travelModeIcon.setImageResource(R.drawable.ic_directions_bus_black_24dp);
        } else {
            travelModeIcon.setImageResource(R.drawable.ic_directions_car_black_24dp);
        }
        travelModeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTravelModeDialog();
            }
        });
        languageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LanguageChooser.showLanguageDialog(MainActivity.this);
            }
        });
        drawerLayout = findViewById(R.id.drawer_layout);
        drawerToggle = new ActionBarDrawerToggle(MainActivity.this, drawerLayout, null, R.string.open_drawer, R.string.close_drawer);
        drawerLayout.setDrawerListener(drawerToggle);
        drawerToggle.syncState();
        drawerToggle.setDrawerIndicatorEnabled(true);
        if (databaseHelper == null) {
            databaseHelper = new DatabaseHelper(this);
        }
        // Loading starts here, so an ad may already be ready by the first gated action.
        loadInterstitialAd();
        showMainMenu();
        TextView textView = findViewById(R.id.tv_app_name);
        textView.setText(AppNameHelper.getAppName(this));
        // On first launch the language dialog opens over the main menu.
        if (AppPreferences.isFirstLoad(this)) {
            LanguageChooser.showLanguageDialog(this);
        }
    }

    /**
     * Opens the start-side drawer when it is closed and closes it when it is open.
     */
    public void toggleDrawer() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            drawerLayout.openDrawer(GravityCompat.START);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 1 from requestLocationPermission is handled. A grant repeats the setup
        // from onCreate's delayed check. A denial closes the app: from API 16, finishAffinity ends
        // every activity in this task, and older versions finish and then stop the process.
        if (requestCode == 1) {
            if (permissions.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                locationHelper = new LocationTrackingService(this);
                if (!LocationProviders.isGpsEnabled(this)) {
                    locationHelper.enableLocationSettings();
                }
            } else {
                Toast.makeText(this, "Permission Denied", Toast.LENGTH_SHORT).show();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    finishAffinity();
                } else {
                    finish();
                    System.exit(0);
                }
            }
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Runs before onCreate, so the locale chosen here governs every resource this activity
        // loads. With no saved code, the device's current language is used.
        String languageToLoad = AppPreferences.getLanguageCode(newBase);
        if (languageToLoad == null) {
            // the activity's own resources are not available before the base context is attached
            languageToLoad = newBase.getResources().getConfiguration().locale.getLanguage();
        }

        Locale locale;
        // Only codes that start with zh are split. "zh-TW" gives Locale("zh", "TW"). A bare "zh"
        // has no second part, so the index error is caught and Locale("zh") is used. Any other
        // code, such as "fr", is passed whole as the language.
        if (languageToLoad.startsWith("zh")) {
            try {
                String[] parts = languageToLoad.split("-");
                locale = new Locale(parts[0], parts[1]);
            } catch (Exception e) {
                locale = new Locale(languageToLoad); // fallback
            }
        } else {
            locale = new Locale(languageToLoad);
        }

        super.attachBaseContext(LocaleHelper.wrap(newBase, locale));
    }
    /**
     * Checks again before asking, so no request is made while the permission is already held.
     */
    private void requestLocationPermission() {
        if (ContextCompat.checkSelfPermission(MainActivity.this, permissions[0]) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, permissions, 1);
        }
    }
    public void setLastLocation(Location lastLocation) {
        this.lastLocation = lastLocation;
    }

    /**
     * Both branches tag the menu manimenuFragment and add no back-stack entry, which makes it the
     * root that onBackPressed sees as an empty stack. The first branch commits allowing state loss
     * and the second uses commit. Any exception here is only logged.
     */
    private void showMainMenu() {
        try {
            if (getFragmentManager().findFragmentByTag("manimenuFragment") == null) {
                MainMenuFragment mainMenuFragment = new MainMenuFragment();
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.add(R.id.fragment_layout, mainMenuFragment, "manimenuFragment");
                transaction.commitAllowingStateLoss();
                currentFragmentTag = "manimenuFragment";
            } else {
                MainMenuFragment mainMenuFragment = (MainMenuFragment) getFragmentManager().findFragmentByTag("manimenuFragment");
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.replace(R.id.fragment_layout, mainMenuFragment, "manimenuFragment");
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                transaction.commit();
                currentFragmentTag = "manimenuFragment";
            }
        } catch (Exception e) {
            Log.e("MainFragment", "" + e);
        }
    }

    /**
     * Reuses a fragment already registered under the tag, or creates one. Every entry is pushed
     * under the back-stack name manimenuFragment, so Back pops toward the menu. Exceptions are
     * swallowed, and currentFragmentTag then keeps its old value.
     */
    public void showSearchFragment() {
        try {
            if (getFragmentManager().findFragmentByTag("searchFragment") == null) {
                SearchFragment searchFragment = new SearchFragment();
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.add(R.id.fragment_layout, searchFragment, "searchFragment");
                transaction.addToBackStack("manimenuFragment");
                transaction.commitAllowingStateLoss();
                currentFragmentTag = "searchFragment";
            } else {
                SearchFragment searchFragment = (SearchFragment) getFragmentManager().findFragmentByTag("searchFragment");
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.replace(R.id.fragment_layout, searchFragment, "searchFragment");
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                transaction.addToBackStack("manimenuFragment");
                transaction.commitAllowingStateLoss();
                currentFragmentTag = "searchFragment";
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * The place is handed to the fragment before the transaction is committed, in both branches.
     * hideKeyboard runs after either branch, so the keyboard from the search screen does not stay
     * over the map.
     */
    public void showMapFragment(RecentSearchPlace recentSearchPlace) {
        try {
            if (getFragmentManager().findFragmentByTag("mapFragment") == null) {
                MapFragment mapFragment = new MapFragment();
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.add(R.id.fragment_layout, mapFragment, "mapFragment");
                mapFragment.setSearchResult(recentSearchPlace);
                transaction.addToBackStack("manimenuFragment");
                transaction.commitAllowingStateLoss();
                currentFragmentTag = "mapFragment";
            } else {
                MapFragment mapFragment = (MapFragment) getFragmentManager().findFragmentByTag("mapFragment");
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.replace(R.id.fragment_layout, mapFragment, "mapFragment");
                mapFragment.setSearchResult(recentSearchPlace);
                transaction.addToBackStack("manimenuFragment");
                transaction.commitAllowingStateLoss();
                currentFragmentTag = "mapFragment";
            }
            hideKeyboard();
        } catch (Exception e) {
            Log.e("Exception : ", "" + e);
        }
    }

    /**
     * Private and called only from continueAfterAd, so the category list opens only after passing
     * the ad gate.
     */
    private void showPoiCategory() {
        try {
            if (getFragmentManager().findFragmentByTag("full_list") == null) {
                PoiCategoryFragment categoryListFragment = new PoiCategoryFragment();
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.add(R.id.fragment_layout, categoryListFragment, "full_list");
                transaction.addToBackStack("manimenuFragment");
                transaction.commitAllowingStateLoss();
                currentFragmentTag = "full_list";
            } else {
                PoiCategoryFragment categoryListFragment = (PoiCategoryFragment) getFragmentManager().findFragmentByTag("full_list");
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.replace(R.id.fragment_layout, categoryListFragment, "full_list");
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                transaction.addToBackStack("manimenuFragment");
                transaction.commitAllowingStateLoss();
                currentFragmentTag = "full_list";
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Builds the transaction and sets the places and category on the fragment, but leaves the
     * commit for showPoiResultFromStack. That commit runs when the gate lets POI_RESULT through,
     * either at once or after the ad closes. The two branches set pendingAction and adCounter in a
     * different order, with the same result.
     */
    private void showPoiResult(List<Place2> placeList, String placeCategory) {
        try {
            if (getFragmentManager().findFragmentByTag("poi_result") == null) {
                poiResultFragment = new PoiPlaceResultsFragment();
                fragmentTransaction = getFragmentManager().beginTransaction();
                fragmentTransaction.add(R.id.fragment_layout, poiResultFragment, "poi_result");
                poiResultFragment.setPlaces(placeList);
                poiResultFragment.setPlaceType(placeCategory);
                adCounter++;
                pendingAction = PendingAction.POI_RESULT;
                showAdOrContinue();
            } else {
                poiResultFragment = (PoiPlaceResultsFragment) getFragmentManager().findFragmentByTag("poi_result");
                fragmentTransaction = getFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.fragment_layout, poiResultFragment, "poi_result");
                poiResultFragment.setPlaces(placeList);
                poiResultFragment.setPlaceType(placeCategory);
                pendingAction = PendingAction.POI_RESULT;
                adCounter++;
                showAdOrContinue();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Must follow showPoiResult, which builds a new transaction into fragmentTransaction each
     * time. This method only adds the transition and back-stack entry and commits it.
     */
    private void showPoiResultFromStack() {
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        fragmentTransaction.addToBackStack("manimenuFragment");
        fragmentTransaction.commitAllowingStateLoss();
        currentFragmentTag = "poi_result";
    }

    @Override
    public void onPlacesLoaded(List<Place2> placeList, String placeCategory) {
        showPoiResult(placeList, placeCategory);
    }

    @Override
    public void onShowAllCategories() {
        // A gated action: the category list opens through continueAfterAd, immediately or when the
        // ad closes.
        adCounter++;
        pendingAction = PendingAction.POI_CATEGORY;
        showAdOrContinue();
    }

    @Override
    public void onBackPressed() {
        // With an empty back stack, meaning only the main menu is showing, Back becomes a gated
        // exit that ends in the rate-us dialog instead of closing the activity. Otherwise it pops
        // the last fragment.
        if (getFragmentManager().getBackStackEntryCount() == 0) {
            adCounter++;
            pendingAction = PendingAction.APP_EXIT;
            showAdOrContinue();
        } else {
            super.onBackPressed();
        }
    }

    public void showAdOrContinue() {
        // An ad is shown only when one is loaded and adCounter is at least 10. In that case the
        // counter resets to 0 and the pending action waits for onAdClosed. Otherwise the action
        // runs now and the counter keeps its value. For example, at 12 with no ad loaded the
        // action continues, and once an ad loads the next gate (13) shows it.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            if (adCounter >= 10) {
                interstitialAd.show();
                adCounter = 0;
            } else {
                continueAfterAd();
            }
        } else {
            continueAfterAd();
        }
    }

    private void continueAfterAd() {
        // NONE, and any value without a case, does nothing. pendingAction keeps its value after
        // the action runs.
        switch (pendingAction) {
            case POI_CATEGORY:
                showPoiCategory();
                break;
            case SEARCH:
                showSearchFragment();
                break;
            case POI_RESULT:
                showPoiResultFromStack();
                break;
            case APP_EXIT:
                showRateUsDialog();
                break;
        }
    }

    /**
     * Ends a gated exit. Only Exit closes the activity, after stopping location updates. Share and
     * Rate only dismiss the dialog and leave the app open, and the more-apps entry is hidden.
     */
    public void showRateUsDialog() {
        final Dialog dialog = new Dialog(this, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.rateus_dialog);
        TextView textView_heading = dialog.findViewById(R.id.textView_heading);
        textView_heading.setText(AppNameHelper.getAppName(this));
        TextView textView_more_Apps = dialog.findViewById(R.id.textView_more_Apps);
        TextView textView_shareUs = dialog.findViewById(R.id.textView_share_us);
        TextView textView_rateus = dialog.findViewById(R.id.textView_rate_us);
        TextView textView_exit = dialog.findViewById(R.id.textView_exit);
        textView_more_Apps.setVisibility(View.GONE);
        textView_shareUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String packageName = getApplicationContext().getPackageName();
                // The shared text is the localised prompt followed directly by this app's package
                // name.
                String shareBody = getResources().getString(R.string.app_share_play_text) + packageName;
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                startActivity(Intent.createChooser(sharingIntent, getResources().getString(R.string.text_share_title_app)));
                dialog.dismiss();
            }
        });
        textView_rateus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RatingDialogs.showReviewPrompt(MainActivity.this, tracker);
                dialog.dismiss();
            }
        });
        textView_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (locationHelper != null) {
                    locationHelper.stopLocationUpdates();
                }
                finish();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Each option saves its mode string and swaps the toolbar icon at once. The saved string is
     * later sent as the travel mode in openDirections.
     */
    public void showTravelModeDialog() {
        final Dialog dialog = new Dialog(this, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_travel_options);
        LinearLayout travelmodeDriving = dialog.findViewById(R.id.ll_travelmode_driving);
        LinearLayout travelmodeBicycle = dialog.findViewById(R.id.ll_travelmode_bicycle);
        LinearLayout travelmodeWalking = dialog.findViewById(R.id.ll_travelmode_walking);
        LinearLayout travelmodeTransit = dialog.findViewById(R.id.ll_travelmode_transit);
        travelmodeDriving.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppPreferences.setTravelMode(MainActivity.this, "driving");
                travelModeIcon.setImageResource(R.drawable.ic_directions_car_black_24dp);
                dialog.dismiss();
            }
        });
        travelmodeBicycle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppPreferences.setTravelMode(MainActivity.this, "bicycling");
                travelModeIcon.setImageResource(R.drawable.ic_directions_bike_black_24dp);
                dialog.dismiss();
            }
        });
        travelmodeWalking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppPreferences.setTravelMode(MainActivity.this, "walking");
                travelModeIcon.setImageResource(R.drawable.ic_directions_walk_black_24dp);
                dialog.dismiss();
            }
        });
        travelmodeTransit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppPreferences.setTravelMode(MainActivity.this, "transit");
                travelModeIcon.setImageResource(R.drawable.ic_directions_bus_black_24dp);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public void openDirections(LatLng destination) {
        // The event goes through the tracker of the instance held in the static field.
        MainActivity.getInstance().tracker.send(new HitBuilders.EventBuilder()
                .setCategory(AppNameHelper.getAppName(this) + "(DeepLinking)")
                .setAction("Route")
                .setLabel("Google Map")
                .build());
        // With lastLocation at 40.7,-74.0, destination 40.8,-73.9 and mode walking, the query gets
        // origin=40.7,-74.0, destination=40.8,-73.9 and travelmode=walking. If no location has
        // been set, the origin parameter is left out.
        String url = "https://www.google.com/maps/dir/?api=1"
                + (lastLocation != null ? "&origin=" + lastLocation.getLatitude() + "," + lastLocation.getLongitude() : "")
                + "&destination=" + destination.latitude + "," + destination.longitude
                + "&travelmode=" + AppPreferences.getTravelMode(this);
        // A view intent on the link lets the system choose which installed app opens the
        // directions.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(intent);
    }

    public void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) this
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        View focusedView = this.getCurrentFocus();
        // Nothing happens when no view has focus, since there is no window token to hide the
        // keyboard from.
        if (inputManager.isActive() && null != focusedView) { // if softkeyboard is open
            inputManager.hideSoftInputFromWindow(focusedView.getWindowToken(), 0); // hide it
        }
    }

    /**
     * Called from onCreate and again after each ad closes. Each call creates a new InterstitialAd
     * with its own listener and starts a load. isLoaded stays false until the load finishes, so in
     * the meantime showAdOrContinue lets actions continue without an ad.
     */
    private void loadInterstitialAd() {
        MobileAds.initialize(MainActivity.this, getResources().getString(R.string.admob_app_id));
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interntial_ad_unit_id));
        interstitialAd.setAdListener(new AdLoadListener(this) {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                MainActivity.getInstance().tracker.send(new HitBuilders.EventBuilder()
                        .setCategory(AppNameHelper.getAppName(MainActivity.this) + "(AdMob Actions)")
                        .setAction("InterstitialAd")
                        .setLabel("AdLoaded")
                        .build());

            }

            @Override
            public void onAdOpened() {
                MainActivity.getInstance().tracker.send(new HitBuilders.EventBuilder()
                        .setCategory(AppNameHelper.getAppName(MainActivity.this) + "(AdMob Actions)")
                        .setAction("InterstitialAd")
                        .setLabel("AdOpened")
                        .build());
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                MainActivity.getInstance().tracker.send(new HitBuilders.EventBuilder()
                        .setCategory(AppNameHelper.getAppName(MainActivity.this) + "(AdMob Actions)")
                        .setAction("InterstitialAd")
                        .setLabel("AdFailedToLoad")
                        .build());
                super.onAdFailedToLoad(errorCode);
            }

            @Override
            public void onAdClosed() {
                // This is where a gated action resumes after an ad: the counter goes from 0 to 1,
                // the pending action runs, and a new ad is requested for the next gate.
                adCounter++;
                continueAfterAd();
                loadInterstitialAd();
            }
        });
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build();
        interstitialAd.loadAd(adRequest);
    }

    //--------lifecycle Methods-------------

    @Override
    public void onDestroy() {
        super.onDestroy();
        // locationHelper exists only if permission was granted. When it does, the client is
        // disconnected and updates are stopped as the activity is destroyed.
        if (locationHelper != null) {
            locationHelper.disconnectClient();
            locationHelper.stopLocationUpdates();
        }
        System.gc();
        Runtime.getRuntime().gc();
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.e("TAG", "onstop");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("TAG", "onResume");
        // Null until the permission handling creates it, so a resume before the delayed check
        // connects nothing. onPause stops updates again.
        if (locationHelper != null) {
            locationHelper.connectLocationClient();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e("TAG", "onPause");
        if (locationHelper != null) {
            locationHelper.stopLocationUpdates();
        }
    }

    /**
     * Applies a newly saved language by restarting. It shows a loading dialog built in code, sets
     * the process default locale from the stored code, then starts TransitionActivity and finishes
     * this instance. The new MainActivity reads the code again in attachBaseContext.
     */
    public void restartWithLanguage() {
        final Dialog loadingDialog = new Dialog(this);
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        RelativeLayout loadingLayout = new RelativeLayout(this);
        loadingLayout.setBackgroundColor(getResources().getColor(R.color.color_white));
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        loadingLayout.setLayoutParams(layoutParams);
        TextView textView = new TextView(this);
        textView.setText(getResources().getString(R.string.text_ProgressBar_Loading));
        textView.setTextAppearance(this, R.style.style_tLarge);
        textView.setTextColor(Color.BLACK);
        textView.setTypeface(Typeface.SERIF, Typeface.BOLD);
        textView.setGravity(Gravity.CENTER);
        LayoutParams tParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        loadingLayout.addView(textView, tParams);
        ProgressBar progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleLarge);
        LayoutParams pParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        pParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The progress bar is placed above the text by id, so the text view needs a generated id
        // before the ABOVE rule is added.
        textView.setId(View.generateViewId());
        pParams.addRule(RelativeLayout.ABOVE, textView.getId());
        loadingLayout.addView(progressBar, pParams);
        loadingDialog.setContentView(loadingLayout);
        loadingDialog.show();
        String langCode = AppPreferences.getLanguageCode(this);
        // A code like "zh-TW" is read as a language tag, language "zh" and country "TW".
        Locale locale = Locale.forLanguageTag(langCode);
        Locale.setDefault(locale);
        LocaleHelper.wrap(this, locale);
        startActivity(new Intent(this, TransitionActivity.class));
        loadingDialog.dismiss();
        finish();
    }

    /**
     * Actions that can wait behind an interstitial. NONE is the starting value and makes
     * continueAfterAd do nothing.
     */
    public enum PendingAction {
        POI_CATEGORY, SEARCH, POI_RESULT, APP_EXIT, NONE
    }
}
