/*
 * Carries one saved place: name, latitude and longitude as text, and an integer status.
 * DatabaseHelper writes every field except id on insert, and when reading it sets id from the
 * row's generated key, so objects built by the constructor keep id 0.
 */
package com.valnevia.gpsmaps.model;

public class SavedLocation {

	int id;
	String name;
	String lat;
	String lon;
	int statusId;

	public SavedLocation() {

	}

	public SavedLocation(String name, String lat, String lon, int statusId) {
		this.name = name;
		this.lat = lat;
		this.lon = lon;
		this.statusId = statusId;
	}

	public int getId() {
		return id;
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

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLon() {
		return lon;
	}

	public void setLon(String lon) {
		this.lon = lon;
	}

	public int getStatusId() {
		return statusId;
	}

	public void setStatusId(int statusId) {
		this.statusId = statusId;
	}

}
