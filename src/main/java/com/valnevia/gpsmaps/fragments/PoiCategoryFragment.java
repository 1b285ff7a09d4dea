/*
 * Shows a banner ad above a list of place categories read from a string-array resource, and starts
 * a nearby-places search for the tapped entry. A tap maps the row position to a place type in
 * PlacesConstants.placeTypes. It then checks the network, a known last location and GPS in that
 * order, and either runs PlacesSearchTask with the host's RouteCallback, asks for a location, or
 * shows a toast. The host activity must implement RouteCallback: the onAttach overloads enforce
 * this, and onDetach drops the reference. The banner goes through the same load, tracking and
 * pause, resume and destroy steps as the main menu screen.
 */
package com.valnevia.gpsmaps.fragments;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.drivingroutedirections.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.analytics.HitBuilders;
import com.valnevia.gpsmaps.activity.MainActivity;
import com.valnevia.gpsmaps.helpers.AdLoadListener;
import com.valnevia.gpsmaps.helpers.AppNameHelper;
import com.valnevia.gpsmaps.helpers.LocationProviders;
import com.valnevia.gpsmaps.helpers.PlacesConstants;
import com.valnevia.gpsmaps.h.RouteCallback;
import com.valnevia.gpsmaps.places.PlacesSearchTask;

public class PoiCategoryFragment extends Fragment
{
    // Implement Route Callback interface
    RouteCallback listener;
    /**
     * Assigned in onCreateView only, so it is null before the view exists; the lifecycle methods
     * check for that.
     */
    AdView adView;

    public PoiCategoryFragment()
    {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.layout_listview, container, false);

        adView = (AdView)rootView.findViewById(R.id.adView);
        loadBannerAd();

        ListView listView = (ListView) rootView.findViewById(R.id.lv_ListSharedRoute);
        // setDivider takes the divider height from the drawable, and a ColorDrawable has no
        // intrinsic height, so the one-pixel height is set after it.
        listView.setDivider(new ColorDrawable(getResources().getColor(R.color.light_grey)));
        listView.setDividerHeight(1);

        // Get array from resources.
        String[] placeNames = getResources().getStringArray(R.array.Places_API_List);

        // Row positions here must line up with PlacesConstants.placeTypes, because the click
        // handler uses the same position to pick the place type.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, placeNames);
        listView.setAdapter(adapter);

        //### Button Listeners ###//
        // ic_back Button.
        ImageView backButton = (ImageView)rootView.findViewById(R.id.iv_back_arrow);
        backButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // 'OnBackPressed'.
                getActivity().onBackPressed();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                try
                {
                    // The network is checked first; without it no location check happens and only
                    // the internet-error toast is shown. The chosen type has spaces turned into
                    // underscores, so "gas station" becomes "gas_station".
                    if (LocationProviders.isNetworkEnabled(getActivity()))
                    {
                        // Replace spaces with underscores.
                        String placeType = PlacesConstants.placeTypes[position].replace(" ", "_");

                        // With a known last location the search runs at once. Otherwise, with GPS
                        // on, this tap only requests a location and starts no search; with GPS off
                        // it just shows a toast.
                        if (MainActivity.getInstance().lastLocation != null)
                        {
                            // Execute the 'Places API' search.
                            new PlacesSearchTask(getActivity(), placeType, listener).execute();
                        }
                        else
                        {
                            // Check if Gps is enabled.
                            if (LocationProviders.isGpsEnabled(getActivity()))
                            {
                                // Request location.
                                MainActivity.getInstance().locationHelper.requestLocation();
                            }
                            else Toast.makeText(getActivity(), getResources().getString(R.string.text_MyLocationNotAvailable), Toast.LENGTH_SHORT).show();
                        }
                    }
                    else Toast.makeText(getActivity(), getResources().getString(R.string.text_Internet_Error), Toast.LENGTH_SHORT).show();
                }
                catch (ArrayIndexOutOfBoundsException e)
                {
                    // Thrown when the tapped position is past the end of
                    // PlacesConstants.placeTypes, for example row 25 when that array holds 20
                    // entries. The user then sees the unknown-error toast instead of a crash.
                    e.printStackTrace();
                    Toast.makeText(getActivity(), getResources().getString(R.string.text_Places_UnknownError), Toast.LENGTH_SHORT).show();
                }

            }
        });

        return rootView;
    }

    // To support backward compatibility for devices earlier than API level 23.
    @SuppressWarnings("deprecation")
    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // A host without RouteCallback throws on attach, so while the fragment is attached,
        // listener always holds the host.
        if (context instanceof RouteCallback)
        {
            listener = (RouteCallback) context;
        }
        else
        {
            throw new RuntimeException(context.toString() + " must implement OnViewStateListener");
        }
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);

        // From API 23 on, the Context overload performs this check, so this overload only acts on
        // older platforms, where it is the one the framework calls.
        if (Build.VERSION.SDK_INT < 23)
        {
            if (activity instanceof RouteCallback)
            {
                listener = (RouteCallback) activity;
            }
            else
            {
                throw new RuntimeException(activity.toString() + " must implement OnViewStateListener");
            }
        }
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        // Drops the host reference; it is set again on the next attach.
        listener = null;
    }

    private void loadBannerAd()
    {
        // MobileAds is initialized with the app id from resources before the request, and this
        // repeats on every view creation.
        MobileAds.initialize(getActivity(), getResources().getString(R.string.admob_app_id));

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("2C2AAF441428FF3848B8640072BA6B7C")
                .build();

        adView.loadAd(adRequest);

        // [Track Ads]
        adView.setAdListener(new AdLoadListener(getActivity())
        {
            @Override
            public void onAdLoaded()
            {
                super.onAdLoaded();
                // The banner is made visible only here, once an ad has loaded.
                adView.setVisibility(View.VISIBLE);

                // Track when ad is successfully loaded.
                MainActivity.getInstance().tracker.send(new HitBuilders.EventBuilder()
                        .setCategory(AppNameHelper.getAppName(MainActivity.getInstance()) + "(AdMob Actions)")
                        .setAction("Shown (BannerAd)")
                        .setLabel("Poi Place Category")
                        .build());
            }

            @Override
            public void onAdOpened()
            {
            }

            @Override
            public void onAdFailedToLoad(int errorCode)
            {
                super.onAdFailedToLoad(errorCode);

                MainActivity.getInstance().tracker.send(new HitBuilders.EventBuilder()
                        .setCategory(AppNameHelper.getAppName(MainActivity.getInstance()) + "(AdMob Actions)")
                        .setAction("Failed (BannerAd)")
                        .setLabel("Poi Place Category")
                        .build());
            }

            @Override
            public void onAdClosed()
            {
            }

            @Override
            public void onAdClicked()
            {
                super.onAdClicked();

                MainActivity.getInstance().tracker.send(new HitBuilders.EventBuilder()
                        .setCategory(AppNameHelper.getAppName(MainActivity.getInstance()) + "(AdMob Actions)")
                        .setAction("Click (BannerAd)")
                        .setLabel("Poi Place Category")
                        .build());
            }
        });
    }

    @Override
    public void onPause()
    {
        // adView is set only in onCreateView, so the null checks cover a fragment paused or
        // destroyed before its view existed. The ad pauses before the fragment does.
        if (adView != null) adView.pause();
        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // The ad resumes after the fragment, the reverse of the order in onPause.
        if (adView != null) adView.resume();
    }

    @Override
    public void onDestroy()
    {
        // The banner is released before the fragment itself is destroyed.
        if (adView != null) adView.destroy();
        super.onDestroy();
    }
}
