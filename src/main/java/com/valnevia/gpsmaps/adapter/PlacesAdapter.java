/*
 * Lists places in a RecyclerView; each row shows a name, an address, the distance from the user
 * and a rating, plus direction and save buttons. onCreateViewHolder and onBindViewHolder delegate
 * to createPlaceHolder and bindPlace, which fills a PlaceViewHolder from the Place2 at that
 * position. distanceFromUser reads the last location kept on MainActivity and measures with
 * distanceBetween, and formatDistance turns the meters into text. Taps on rows and buttons go to
 * the ItemListener set through setListener.
 */
package com.valnevia.gpsmaps.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.drivingroutedirections.R;
import com.google.android.gms.maps.model.LatLng;
import com.valnevia.gpsmaps.activity.MainActivity;
import com.valnevia.gpsmaps.h.ItemListener;
import com.valnevia.gpsmaps.model.Place2;

import java.util.List;

public class PlacesAdapter extends RecyclerView.Adapter {
    List<Place2> places;
    /**
     * Static and overwritten by each constructor, so the static formatDistance and the rating
     * colours use the context of the most recently built adapter. One must have been built before
     * formatDistance is called.
     */
    public static Context context;
    private ItemListener listener;


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from createPlaceHolder, so this cast holds.
        bindPlace((PlaceViewHolder) holder, position);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPlaceHolder(parent, viewType);
    }
    public PlacesAdapter(Context context, List<Place2> places) {
        this.places = places;
        this.context = context;
    }
    public void setListener(ItemListener listener) {
        this.listener = listener;
    }
    public PlaceViewHolder createPlaceHolder(ViewGroup parent, int viewType) {
        ViewGroup itemView = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_poi_places_list, parent, false);
        return new PlaceViewHolder(itemView);
    }
    public void bindPlace(final PlaceViewHolder holder, final int position) {
        final Place2 place = places.get(position);
        // The direction button's tag carries the row position.
        holder.directionButton.setTag(position);
        // Rows for places with an empty name are left unbound and hidden, so a recycled holder
        // shows and acts on nothing of an earlier place.
        holder.root.setVisibility(place.getName().isEmpty() ? View.GONE : View.VISIBLE);
        if (!place.getName().isEmpty()) {
            holder.nameView.setText(place.getName());

            // A distance of zero or less covers both a place without coordinates (-1) and a place
            // at exactly the user's position, and both leave the distance text empty.
            double distance = distanceFromUser(place);
            // The distance text is set only when positive and cleared otherwise.
            if (distance > 0) {
                holder.distanceView.setText(formatDistance(distance));
            } else {
                holder.distanceView.setText("");
            }

            if (place.getAddress() != null) {
                holder.addressView.setText(place.getAddress());
            } else {
                holder.addressView.setText("");
            }
            double rating = place.getRating();
            // A positive rating shows its number in the accent colour and sets the bar to it. Zero
            // or less swaps in the no-ratings text in dark grey and hides the bar.
            if (rating > 0) {
                holder.ratingText.setText("" + rating);
                holder.ratingText.setTextColor(context.getResources().getColor(R.color.colorAccent));
                holder.ratingBar.setRating((float) rating);
                holder.ratingBar.setVisibility(View.VISIBLE);
            } else {
                holder.ratingText.setText(context.getResources().getString(R.string.text_no_ratings));
                holder.ratingText.setTextColor(context.getResources().getColor(R.color.color_dark_grey));
                holder.ratingBar.setVisibility(View.GONE);
            }
            // Row taps check for a listener and pass the place with its position. The direction
            // button passes the place and the tapped view, and the save button passes only the
            // place.
            holder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemPositionClick(place, position);
                    }
                }
            });
            holder.directionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemViewClick(place, v);
                }
            });
            holder.saveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(place);
                }
            });
        }
    }
    /**
     * Builds the user's position from MainActivity's lastLocation, read afresh on each call. It
     * returns -1 when the place lacks either coordinate. The coordinates are strings, so a
     * non-numeric one throws NumberFormatException.
     */
    private double distanceFromUser(Place2 place) {
        LatLng userLocation = new LatLng(MainActivity.getInstance().lastLocation.getLatitude(), MainActivity.getInstance().lastLocation.getLongitude());
        if (userLocation != null) {
            if (place.getLatitude() != null && place.getLongitude() != null) {
                double placeLatitude = Double.parseDouble(place.getLatitude());
                double placeLongitude = Double.parseDouble(place.getLongitude());

                LatLng placePosition = new LatLng(placeLatitude, placeLongitude);
                LatLng userPosition = new LatLng(userLocation.latitude, userLocation.longitude);
                // The place is passed as the first argument, so its latitude sets the east-west
                // scale in distanceBetween.
                return distanceBetween(placePosition, userPosition);
            }
        }
        return -1;
    }
    @Override
    public int getItemCount() {
        return places.size();
    }

    // flat-earth approximation using the WGS84 equatorial and polar radii
    public static double distanceBetween(LatLng currentLatLng, LatLng place){

        // 0.017453292519943295 is pi/180 and turns the degree differences into radians.
        double latDiff = (place.latitude - currentLatLng.latitude) * 0.017453292519943295;
        double lngDiff = (place.longitude - currentLatLng.longitude) * 0.017453292519943295;
        // East-west meters per radian shrink with the cosine of the first point's latitude. For
        // example, 0.01 degrees of latitude gives 0.01 × 0.0174533 × 6356752 ≈ 1109 m. 0.01
        // degrees of longitude at latitude 60 gives 0.5 × 6378137 × 0.000174533 ≈ 557 m.
        double parallelRadius = 6378137.0 * Math.cos(currentLatLng.latitude * 0.017453292519943295);
        double northSouth = latDiff * 6356752.3142;
        double eastWest = lngDiff * parallelRadius;

        // distance in meters
        return Math.sqrt(northSouth * northSouth + eastWest * eastWest);

    }

    /**
     * Under 1000 m the distance is truncated to whole meters, so 999.9 gives "999" plus the meters
     * unit from resources. From 1000 m up it is shown in kilometers. Below 10 km it keeps one
     * decimal by rounding tenths, so 2345 gives 2.3 and 9960 gives 10.0. From 10 km it shows whole
     * kilometers, so 12345 gives 12.
     */
    public static String formatDistance(double distance) {

        String result = "";
        if (distance >= 1000) {
            distance /= 1000;
            if (distance >= 10) {
                result = Math.round(distance) + " " + context.getString(R.string.text_unit_km);
            } else {
                result = Math.round(distance * 10) / 10f + " " + context.getString(R.string.text_unit_km);
            }
        } else {
            int intDistance = (int) distance;
            result = (intDistance) + " " + context.getString(R.string.text_unit_meters);
        }
        // Any text starting with "0 " is blanked, which catches distances under 1 m: 0.5 gives "0
        // m" and then "".
        if (result != null && result.startsWith("0 ")) {
            result = "";
        }
        return result;

    }
    /**
     * Caches a row's views; root is the whole row, which is hidden for places with an empty name.
     */
    public static class PlaceViewHolder  extends RecyclerView.ViewHolder {
        View root;
        TextView nameView;
        TextView addressView;
        TextView distanceView;
        TextView ratingText;
        RatingBar ratingBar;
        ImageView directionButton;
        ImageView saveButton;

        public PlaceViewHolder(View itemView) {
            super(itemView);
            this.root = itemView;
            nameView = (TextView) itemView.findViewById(R.id.tv_place_name);
            addressView = (TextView) itemView.findViewById(R.id.tv_place_address);
            distanceView = (TextView) itemView.findViewById(R.id.tv_place_distance);
            ratingBar = (RatingBar) itemView.findViewById(R.id.ratingBar_average_rating);
            ratingText = (TextView) itemView.findViewById(R.id.tv_rating_average);
            directionButton = (ImageView) itemView.findViewById(R.id.iv_direction);
            saveButton = (ImageView) itemView.findViewById(R.id.iv_save);

        }
    }
}
