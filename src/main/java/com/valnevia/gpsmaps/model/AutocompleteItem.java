package com.valnevia.gpsmaps.model;

/**
 * One autocomplete prediction. Coordinates and address stay null until known, and an icon of 0
 * means none.
 */
public class AutocompleteItem {

	String placeId;
	String name;
	String subtitle;
	String latitude;
	String longitude;
	String address;
	int icon;

	public AutocompleteItem(String placeId, String name, String subtitle) {
		this.placeId = placeId;
		this.name = name;
		this.subtitle = subtitle;
	}

	public String getPlaceId() {
		return placeId;
	}

	public String getName() {
		return name;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public int getIcon() {
		return icon;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public String getAddress() {
		return address;
	}

}
