/*
 * Shows a grid of twenty nearby-place categories and starts a places search for the tapped one.
 * onCreateView builds the Category list in display order and hands it to OneBoxAdapter. The list
 * is laid out with a GridLayoutManager whose column count comes from a resource, and taps come
 * back through itemListener and moreListener. A category tap checks the network, then the
 * activity's last location, then GPS, and either runs PlacesSearchTask with the host's
 * RouteCallback, requests a location, or shows a toast. The host must implement RouteCallback,
 * which the onAttach overloads check; the reference is dropped in onDetach.
 */
package com.valnevia.gpsmaps.fragments;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.drivingroutedirections.R;
import com.valnevia.gpsmaps.activity.MainActivity;
import com.valnevia.gpsmaps.adapter.OneBoxAdapter;
import com.valnevia.gpsmaps.helpers.LocationProviders;
import com.valnevia.gpsmaps.h.ItemListener;
import com.valnevia.gpsmaps.h.RouteCallback;
import com.valnevia.gpsmaps.h.ViewClickListener;
import com.valnevia.gpsmaps.model.Category;
import com.valnevia.gpsmaps.places.PlacesSearchTask;

import java.util.ArrayList;

public class PoiCategoryFragment2 extends Fragment
{
    // Implement Route Callback interface
    RouteCallback listener;

    public PoiCategoryFragment2()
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
        View rootView = inflater.inflate(R.layout.layout_poi_places_grid, container, false);

        // Each Category holds a localized label, the place type string used for the search, a true
        // flag and an icon. Grid order follows the order of the adds below.
        ArrayList<Category> arrayList = new ArrayList<>();

        // The second argument is handed as-is to PlacesSearchTask. No space-to-underscore
        // replacement happens in this class, so multi-word types are written with underscores
        // here, such as "shopping_mall".
        arrayList.add(new Category(getResources().getString(R.string.text_poi_Restaurant), "Restaurant", true, R.drawable.ic_restaurant_black_24dp));
        arrayList.add(new Category(getResources().getString(R.string.text_poi_Hospital), "hospital", true, R.drawable.ic_local_hospital_black_24dp));
        arrayList.add(new Category(getResources().getString(R.string.text_poi_ATM), "atm", true, R.drawable.ic_atm_24dp));
        arrayList.add(new Category(getResources().getString(R.string.text_poi_Shopping_Mall), "shopping_mall", true, R.drawable.ic_shopping_basket_black_24dp));

        arrayList.add(new Category(getResources().getString(R.string.text_poi_Airport), "airport", true, R.drawable.ic_local_airport_black_24dp));
        arrayList.add(new Category(getResources().getString(R.string.text_poi_Bank), "bank", true, R.drawable.ic_account_balance_black_24dp));
        arrayList.add(new Category(getResources().getString(R.string.text_poi_Beauty_Salon), "beauty_salon", true, R.drawable.ic_beauty_salon_24dp));
        arrayList.add(new Category(getResources().getString(R.string.text_poi_Gas_Station), "gas_station", true, R.drawable.ic_local_gas_station_black_24dp));

        arrayList.add(new Category(getResources().getString(R.string.text_poi_Parking), "parking", true, R.drawable.ic_local_parking_black_24dp));
        arrayList.add(new Category(getResources().getString(R.string.text_poi_Bus_Station), "bus_station", true, R.drawable.ic_directions_bus_black_24dp));
        arrayList.add(new Category(getResources().getString(R.string.text_poi_Gym), "gym", true, R.drawable.ic_gym_24dp));
        arrayList.add(new Category(getResources().getString(R.string.text_poi_Department_Store), "department_store", true, R.drawable.ic_shopping_cart_black_24dp));

        arrayList.add(new Category(getResources().getString(R.string.text_poi_Cafe), "cafe", true, R.drawable.ic_local_cafe_black_24dp));
        arrayList.add(new Category(getResources().getString(R.string.text_poi_Pharmacy), "pharmacy", true, R.drawable.ic_local_pharmacy_black_24dp));
        arrayList.add(new Category(getResources().getString(R.string.text_poi_Movie), "movie_theater", true, R.drawable.ic_theaters_black_24dp));
        arrayList.add(new Category(getResources().getString(R.string.text_poi_Spa), "spa", true, R.drawable.ic_spa_black_24dp));

        arrayList.add(new Category(getResources().getString(R.string.text_poi_Veterinary_Care), "veterinary_care", true, R.drawable.ic_vetenaryhospital_24dp));
        arrayList.add(new Category(getResources().getString(R.string.text_poi_Clothing_Store), "clothing_store", true, R.drawable.ic_clothing_store_24dp));
        arrayList.add(new Category(getResources().getString(R.string.text_poi_Park), "park", true, R.drawable.ic_park_24dp));
        arrayList.add(new Category(getResources().getString(R.string.text_poi_Library), "library", true, R.drawable.ic_local_library_black_24dp));

        RecyclerView recyclerView = (RecyclerView)rootView.findViewById(R.id.recycle_view);

        OneBoxAdapter adapter = new OneBoxAdapter(getActivity());

        adapter.setItems(arrayList);

        // Tells RecyclerView that item changes do not alter its own size, so it can skip
        // re-measuring itself when the items change.
        recyclerView.setHasFixedSize(true);

        // The column count comes from an integer resource, so it can differ by screen
        // configuration; a value of 4, for example, lays the twenty categories out in five rows.
        int columnCount = getResources().getInteger(R.integer.grid_columns);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), columnCount);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // Both listeners are field objects created with the fragment, so they already exist here.
        adapter.setItemListener(itemListener);
        adapter.setSeeMoreListener(moreListener);

        return rootView;
    }

    /**
     * "See more" is routed to the host through onShowAllCategories. This needs listener to be set, so it works
     * only while the fragment is attached.
     */
    private ViewClickListener moreListener = new ViewClickListener()
    {
        @Override
        public void onViewClick(View view)
        {
            listener.onShowAllCategories();
        }
    };

    private ItemListener itemListener = new ItemListener()
    {
        @Override
        public void onItemClick(Object o)
        {
            // Clicked objects that are not a Category are ignored.
            if(o instanceof Category)
            {
                // The network is checked before the "more" test, so even the show-all action needs
                // a connection; without one only the internet-error toast appears.
                if (LocationProviders.isNetworkEnabled(getActivity()))
                {
                    // Place type to search for.
                    String placeType = ((Category) o).getPlaceType();

                    // User has clicked 'More'.
                    if (placeType.equalsIgnoreCase("more"))
                    {
                        // No category built in onCreateView has this type. Because the comparison
                        // ignores case, "More" also matches.
                        listener.onShowAllCategories();
                    }
                    else
                    {
                        // With a known last location the search starts now. Otherwise, a device
                        // with GPS on gets a location request and no search on this tap, and with
                        // GPS off only a toast is shown.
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
                }
                else Toast.makeText(getActivity(), getResources().getString(R.string.text_Internet_Error), Toast.LENGTH_SHORT).show();
            }
        }

        // Position and view clicks are not used by this screen.
        @Override
        public void onItemPositionClick(Object o, int position)
        {

        }

        @Override
        public void onItemViewClick(Object o, View view)
        {

        }
    };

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

        // From API 23 on, the Context overload does this check, so this overload only acts on
        // older platforms.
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
        // The listener is cleared on detach. Every search and onShowAllCategories call above depends on it
        // being non-null.
        listener = null;
    }

}
