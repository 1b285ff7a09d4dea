/*
 * Feeds a ListView with recently searched places, showing each one's name and address in a font
 * loaded from the app's assets. The constructor loads that font once and reads the screen's pixel
 * size and size class into fields. getView inflates a row only when no recycled one is given and
 * keeps its two text views in a RecentPlaceViewHolder tag. On every bind it applies the font and
 * the texts for that position.
 */
package com.valnevia.gpsmaps.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.drivingroutedirections.R;
import com.valnevia.gpsmaps.database.DatabaseHelper;
import com.valnevia.gpsmaps.model.RecentSearchPlace;

import java.util.ArrayList;

public class RecentPlacesAdapter extends ArrayAdapter<RecentSearchPlace>
{

    String fontPath = "fonts/gillsons.ttf";
    public Typeface typeface;

    int screenWidth;
    int screenHeight;
    Boolean isLargeScreen;
    Boolean isNormalScreen;
    DatabaseHelper storage;

    private Context context;

    /**
     * The same list given to the superclass, so the count and the row contents come from one list.
     */
    public ArrayList<RecentSearchPlace> places;
    private LayoutInflater inflater;

    public RecentPlacesAdapter(Activity activity, ArrayList<RecentSearchPlace> recentPlaces) {

        super(activity, R.layout.adapter_listview_recentplaces, recentPlaces);

        context = activity;
        places = recentPlaces;
        inflater = activity.getLayoutInflater();
        storage = new DatabaseHelper(activity);

        // Loaded once per adapter; if no asset exists at fontPath, the constructor throws.
        typeface = Typeface.createFromAsset(activity.getAssets(), fontPath);

        DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;

        // Masks screenLayout down to its size bits. isLargeScreen is true only for the xlarge
        // class, and isNormalScreen only for the large class.
        isLargeScreen = (activity.getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK)
                == Configuration.SCREENLAYOUT_SIZE_XLARGE;

        isNormalScreen = (activity.getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK)
                == Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        RecentPlaceViewHolder viewHolder;
        // Without a recycled row, the row is inflated and its two text views cached. Otherwise the
        // holder is taken from the untagged slot.
        if (view == null) {
            view = inflater.inflate(R.layout.adapter_listview_recentplaces, null);

            viewHolder = new RecentPlaceViewHolder();
            viewHolder.nameView = (TextView) view.findViewById(R.id.tv_locationName);
            viewHolder.addressView = (TextView) view.findViewById(R.id.tv_Locationaddress);
            view.setTag(viewHolder);
            view.setTag(R.id.tv_locationName, viewHolder.nameView);
            view.setTag(R.id.tv_Locationaddress, viewHolder.addressView);

        } else {
            viewHolder = (RecentPlaceViewHolder) view.getTag();
        }

        // The font is set on every bind, including binds of recycled rows.
        viewHolder.nameView.setTypeface(typeface);
        viewHolder.addressView.setTypeface(typeface);

        viewHolder.nameView.setText(places.get(position).getName());
        viewHolder.addressView.setText(places.get(position).getAddress());

        return  view;
    }
    static class RecentPlaceViewHolder {
        protected TextView nameView;
        protected TextView addressView;
    }
}
