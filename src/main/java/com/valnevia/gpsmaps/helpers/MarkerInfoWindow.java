/*
 * Inflates the map marker info-window layout and fills in a place name, an address and an optional
 * direction icon, returning the view unattached.
 */
package com.valnevia.gpsmaps.helpers;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drivingroutedirections.R;

@SuppressLint("InflateParams")
public class MarkerInfoWindow {

	public View createInfoWindowView(Context context, int iconResourceId, String placeName, String placeAddress) {
		LayoutInflater inflater;
		View view;
		TextView placeNameView, placeAddressView;
		ImageView directionIcon;
		inflater = (LayoutInflater) (context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
		// A null root with attachToRoot false returns the inflated layout detached, for the caller
		// to place.
		view = inflater.inflate(R.layout.layout_marker_infowindow, null, false);
		placeNameView = (TextView) view.findViewById(R.id.tv_placeName);
		placeAddressView = (TextView) view.findViewById(R.id.tv_placeAddress);
		directionIcon = (ImageView) view.findViewById(R.id.iv_direction);
		// Zero is never a valid resource id, so it means no icon: the image is hidden and frees
		// its space.
		if(iconResourceId!=0)
			directionIcon.setBackgroundResource(iconResourceId);
		else
			directionIcon.setVisibility(View.GONE);
		placeNameView.setText(placeName);
		placeAddressView.setText(placeAddress);
		return view;
	}
}
