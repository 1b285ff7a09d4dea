/*
 * Carries one recent search between the screens and DatabaseHelper: name, latitude and longitude
 * as text, and an address. The four-argument constructor leaves id at 0, which insertRecentPlace
 * never writes. getRecentPlaces fills id and every other field through the setters from a stored
 * row.
 */
package com.valnevia.gpsmaps.model;

public class RecentSearchPlace {

	int id;
	String name;
	String latitude;
	String longitude;
	String address;

	public RecentSearchPlace() {

	}

	public RecentSearchPlace(String name, String latitude, String longitude,
			String address) {
		this.name = name;
		this.latitude = latitude;
		this.longitude = longitude;
		this.address = address;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

}
