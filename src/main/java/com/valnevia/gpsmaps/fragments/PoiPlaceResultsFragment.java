/*
 * Shows a set of places both as map markers and as a list in a bottom sheet, and lets the user
 * centre on a place, get directions to it or save it. The host calls setPlaces and setPlaceType
 * before the view is built. onCreateView then inflates the layout, starts the MapView, fills the
 * list and loads a banner ad, and onMapReady adds one marker per place and fits the camera around
 * them. The places list is shared state: the adapter shows it, and each marker's tag is its index
 * in it, which the info window and its click handler use to look the place up again. Directions go
 * to MainActivity, saved places go to DatabaseHelper, and ad and save events go to MainActivity's
 * analytics tracker.
 */
package com.valnevia.gpsmaps.fragments;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drivingroutedirections.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.valnevia.gpsmaps.activity.MainActivity;
import com.valnevia.gpsmaps.adapter.PlacesAdapter;
import com.valnevia.gpsmaps.database.DatabaseHelper;
import com.valnevia.gpsmaps.h.ItemListener;
import com.valnevia.gpsmaps.h.RouteCallback;
import com.valnevia.gpsmaps.helpers.AdLoadListener;
import com.valnevia.gpsmaps.helpers.AppNameHelper;
import com.valnevia.gpsmaps.helpers.MarkerInfoWindow;
import com.valnevia.gpsmaps.helpers.ViewAnimationUtils;
import com.valnevia.gpsmaps.model.Place2;
import com.valnevia.gpsmaps.model.SavedLocation;

import java.util.ArrayList;
import java.util.List;

public class PoiPlaceResultsFragment extends Fragment implements GoogleMap.InfoWindowAdapter,OnMapReadyCallback {

    AdView adView;

    MapView mapView;
    public GoogleMap map;
    private UiSettings uiSettings;

    FloatingActionButton myLocationButton;

    FrameLayout bottomListLayout;

    LinearLayout showListLayout;

    BottomSheetBehavior bottomSheet;

    RecyclerView recyclerView;

    PlacesAdapter adapter;

    /**
     * Shared by the list adapter and the markers. A marker tagged i stands for places.get(i), so
     * the list must keep its order and contents once markers are added.
     */
    List<Place2> places = new ArrayList<>();

    /**
     * Last marker the user tapped. While it is set, the first bottom-sheet state change skips
     * re-fitting the camera to all places, and map clicks close its info window.
     */
    Marker selectedMarker;

    RouteCallback listener;

    DatabaseHelper placesDatabase;

    /**
     * Starts as a copy of MainActivity's last known position and is replaced by each my-location
     * update from the map; moveToMyLocation centres on it.
     */
    Location myLocation;

    int screenWidth = 0;
    int screenHeight = 0;

    /**
     * Raw place type, such as gas_station, turned into the screen title in onCreateView.
     */
    String placeType = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    /* item listener */
    ItemListener itemListener = new ItemListener() {
        @Override
        public void onItemClick(Object item) {
            // Save action: places are deduplicated by name only, so a place whose name is already
            // saved is refused even if it sits at another position.
            Place2 place = (Place2)item;

            if(placesDatabase.countSavedLocationsByName(place.getName()) > 0) {
                Toast.makeText(getActivity(),getResources().getString(R.string.text_places_locationalreadysaved),Toast.LENGTH_SHORT).show();
            }
            else {
                SavedLocation location = new SavedLocation(place.getName(),
                        place.getLatitude(),place.getLongitude(),0);

                long id = placesDatabase.insertSavedLocation(location);

                // An id of -1 is treated as a failed insert; only a successful insert is reported
                // to analytics.
                if(id == -1) {
                    Toast.makeText(getActivity(),getResources().getString(R.string.text_Places_UnknownError),Toast.LENGTH_SHORT).show();
                }
                else {
                    Toast.makeText(getActivity(),getResources().getString(R.string.text_saveLocation_sucess),Toast.LENGTH_SHORT).show();

                    MainActivity.getInstance().tracker.send(new HitBuilders.EventBuilder()
                            .setCategory(AppNameHelper.getAppName(MainActivity.getInstance()) + "(POI Places)")
                            .setAction("Click")
                            .setLabel("Save location")
                            .build());
                }
            }
        }

        @Override
        public void onItemPositionClick(Object item,int pos) {
            // Tapping a row only moves the camera. Latitude and longitude are stored as strings
            // and parsed here, so a non-numeric value throws NumberFormatException.
            Place2 place = (Place2)item;
            LatLng location = new LatLng(Double.parseDouble(place.getLatitude()),Double.parseDouble(place.getLongitude()));
            animateToLocation(location);
        }

        @Override
        public void onItemViewClick(Object item,View view) {
            Place2 place = (Place2)item;
            LatLng location = new LatLng(Double.parseDouble(place.getLatitude()),Double.parseDouble(place.getLongitude()));
            animateToLocation(location);

            // A direction tap both centres the map and hands the location to MainActivity for
            // directions.
            MainActivity.getInstance().openDirections(location);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_poi_place_results, container, false);

        // Capitalises the first letter and swaps underscores for spaces: gas_station gives G +
        // as_station = Gas_station, then Gas station. placeType must be non-empty by now, since
        // substring(0, 1) on an empty string throws.
        String title = placeType.substring(0, 1).toUpperCase() + placeType.substring(1);
        title = title.replace("_", " ");

        adView = (AdView) view.findViewById(R.id.adView);
        mapView = (MapView) view.findViewById(R.id.mapView);
        // The MapView does not follow the fragment lifecycle by itself. onCreate and onResume are
        // forwarded here so the map starts drawing; onPause, onResume and onDestroy follow the
        // fragment's own.
        mapView.onCreate(savedInstanceState);
        mapView.getMapAsync(this);
        mapView.onResume();

        placesDatabase = new DatabaseHelper(getActivity());

        /* setup default location */
        myLocation = new Location(getResources().getString(R.string.text_Markers_MyLocation));
        // Needs MainActivity's lastLocation to be non-null here; it is the starting target for the
        // my-location button before the map reports a position.
        myLocation.setLatitude(MainActivity.getInstance().lastLocation.getLatitude());
        myLocation.setLongitude(MainActivity.getInstance().lastLocation.getLongitude());

        try {
            MapsInitializer.initialize(getActivity().getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Screen size in pixels feeds the bottom sheet's peek height and the map's bottom padding.
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;

        /* setup Places List */
        bottomListLayout = (FrameLayout) view.findViewById(R.id.fl_bottomList);

        bottomSheet = BottomSheetBehavior.from(bottomListLayout);

        showListLayout = (LinearLayout) view.findViewById(R.id.ll_showlist);

        recyclerView = (RecyclerView) view.findViewById(R.id.recycle_view);
        recyclerView.setHasFixedSize(true);

        // use a linear layout manager
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        myLocationButton = (FloatingActionButton) view.findViewById(R.id.fb_myLocation);


        // Runs after the list views are found, because setupBottomSheet binds the adapter to
        // recyclerView and fades in showListLayout.
        setupBottomSheet();

        /* set title */
        TextView titleview = (TextView) view.findViewById(R.id.tv_title);
        titleview.setText(title);

        /* back arrow clicked. */
        ImageView backimage = (ImageView) view.findViewById(R.id.iv_back_arrow);
        backimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });

        showListLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The show-list bar only opens the sheet; it does nothing while the sheet is
                // expanded, dragging or settling.
                if (bottomSheet.getState() == BottomSheetBehavior.STATE_COLLAPSED || bottomSheet.getState() == BottomSheetBehavior.STATE_HIDDEN) {
                    bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }
        });

        myLocationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moveToMyLocation();
            }
        });

        loadAds();

        return view;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;

        uiSettings = map.getUiSettings();
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setCompassEnabled(true);
        map.getUiSettings().setMapToolbarEnabled(false);

        // Tapping an info window opens directions to the marker's place, found through the index
        // stored in the marker's tag.
        map.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                int pos = Integer.parseInt(marker.getTag().toString());
                Place2 place = places.get(pos);

                LatLng location = new LatLng(Double.parseDouble(place.getLatitude()),Double.parseDouble(place.getLongitude()));

                MainActivity.getInstance().openDirections(location);
            }
        });

        map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Returning true consumes the click, so the map's default handling is replaced by
                // this: remember the marker, show its info window, zoom to it and hide the list
                // entirely.
                selectedMarker = marker;
                selectedMarker.showInfoWindow();
                animateToLocation(selectedMarker.getPosition());
                bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
                return true;
            }
        });

        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // TODO: Consider calling
            //    ActivityCompat#requestPermissions
            // here to request the missing permissions, and then overriding
            //   public void onRequestPermissionsResult(int requestCode, String[] permissions,
            //                                          int[] grantResults)
            // to handle the case where the user grants the permission. See the documentation
            // for ActivityCompat#requestPermissions for more details.
        }
        // The my-location layer is turned on but its built-in button is turned off; the floating
        // myLocationButton does that job instead.
        enableMyLocation(true);
        map.getUiSettings().setMyLocationButtonEnabled(false);
        map.setInfoWindowAdapter(this);

        // Markers are added only once the map exists, so places must already be set by setPlaces
        // before the map becomes ready.
        addMarkers(places);

        // Picks the bottom padding in pixels: 300 when 60% of the screen height truncates to 0 (a
        // height of 0 or 1), otherwise half the height. A 1920-pixel screen gives 1152, not 0, so
        // the padding is 960. The padding moves the map's centre and controls up, above the list
        // sheet that peeks at 60% of the height.
        int heightPixel = (int)(screenHeight*0.6);
        if(heightPixel == 0) {
            heightPixel = 300;
        } else {
            heightPixel = (int)(screenHeight*0.5);
        }

        map.setPadding(0,0,0,heightPixel);



        // Keeps myLocation current so the my-location button centres on the latest fix rather than
        // the starting one.
        map.setOnMyLocationChangeListener(new GoogleMap.OnMyLocationChangeListener() {
            @Override
            public void onMyLocationChange(Location location) {
                myLocation = location;
            }
        });



        map.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // The peek height is above 0 only until the sheet first changes state (see
                // setupBottomSheet), so a map tap hides the sheet only in that first phase.
                // Afterwards the tap just closes any open info window.
                if(bottomSheet.getPeekHeight() > 0) {
                    bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
                }

                if(selectedMarker != null) {
                    if (selectedMarker.isInfoWindowShown()) {
                        selectedMarker.hideInfoWindow();
                    }
                }
            }
        });
    }

    /**
     * Creates the adapter over the shared places list and gives it itemListener for save, row and
     * direction taps.
     */
    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setHasFixedSize(true);
        adapter = new PlacesAdapter(getActivity(), places);
        recyclerView.setAdapter(adapter);
        adapter.setListener(itemListener);

    }

    /**
     * Does nothing until both a location and the map exist. The jump to zoom 18 is deferred to the
     * map-loaded callback, which replaces any callback zoomToPlaces set on the same map.
     */
    private void moveToMyLocation() {
        if(myLocation != null) {
            if( map != null) {
                final CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(myLocation.getLatitude(),
                        myLocation.getLongitude()), 18.0f);

                map.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                    @Override
                    public void onMapLoaded() {
                        map.moveCamera(cameraUpdate);
                    }
                });

            }
        }
    }

    private void animateToLocation(LatLng pos) {
        // A fully expanded sheet would cover the map, so it is hidden before the camera moves; a
        // collapsed sheet stays where it is.
        if (bottomSheet.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
        }

        if(pos != null) {
            if(map != null) {

                CameraUpdate center =
                        CameraUpdateFactory.newLatLngZoom(pos, 18.0f);

                map.animateCamera(center);
            }
        }
    }

    /**
     * Opens the sheet at a peek of 60% of the screen height (1152 of 1920 pixels) and makes it
     * hideable, so the list first shows part-way over the map.
     */
    private void setupBottomSheet() {
        initRecyclerView();
        if(bottomSheet != null) {
            bottomListLayout.setVisibility(View.VISIBLE);
            if(screenHeight != 0) {
                bottomSheet.setPeekHeight((int)(screenHeight*0.6));
            }
            bottomSheet.setHideable(true);

            ViewAnimationUtils.fadeIn(showListLayout);

            bottomSheet.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(View bottomSheet, int newState) {
                    // This block runs only on the first state change. It clears the large map
                    // padding, re-fits the camera to all places unless a marker was picked, and
                    // drops the peek height to 0, which stops this block and the peek check in
                    // onMapClick from running again. With a peek of 0 a collapsed sheet shows
                    // nothing, which is why the show-list bar is faded back in for the collapsed
                    // and hidden states.
                    if (PoiPlaceResultsFragment.this.bottomSheet.getPeekHeight() > 0) {
                        if (map != null) {
                            map.setPadding(5,5,5,5);
                        }

                        if(selectedMarker == null) {
                            zoomToPlaces(places);
                        }

                        PoiPlaceResultsFragment.this.bottomSheet.setPeekHeight(0);

                    }

                    if (newState == BottomSheetBehavior.STATE_COLLAPSED || newState == BottomSheetBehavior.STATE_HIDDEN) {
                        ViewAnimationUtils.fadeIn(showListLayout);
                    }


                }

                @Override
                public void onSlide(View bottomSheet, float slideOffset) {
                    // Any drag or settle hides the show-list bar; it comes back when the sheet
                    // comes to rest collapsed or hidden.
                    ViewAnimationUtils.fadeOut(showListLayout,false);
                }
            });
        }
    }

    @TargetApi(23)
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof RouteCallback) {
            listener = (RouteCallback) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnViewStateListener");
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The framework calls both onAttach versions on API 23 and later, so this older one takes
        // the listener only below 23.
        if (Build.VERSION.SDK_INT < 23) {
            if (activity instanceof RouteCallback) {
                listener = (RouteCallback) activity;
            } else {
                throw new RuntimeException(activity.toString()
                        + " must implement OnViewStateListener");
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the host reference so the fragment does not hold a detached activity.
        listener = null;
    }

    /**
     * Must be called before the view and map are created. The list is stored as given, so the
     * adapter and the markers use the caller's own list.
     */
    public void setPlaces(List<Place2> list) {
        places = list;
    }

    public void setPlaceType(String type) {
        placeType = type;
    }

    /**
     * Adds one centred red pin marker per place and tags it with its list index i, which
     * buildInfoView and the info-window click read back with toString and parseInt. The camera is
     * then fitted around all of them.
     */
    private void addMarkers(List<Place2> list) {
        for(int i=0; i < list.size(); i++) {
            Place2 place = list.get(i);
            LatLng location = new LatLng(Double.parseDouble(place.getLatitude()),Double.parseDouble(place.getLongitude()));
            Marker marker = map.addMarker(new MarkerOptions().position(location).anchor(0.5f,0.5f).
                    title(place.getName()).snippet(place.getSnippet()).
                    icon(BitmapDescriptorFactory.fromBitmap(toBitmap(getActivity(),R.drawable.ic_place_red_24dp))).
                    draggable(false));
            marker.setTag(i);
        }

        zoomToPlaces(list);
    }

    /**
     * Includes every place in a bounds box and fits it with 20 pixels of padding once the map
     * reports it has loaded. The list needs at least one place, because LatLngBounds.Builder.build
     * throws when nothing was included; this happens even when map is null, since only the
     * callback is skipped.
     */
    private void zoomToPlaces(List<Place2> list) {
        final CameraUpdate cameraUpdate;
        LatLngBounds.Builder builder = new LatLngBounds.Builder();

        for(Place2 place: list) {
            LatLng location = new LatLng(Double.parseDouble(place.getLatitude()),Double.parseDouble(place.getLongitude()));
            builder.include(location);
        }

        LatLngBounds bounds = builder.build();
        cameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds,20);

        if(map != null) {
            map.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                @Override
                public void onMapLoaded() {
                    map.animateCamera(cameraUpdate);
                }
            });
        }
    }

    /**
     * Draws a drawable resource into a new ARGB_8888 bitmap of its intrinsic size to serve as a
     * marker icon. The drawable must report a positive intrinsic width and height, since
     * Bitmap.createBitmap rejects sizes of 0 or less. Below API 21 the drawable is wrapped and
     * mutated with DrawableCompat before drawing.
     */
    public static Bitmap toBitmap(Context context,int resource) {
        Drawable drawable = ContextCompat.getDrawable(context, resource);

        if(Build.VERSION.SDK_INT < 21) {
            drawable = DrawableCompat.wrap(drawable).mutate();
        }

        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);

        return bitmap;
    }

    /**
     * Looks up the place by the index in the marker's tag, so it relies on places keeping the
     * order addMarkers saw. The view shows a directions icon with the name and snippet.
     */
    private View buildInfoView(Marker marker) {
        int pos = Integer.parseInt(marker.getTag().toString());
        Place2 place = places.get(pos);

        return new MarkerInfoWindow().createInfoWindowView(getActivity(),R.drawable.ic_directions_black_24dp,
                place.getName(),place.getSnippet());
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.e("TAG","onstop");
    }

    @Override
    public View getInfoWindow(Marker marker) {
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return buildInfoView(marker);
    }

    private void enableMyLocation(boolean enabled) {
        // A null map, as before onMapReady or after onDestroy, makes this a no-op.
        if( map != null) {
            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // TODO: Consider calling
                //    ActivityCompat#requestPermissions
                // here to request the missing permissions, and then overriding
                //   public void onRequestPermissionsResult(int requestCode, String[] permissions,
                //                                          int[] grantResults)
                // to handle the case where the user grants the permission. See the documentation
                // for ActivityCompat#requestPermissions for more details.
            }
            map.setMyLocationEnabled(enabled);
        }
    }

    private void loadAds() {
        // Initialises the ads SDK with the app id and loads one banner. The view becomes visible
        // only when an ad loads. Loaded, failed and clicked banners are each sent as an event to
        // MainActivity's analytics tracker, labelled with this screen.
        MobileAds.initialize(getActivity(), getResources().getString(R.string.admob_app_id));

        AdRequest adRequest = new AdRequest.Builder().addTestDevice("2C2AAF441428FF3848B8640072BA6B7C").build();
        adView.loadAd(adRequest);

        adView.setAdListener(new AdLoadListener(getActivity()) {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);

                MainActivity.getInstance().tracker.send(new HitBuilders.EventBuilder()
                        .setCategory(AppNameHelper.getAppName(MainActivity.getInstance()) + "(AdMob Actions)")
                        .setAction("Shown (BannerAd)")
                        .setLabel("Poi Place Result")
                        .build());
            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);

                MainActivity.getInstance().tracker.send(new HitBuilders.EventBuilder()
                        .setCategory(AppNameHelper.getAppName(MainActivity.getInstance()) + "(AdMob Actions)")
                        .setAction("Failed (BannerAd)")
                        .setLabel("Poi Place Result")
                        .build());
            }

            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();

                MainActivity.getInstance().tracker.send(new HitBuilders.EventBuilder()
                        .setCategory(AppNameHelper.getAppName(MainActivity.getInstance()) + "(AdMob Actions)")
                        .setAction("Click (BannerAd)")
                        .setLabel("Poi Place Result")
                        .build());
            }
        });
    }

    @Override
    public void onPause() {
        // The ad and the map are paused before super.onPause, and the my-location layer is turned
        // off after it; onResume does the same steps in reverse order.
        if(adView != null) {
            adView.pause();
        }
        if(mapView != null) {
            mapView.onPause();
        }

        super.onPause();

        Log.e("TAG","onPause");
        enableMyLocation(false);
    }

    @Override
    public void onResume() {
        super.onResume();

        if(adView != null) {
            adView.resume();
        }
        if(mapView != null) {
            mapView.onResume();
        }

        Log.e("TAG", "onResume");
        enableMyLocation(true);
    }

    @Override
    public void onDestroy() {
        // The ad view is destroyed before super.onDestroy. The map is then cleared and the
        // reference dropped, so later calls to enableMyLocation do nothing, and the map view is
        // destroyed.
        if(adView != null) {
            adView.destroy();
        }

        super.onDestroy();

        if (map != null) {
            enableMyLocation(false);
            map.clear();
            map = null;
        }
        if(mapView != null) {
            mapView.onDestroy();
        }
        System.gc();
        Runtime.getRuntime().gc();
    }
}
