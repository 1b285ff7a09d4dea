/*
 * Feeds a ListView with saved locations, one row per SavedLocation in the list passed in. Each row
 * shows the location's name, its latitude and longitude as decimals, and the same point in
 * degrees, minutes and seconds. getView inflates a row only once and caches its child views in a
 * LocationViewHolder stored as the row's tag. On every bind it rewrites the texts and click
 * handlers for the current position. Each tappable view hands that row's SavedLocation to a method
 * on the SavedLocationsFragment given at construction.
 */
package com.valnevia.gpsmaps.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drivingroutedirections.R;
import com.google.android.gms.maps.model.LatLng;
import com.valnevia.gpsmaps.fragments.SavedLocationsFragment;
import com.valnevia.gpsmaps.model.SavedLocation;

import java.text.DecimalFormat;
import java.util.List;

public class LocationsAdapter extends ArrayAdapter<SavedLocation> {

    Context context;
    SavedLocationsFragment listener;
    /**
     * The same list object given to the ArrayAdapter superclass, so the adapter's count and
     * getView read one shared list.
     */
    private List<SavedLocation> locations;
    private LayoutInflater inflater;
    public LocationsAdapter(Activity activity, List<SavedLocation> locations, SavedLocationsFragment listener) {
        super(activity, R.layout.locations_list, locations);
        context = activity;
        this.locations = locations;
        this.listener = listener;

        inflater = activity.getLayoutInflater();
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        LocationViewHolder viewHolder;
        // A null view means there is no row to recycle, so the row is inflated and its children
        // looked up once. Otherwise the holder is taken back from the untagged slot.
        if (view == null) {

            view = inflater.inflate(R.layout.locations_list, null);

            viewHolder = new LocationViewHolder();
            viewHolder.nameView = (TextView) view.findViewById(R.id.tv_locationName);
            viewHolder.latLngValuesView = (TextView) view.findViewById(R.id.tv_locationLatLngValues);
            viewHolder.latLngDegreesView = (TextView) view.findViewById(R.id.tv_locationLatLngDegrees);
            viewHolder.editView =(ImageView) view.findViewById(R.id.iv_editLocationName);
            viewHolder.shareView =(ImageView) view.findViewById(R.id.iv_LocationShare);
            viewHolder.deleteView =(ImageView) view.findViewById(R.id.iv_LocationDelete);
            viewHolder.routeView =(ImageView) view.findViewById(R.id.iv_routeOptions);
            view.setTag(viewHolder);
            // Each child is also stored as a keyed tag under its own id, alongside the holder kept
            // in the untagged slot set just above.
            view.setTag(R.id.tv_locationName, viewHolder.nameView);
            view.setTag(R.id.tv_locationLatLngValues, viewHolder.latLngValuesView);
            view.setTag(R.id.tv_locationLatLngDegrees, viewHolder.latLngDegreesView);
            view.setTag(R.id.iv_editLocationName, viewHolder.editView);
            view.setTag(R.id.iv_LocationShare, viewHolder.shareView);
            view.setTag(R.id.iv_LocationDelete, viewHolder.deleteView);
            view.setTag(R.id.iv_routeOptions, viewHolder.routeView);
        } else {
            viewHolder = (LocationViewHolder) view.getTag();
        }
        viewHolder.nameView.setText(locations.get(position).getName());
        // Lat and lon are strings that are trimmed and parsed, so a non-numeric value throws
        // NumberFormatException here. The pattern keeps at most six decimals in the default
        // locale's format and does not cap the integer digits, so 40.7127753 becomes 40.712775 and
        // -122.4194 stays -122.4194.
        viewHolder.latLngValuesView.setText(new DecimalFormat("##.######").format(Double.valueOf(locations.get(position).getLat().trim())) + ", " + new DecimalFormat("##.######").format(Double.valueOf(locations.get(position).getLon().trim())));
        viewHolder.latLngDegreesView.setText(formatCoordinates(new LatLng(Double.valueOf(locations.get(position).getLat().trim()), Double.valueOf(locations.get(position).getLon().trim()))));
        // The location id rides on the edit and share icons as their tag, while the click handlers
        // below still look the location up by position.
        viewHolder.editView.setTag(locations.get(position).getId());
        viewHolder.shareView.setTag(locations.get(position).getId());
        // Handlers are reassigned on every bind and capture this call's position, so a recycled
        // row acts on the location it now shows. A tap on the name passes that location to
        // onLocationRemoved.
        viewHolder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                listener.onLocationRemoved(locations.get(position));
            }
        });
        viewHolder.editView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                listener.showEditNameDialog(locations.get(position), position);
            }
        });
        viewHolder.shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                listener.onShareRequested(locations.get(position));
            }
        });
        viewHolder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                listener.confirmDelete(locations.get(position));
            }
        });
        viewHolder.routeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                listener.openOnMap(locations.get(position));
            }
        });

        return view;
    }
    /**
     * Splits each coordinate into parts: the integer part gives the degrees, the fraction times 60
     * gives the minutes, and what is left times 60 gives the seconds. For -33.8688 that is degrees
     * -33, fraction -0.8688, exact minutes -52.128 so -52, and seconds about -7.68. Once the signs
     * are dropped this reads 33°52'7.68" S. The hemisphere letter comes from the sign of the whole
     * value, so -0.5 still reads 0°30'0" S even though its degrees are 0.
     */
    private String formatCoordinates(LatLng latLng) {
        double lat = latLng.latitude;
        double lng = latLng.longitude;
        int latDeg = (int) lat;
        // The fraction is narrowed to float, so the seconds carry float precision before they are
        // rounded to three decimals for display.
        final float latFraction = (float) (lat - latDeg);
        final double exactMinutes = latFraction * 60.0;
        int degrees = (int) lat,
                minutes = (int) exactMinutes;
        float seconds = (float) ((exactMinutes - minutes) * 60.0);
        // Minutes and seconds are made positive and degrees are shown without their sign, so a
        // southern point reads like "33°52'..." followed by "S".
        minutes = minutes < 0 ? minutes * -1 : minutes;
        seconds = seconds < 0 ? seconds * -1 : seconds;

        // Longitude goes through the same steps as latitude.
        int lngDeg = (int) lng;
        final float lngFraction = (float) (lng - lngDeg);
        final double exactMinuteslong = lngFraction * 60.0;
        int degreeslong = (int) lng,
                minuteslong = (int) exactMinuteslong;
        float secondslong = (float) ((exactMinuteslong - minuteslong) * 60.0);
        minuteslong = minuteslong < 0 ? minuteslong * -1 : minuteslong;
        secondslong = secondslong < 0 ? secondslong * -1 : secondslong;

        boolean latsouth = lat < 0;
        boolean lngwest = lng < 0;

        // Seconds show at most three decimals, and the latitude and longitude halves are joined by
        // a comma and three spaces.
        return Math.abs(degrees) + "°" + minutes + "'" + new DecimalFormat("###.###").format(seconds) + "\" " + (latsouth ? "S" : "N") + ",   "
                + Math.abs(degreeslong) + "°" + minuteslong + "'" + new DecimalFormat("###.###").format(secondslong) + "\" " + (lngwest ? "W" : "E");
    }
    /**
     * Holds a row's child views so that a recycled row skips the findViewById lookups.
     */
    static class LocationViewHolder {
        TextView nameView;
        TextView latLngValuesView;
        TextView latLngDegreesView;
        ImageView editView;
        ImageView shareView;
        ImageView deleteView;
        ImageView routeView;

    }
}
