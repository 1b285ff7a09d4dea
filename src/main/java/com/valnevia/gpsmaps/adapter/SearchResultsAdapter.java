/*
 * Shows autocomplete results in a RecyclerView, each row with a title, an icon, a subtitle and the
 * distance from the user. onCreateViewHolder and onBindViewHolder hand off to createResultHolder
 * and bindResult, which fills a SearchResultViewHolder from the AutocompleteItem at that position.
 * distanceFromUser measures from the last location stored on MainActivity using distanceBetween.
 * formatDistance writes the meters with literal m and km units. A tap on a shown row passes its
 * item to the ItemListener set through setResultListener.
 */
package com.valnevia.gpsmaps.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drivingroutedirections.R;
import com.google.android.gms.maps.model.LatLng;
import com.valnevia.gpsmaps.activity.MainActivity;
import com.valnevia.gpsmaps.h.ItemListener;
import com.valnevia.gpsmaps.model.AutocompleteItem;

import java.util.List;

public class SearchResultsAdapter extends RecyclerView.Adapter {
    List<AutocompleteItem> results;
    private ItemListener listener;


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindResult((SearchResultViewHolder) holder, position);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createResultHolder(parent, viewType);
    }
    /**
     * Keeps the caller's list object itself, so getItemCount and bindResult see any changes made
     * to it.
     */
    public SearchResultsAdapter(Context context, List<AutocompleteItem> results) {
        this.results = results;
    }
    public void setResultListener(ItemListener listener) {
        this.listener = listener;
    }
    public SearchResultsAdapter.SearchResultViewHolder createResultHolder(ViewGroup parent, int viewType) {
        ViewGroup itemView = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_searchresult, parent, false);
        return new SearchResultsAdapter.SearchResultViewHolder(itemView);
    }
    public void bindResult(SearchResultsAdapter.SearchResultViewHolder holder, final int position) {
        final AutocompleteItem result = results.get(position);
        // Results with an empty name are left unbound, and their row is hidden so that a
        // recycled holder shows and reports nothing of an earlier result.
        holder.root.setVisibility(result.getName().isEmpty() ? View.GONE : View.VISIBLE);
        if (!result.getName().isEmpty()) {
            holder.titleView.setText(result.getName());
            // A zero icon id falls back to the generic place drawable.
            if ((result.getIcon() != 0)) {
                holder.iconView.setImageResource(result.getIcon());
            } else {
                holder.iconView.setImageResource(R.drawable.ic_place_black_24dp);
            }


            double distance = distanceFromUser(result);
            // A distance of zero or less hides the distance view rather than blanking it.
            // distanceFromUser returns -1 when either location is missing.
            if (distance > 0) {
                holder.distanceView.setText(formatDistance(distance));
                holder.distanceView.setVisibility(View.VISIBLE);
            } else {
                holder.distanceView.setVisibility(View.GONE);
            }

            // A null subtitle is cleared, so a recycled row does not keep the previous result's
            // subtitle.
            if (result.getSubtitle() != null) {
                holder.subtitleView.setText(result.getSubtitle());
            } else {
                holder.subtitleView.setText("");
            }

            // The handler captures this bind's result, and with no listener set a tap does
            // nothing.
            holder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(result);
                    }
                }
            });

        }
    }
    /**
     * Returns -1 when MainActivity has no last location yet or the result lacks either coordinate.
     * Otherwise it parses both coordinate strings, throwing NumberFormatException if one is not
     * numeric, and measures from the result to the user.
     */
    private double distanceFromUser(AutocompleteItem result) {
        if (MainActivity.getInstance().lastLocation != null) {
            LatLng userLocation = new LatLng(MainActivity.getInstance().lastLocation.getLatitude(), MainActivity.getInstance().lastLocation.getLongitude());
            if (userLocation != null) {
                if (result.getLatitude() != null && result.getLongitude() != null) {
                    double placeLatitude = Double.parseDouble(result.getLatitude());
                    double placeLongitude = Double.parseDouble(result.getLongitude());

                    LatLng placePosition = new LatLng(placeLatitude, placeLongitude);
                    LatLng userPosition = new LatLng(userLocation.latitude, userLocation.longitude);
                    // The result is the first argument, so its latitude sets the east-west scale.
                    return distanceBetween(placePosition, userPosition);
                }
            }
            return -1;
        } else {
            return -1;
        }
    }
    @Override
    public int getItemCount() {
        return results.size();
    }

    // flat-earth approximation using the WGS84 equatorial and polar radii
    public static double distanceBetween(LatLng currentLatLng, LatLng place){

        // Converts degree differences to radians with pi/180. For example, a result at (10, 20)
        // and a user at (10.01, 20) give 0.01 × 0.0174533 × 6356752 ≈ 1109 m north-south and no
        // east-west part.
        double latDiff = (place.latitude - currentLatLng.latitude) * 0.017453292519943295;
        double lngDiff = (place.longitude - currentLatLng.longitude) * 0.017453292519943295;
        double parallelRadius = 6378137.0 * Math.cos(currentLatLng.latitude * 0.017453292519943295);
        double northSouth = latDiff * 6356752.3142;
        double eastWest = lngDiff * parallelRadius;

        // distance in meters
        return Math.sqrt(northSouth * northSouth + eastWest * eastWest);

    }
    /**
     * Uses the same thresholds as a version with unit resources but fixed "m" and "km" text, so it
     * needs no context. For example, 750.6 gives "750 m", 1500 gives "1.5 km" and 25400 gives "25
     * km".
     */
    public static String formatDistance(double distance) {

        String result = "";
        if (distance >= 1000) {
            distance /= 1000;
            if (distance >= 10) {
                result = Math.round(distance) + " " + "km";
            } else {
                result = Math.round(distance * 10) / 10f + " " + "km";
            }
        } else {
            int intDistance = (int) distance;
            result = (intDistance) + " " + "m";
        }
        // Text starting with "0 " (under 1 m) becomes empty. Negative input passes through, for
        // example as "-1 m", but bindResult only calls this with positive distances.
        if (result != null && result.startsWith("0 ")) {
            result = "";
        }
        return result;

    }
    /**
     * Caches a row's views; root is the whole row, which is hidden for results with an empty name.
     */
    public static class SearchResultViewHolder  extends RecyclerView.ViewHolder {
        View root;
        TextView titleView;
        ImageView iconView;
        TextView subtitleView;
        TextView distanceView;

        public SearchResultViewHolder(View itemView) {
            super(itemView);
            this.root = itemView;
            titleView = (TextView) itemView.findViewById(R.id.list_item_text);
            iconView = (ImageView) itemView.findViewById(R.id.list_item_image);
            subtitleView = (TextView) itemView.findViewById(R.id.list_item_subtitle);
            distanceView = (TextView) itemView.findViewById(R.id.list_item_distance);

        }
    }
}
