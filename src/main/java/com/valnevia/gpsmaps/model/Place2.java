package com.valnevia.gpsmaps.model;

/**
 * One place of a nearby search; coordinates stay as the text the Places service sent, and a
 * rating of 0 means none is known.
 */
public class Place2 {

	String placeId;
	String name;
	String address;
	String latitude;
	String longitude;
	String reference;
	double rating;

	public Place2(String placeId, String name, String address, String latitude,
			String longitude, String reference, double rating) {
		this.placeId = placeId;
		this.name = name;
		this.address = address;
		this.latitude = latitude;
		this.longitude = longitude;
		this.reference = reference;
		this.rating = rating;
	}

	public String getName() {
		return name;
	}

	public String getAddress() {
		return address;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public double getRating() {
		return rating;
	}

	/**
	 * The text shown under the marker's title: the place's address.
	 */
	public String getSnippet() {
		return address;
	}

}
