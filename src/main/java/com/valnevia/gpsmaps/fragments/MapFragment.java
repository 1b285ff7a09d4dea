/*
 * Shows a Google map in a MapView with map-type buttons, a button that jumps to the device
 * position, a banner ad and markers the user can act on. onCreateView starts the MapView and
 * requests the map asynchronously. onMapReady then configures the map and, only if a location
 * permission is granted, registers the tap, info-window and position listeners and places the
 * search marker. So setSearchResult must be called before the map is ready for the search marker
 * to appear. Markers carry a tag, "1" for the search result and 2 for a tapped point, and the info
 * window and option dialog branch on it. Saves go through DatabaseHelper.insertSavedLocation,
 * where -1 means failure.
 */
package com.valnevia.gpsmaps.fragments;

import android.Manifest;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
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
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.valnevia.gpsmaps.activity.MainActivity;
import com.valnevia.gpsmaps.database.DatabaseHelper;
import com.valnevia.gpsmaps.helpers.AdLoadListener;
import com.valnevia.gpsmaps.helpers.AppNameHelper;
import com.valnevia.gpsmaps.helpers.MarkerInfoWindow;
import com.valnevia.gpsmaps.model.RecentSearchPlace;
import com.valnevia.gpsmaps.model.SavedLocation;

import java.text.DecimalFormat;

/**
 * This fragment is to show the map
 */

public class MapFragment extends Fragment implements View.OnClickListener, GoogleMap.InfoWindowAdapter, OnMapReadyCallback {

    //Map
    View rootView;
    /**
     * Its lifecycle is forwarded by hand: onCreate and onResume are called from onCreateView,
     * then onPause, onResume and onDestroy from the fragment's own.
     */
    MapView mapView;
    /**
     * Null until onMapReady runs and again after onDestroy; uses outside the map callbacks check
     * it first.
     */
    GoogleMap googleMap;

    /**
     * tappedMarker holds only the most recent tap: each tap replaces it, and the options dialog
     * removes it on dismiss. searchMarker is the single marker drawn for searchResult.
     */
    Marker tappedMarker, searchMarker;

    private UiSettings uiSettings;

    //Top button
    TextView normalMapButton, hybridMapButton, satelliteMapButton;

    //Bottom button
    FloatingActionButton myLocationButton;
    /**
     * Seeded from the activity's lastLocation in onCreateView and then replaced by each position
     * update from the map. It stays null while neither gives a value.
     */
    Location currentLocation;

    //Search Result
    RecentSearchPlace searchResult;

    //Database
    DatabaseHelper locationDatabase;

    //Ad
    AdView adView;

    public MapFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.layout_map, container, false);

        //Map Fragment
        mapView = (MapView) rootView.findViewById(R.id.mapView);
        // MapView needs its host to forward lifecycle calls. onCreate must get the saved state
        // before getMapAsync, and onResume is called right away so the map starts rendering.
        mapView.onCreate(savedInstanceState);
        mapView.getMapAsync(this);
        mapView.onResume();

        // Created here and created again in the save handlers if it is ever null.
        locationDatabase = new DatabaseHelper(getActivity());

        adView = (AdView) rootView.findViewById(R.id.adView);
        // Depends on adView being looked up on the line above.
        initAds();

        try {
            // Initialises the maps library so factory classes such as CameraUpdateFactory and
            // BitmapDescriptorFactory can be used. Any exception is printed and ignored, so the
            // view is still returned.
            MapsInitializer.initialize(getActivity().getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }

        normalMapButton = (TextView) rootView.findViewById(R.id.tv_map_normal);
        hybridMapButton = (TextView) rootView.findViewById(R.id.tv_map_hybrid);
        satelliteMapButton = (TextView) rootView.findViewById(R.id.tv_map_satelite);

        // All three map-type buttons share this fragment's onClick, which switches on the view id.
        normalMapButton.setOnClickListener(this);
        hybridMapButton.setOnClickListener(this);
        satelliteMapButton.setOnClickListener(this);

        myLocationButton = (FloatingActionButton) rootView.findViewById(R.id.fb_myLocation);
        myLocationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moveToCurrentLocation();
            }
        });

        //Get the last location passed by main activity
        currentLocation = MainActivity.getInstance().lastLocation;
        return rootView;
    }


    //When Normal, Satellite, Hybrid button are clicked
    @Override
    public void onClick(View v) {
        // Clicks that arrive before onMapReady are ignored, because each case checks googleMap;
        // otherwise the map type changes and only the clicked button is marked selected.
        switch (v.getId()) {
            case R.id.tv_map_normal:
                if (googleMap != null) {
                    googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                    normalMapButton.setSelected(true);
                    satelliteMapButton.setSelected(false);
                    hybridMapButton.setSelected(false);
                }
                break;
            case R.id.tv_map_satelite:
                if (googleMap != null) {
                    googleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                    normalMapButton.setSelected(false);
                    satelliteMapButton.setSelected(true);
                    hybridMapButton.setSelected(false);
                }
                break;
            case R.id.tv_map_hybrid:
                if (googleMap != null) {
                    googleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                    normalMapButton.setSelected(false);
                    satelliteMapButton.setSelected(false);
                    hybridMapButton.setSelected(true);
                }
                break;
            default:
                break;
        }
    }


    //When my location button is clicked, move camera to current position
    private void moveToCurrentLocation() {
        // Does nothing until both a position and the map are known. The zoom-18 camera move waits
        // for the map-loaded callback, and setOnMapLoadedCallback replaces any earlier callback,
        // so only the latest request from this method or moveCameraTo is kept.
        if (currentLocation != null && googleMap != null) {
            final CameraUpdate camera = CameraUpdateFactory.newLatLngZoom(new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude()), 18.0f);
            googleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                @Override
                public void onMapLoaded() {
                    googleMap.moveCamera(camera);
                }
            });
        }
    }


    //Move Camera to a specified location
    private void moveCameraTo(LatLng latLng) {
        // Same deferred move as moveToCurrentLocation, but to latLng; it needs only the map.
        if (googleMap != null) {
            final CameraUpdate camera = CameraUpdateFactory.newLatLngZoom(latLng, 18.0f);
            googleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                @Override
                public void onMapLoaded() {
                    googleMap.moveCamera(camera);
                }
            });
        }
    }


    //Set the search result location
    public void setSearchResult(RecentSearchPlace searchResult) {
        // Only stores the place. showSearchMarker draws it when onMapReady runs, so a call after
        // the map is ready adds no marker.
        this.searchResult = searchResult;
    }


    //When the map is ready
    @Override
    public void onMapReady(GoogleMap map) {
        googleMap = map;

        //Settings for the map
        uiSettings = googleMap.getUiSettings();
        // The built-in zoom controls, map toolbar and my-location button are turned off; the
        // floating button moves to the position through moveToCurrentLocation instead.
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setCompassEnabled(true);
        googleMap.getUiSettings().setMapToolbarEnabled(false);
        googleMap.getUiSettings().setMyLocationButtonEnabled(false);
        // With this fragment as the adapter, every marker's info window comes from getInfoWindow
        // and getInfoContents below.
        googleMap.setInfoWindowAdapter(this);

        //Check Location permission
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // Either fine or coarse permission is enough. Without both, none of the listeners
            // below are registered and no search marker is placed, so taps and info windows do
            // nothing.
            googleMap.setMyLocationEnabled(true);
            googleMap.setOnMyLocationChangeListener(new GoogleMap.OnMyLocationChangeListener() {
                @Override
                public void onMyLocationChange(Location location) {
                    // Keeps currentLocation up to date for the floating button and for
                    // moveCameraTo.
                    currentLocation = location;
                }
            });


            //When click on map
            googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                @Override
                public void onMapClick(LatLng latLng) {
                    // Each tap adds a new marker titled with the LatLng text, using an icon
                    // converted by bitmapFromDrawable; the 0.5, 0.5 anchor centres the icon on the
                    // point.
                    tappedMarker = googleMap.addMarker(new MarkerOptions()
                            .position(latLng).anchor(0.5f, 0.5f).title(latLng + "")
                            .icon(BitmapDescriptorFactory.fromBitmap(bitmapFromDrawable(getActivity(), R.drawable.ic_place_black_24dp)))
                            .draggable(false));

                    // Tag 2 is an Integer while the search marker uses the string "1"; both are
                    // read through toString and parseInt, so either form works.
                    tappedMarker.setTag(2);
                    // isSearch false sends a later save through showAddLocationDialog, so the user
                    // can name the point.
                    showMapOptions(latLng, false);
                }
            });


            //When click on info window
            googleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                @Override
                public void onInfoWindowClick(Marker marker) {
                    // Tag 1 marks the search marker, whose save uses the search result's name
                    // directly; any other tag leads to the naming dialog.
                    if (Integer.parseInt(marker.getTag().toString()) == 1) {
                        showMapOptions(marker.getPosition(), true);
                    } else {
                        showMapOptions(marker.getPosition(), false);
                    }
                }
            });

            //Show search result marker on the map
            showSearchMarker();
        }
    }

    private void showSearchMarker() {
        // Needs both a stored search result and a ready map; the result's latitude and longitude
        // are strings parsed to doubles.
        if (searchResult != null && googleMap != null) {
            searchMarker = googleMap.addMarker(new MarkerOptions()
                    .position(new LatLng(Double.parseDouble(searchResult.getLatitude()), Double.parseDouble(searchResult.getLongitude())))
                    .anchor(0.5f, 0.5f).title(searchResult.getName()).snippet(searchResult.getAddress())
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.search_marker))
                    .draggable(false));

            // The camera move to the result is deferred until the map has loaded.
            moveCameraTo(new LatLng(Double.parseDouble(searchResult.getLatitude()), Double.parseDouble(searchResult.getLongitude())));
            searchMarker.setTag("1");
        }

    }

    // Convert a drawable resource to Bitmap image
    public static Bitmap bitmapFromDrawable(Context context, int drawableId) {
        // ContextCompat resolves the drawable in the same way on all API levels.
        Drawable drawable = ContextCompat.getDrawable(context, drawableId);

        // Below API 21 the drawable is wrapped and mutated, so changes to it do not reach other
        // users of the same resource.
        if (Build.VERSION.SDK_INT < 21) {
            drawable = DrawableCompat.wrap(drawable).mutate();
        }

        // The bitmap takes the drawable's intrinsic size, so the drawable must report a positive
        // width and height; createBitmap rejects zero or negative sizes. ARGB_8888 keeps the
        // transparency around the icon.
        Bitmap bitmap =
                Bitmap.createBitmap(
                        drawable.getIntrinsicWidth(),
                        drawable.getIntrinsicHeight(),
                        Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The bounds cover the whole canvas, so the drawable fills the bitmap exactly.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }


    //Required adapter implementation
    @Override
    public View getInfoWindow(Marker marker) {
        // Returning null makes the map use its default window frame and ask getInfoContents for
        // the inner view.
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return buildInfoContents(marker);
    }


    //Information Window
    private View buildInfoContents(Marker marker) {
        // For tag 1 the text comes from searchResult, not from the marker. For any other marker it
        // is the position of tappedMarker, the latest tap, with an empty second line.
        if (Integer.parseInt(marker.getTag().toString()) == 1) {
            return new MarkerInfoWindow().createInfoWindowView(getActivity(), R.drawable.ic_directions_black_24dp, searchResult.getName(), searchResult.getAddress());
        } else {
            return new MarkerInfoWindow().createInfoWindowView(getActivity(), R.drawable.ic_directions_black_24dp, tappedMarker.getPosition() + "", "");
        }
    }


    //Show Map marker options
    public void showMapOptions(final LatLng latLng, final boolean isSearch) {
        //Custom Dialog layout view
        final Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_DeviceDefault_Dialog_NoActionBar);
        // The title feature is requested before setContentView, as Dialog requires.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_map_option);

        LinearLayout directionLayout = (LinearLayout) dialog.findViewById(R.id.ll_direction);
        LinearLayout saveLayout = (LinearLayout) dialog.findViewById(R.id.ll_savelocation);

        //When Direction option is clicked
        directionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Directions go through the activity with the point passed in, then the dialog
                // closes.
                MainActivity.getInstance().openDirections(latLng);
                dialog.dismiss();
            }
        });

        //When Save Location option is clicked
        saveLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A search save writes straight to the database with the search result's name and
                // coordinates and shows a success or error toast. The last constructor argument is
                // 0 here and in showAddLocationDialog.
                if (isSearch) {
                    if (locationDatabase == null) {
                        locationDatabase = new DatabaseHelper(getActivity());
                    }
                    SavedLocation savedLocation = new SavedLocation(searchResult.getName(), searchResult.getLatitude(), searchResult.getLongitude(), 0);
                    long id = locationDatabase.insertSavedLocation(savedLocation);

                    if (id == -1) {
                        Toast.makeText(getActivity(), getResources().getString(R.string.text_Places_UnknownError), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity(), getResources().getString(R.string.text_saveLocation_sucess), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Other saves open the naming dialog with an empty name and tappedMarker's
                    // position rather than latLng. The naming dialog copies the coordinates before
                    // this dialog's dismissal removes the marker.
                    showAddLocationDialog("", tappedMarker.getPosition());
                }
                // The dialog closes in both branches; for a tapped point the naming dialog is
                // already open by then.
                dialog.dismiss();
            }
        });


        dialog.show();

        //What to do when dismiss the dialog
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The dismiss listener is attached after show, but it still fires on any later
                // dismissal, by a button or the back key. It removes the temporary tap marker, so
                // taps do not leave markers on the map.
                if (tappedMarker != null) {
                    tappedMarker.remove();
                }
            }
        });
    }

    //Location adding dialog, when marker other than search is clicked
    private void showAddLocationDialog(String name, LatLng latLng) {
        //Custom Dialog
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_addlocation_ui);
        dialog.setCancelable(true);

        //Inflate the view contents
        TextView tv_heading = (TextView) dialog.findViewById(R.id.tv_heading);
        TextView tv_summary = (TextView) dialog.findViewById(R.id.addPoint_textview_Address);
        TextView tv_lat_lng = (TextView) dialog.findViewById(R.id.addPoint_textview_lat_lng);
        final EditText editText = (EditText) dialog.findViewById(R.id.addPoint_edittext_placeName);
        TextInputLayout inputLayout = (TextInputLayout) dialog.findViewById(R.id.addPoint_TextInputLayout_placeName);

        tv_heading.setText(getResources().getString(R.string.text_AddPlaces));

        //Set the name and description text, if not empty
        if (!name.isEmpty()) {
            // A non-empty name fills both the summary and the text box. Otherwise the box stays
            // empty and shows the name hint.
            tv_summary.setText(name);
            editText.setText(name);
        } else {
            editText.setHint(getResources().getString(R.string.text_Location_Name_hint));
        }

        //Format the latitude and longitude in correct format
        final Double latitude = latLng.latitude;
        final Double longitude = latLng.longitude;
        // For display only: up to seven decimals with trailing zeros dropped, so 12.345678912
        // shows as 12.3456789, while the saved strings keep full double precision.
        DecimalFormat df = new DecimalFormat("###.#######");
        tv_lat_lng.setText("[" + df.format(latitude) + ", " + df.format(longitude) + "]");

        //Save button onclick
        TextView buttonSave = (TextView) dialog.findViewById(R.id.addPoint_button_add);
        buttonSave.setOnClickListener(new View.OnClickListener() {
                                          @Override
                                          public void onClick(View v) {
                                              // The input is trimmed only for this emptiness
                                              // check; the stored name keeps its spaces.
                                              if (editText.getText().toString().trim().length() != 0) {
                                                  String name = editText.getText().toString();

                                                  if (locationDatabase == null) {
                                                      locationDatabase = new DatabaseHelper(getActivity());
                                                  }

                                                  // Coordinates are stored as decimal strings from
                                                  // String.valueOf, the form SavedLocationsFragment
                                                  // later parses back with parseDouble.
                                                  SavedLocation savedLocation = new SavedLocation(name, String.valueOf(latitude), String.valueOf(longitude), 0);
                                                  long id = locationDatabase.insertSavedLocation(savedLocation);
                                                  // insertSavedLocation returns -1 on failure and the
                                                  // new row id otherwise; the dialog closes in both
                                                  // cases.
                                                  if (id == -1) {
                                                      Toast.makeText(getActivity(), getResources().getString(R.string.text_Places_UnknownError), Toast.LENGTH_SHORT).show();
                                                  } else {
                                                      Toast.makeText(getActivity(), getResources().getString(R.string.text_saveLocation_sucess), Toast.LENGTH_SHORT).show();
                                                  }
                                                  dialog.dismiss();
                                              } else {
                                                  // An empty name keeps the dialog open, shows the
                                                  // validation text on the field and focuses it.
                                                  editText.setError(getResources().getString(R.string.text_validationmessage));
                                                  editText.requestFocus();
                                              }
                                          }
                                      }
        );

        //Cancel button click
        TextView buttonCancel = (TextView) dialog.findViewById(R.id.addPoint_button_addactivate);
        // Cancel and the close icon both dismiss without saving.
        buttonCancel.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                dialog.dismiss();
                                            }
                                        }

        );

        //Close button click
        ImageView closeButton = (ImageView) dialog.findViewById(R.id.addPoint_imageview_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    //to show AdMob Banner
    private void initAds() {
        // Initialises the ads library with the app's AdMob id, then requests a banner for adView.
        MobileAds.initialize(getActivity(), getResources().getString(R.string.admob_app_id));
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build();
        adView.loadAd(adRequest);
        // AdLoadListener is subclassed. Every overridden event except onAdOpened and onAdClosed
        // calls its super method first; those two do nothing here.
        adView.setAdListener(new AdLoadListener(getActivity()) {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // The banner becomes visible only once an ad has loaded. Each load, failure and
                // click is sent to the activity's tracker under a category built from the app
                // name.
                adView.setVisibility(View.VISIBLE);

                //Track Event
                HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder();
                eventBuilder.setCategory(AppNameHelper.getAppName(MainActivity.getInstance()) + "(AdMob Actions)")
                        .setAction("Shown (BannerAd)").setLabel("Search Map");
                MainActivity.getInstance().tracker.send(eventBuilder.build());

            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                //Track Event
                HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder();
                eventBuilder.setCategory(AppNameHelper.getAppName(MainActivity.getInstance()) + "(AdMob Actions)")
                        .setAction("Failed (BannerAd)").setLabel("Search Map");
                MainActivity.getInstance().tracker.send(eventBuilder.build());
            }

            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                //Track Event
                HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder();
                eventBuilder.setCategory(AppNameHelper.getAppName(MainActivity.getInstance()) + "(AdMob Actions)")
                        .setAction("Click (BannerAd)").setLabel("Search Map");
                MainActivity.getInstance().tracker.send(eventBuilder.build());
            }
        });
    }

    @Override
    public void onPause() {
        if (adView != null) {
            // The banner is paused before the fragment pauses; onResume resumes it only after
            // super.onResume.
            adView.pause();
        }
        if (mapView != null) {
            mapView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
        if (mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if(googleMap != null) {
            // Clears all markers and drops the map reference, so guards such as onClick and
            // moveToCurrentLocation then treat the map as not ready.
            googleMap.clear();
            googleMap = null;
        }
        if (mapView != null) {
            mapView.onDestroy();
        }
        if (adView != null) {
            // Releases the banner's ad view.
            adView.destroy();
        }

        //Make Clean up and destroy everything
        System.gc();
        // Asks for garbage collection; the runtime is free to ignore the request.
        Runtime.getRuntime().gc();
    }
}
