package com.valnevia.gpsmaps.helpers;

public class PlacesConstants {

	/**
	 * The Places service's type names, in the order of R.array.Places_API_List.
	 */
	public static final String[] placeTypes = {"airport", "amusement_park", "atm", "bakery",
			"bank", "bar", "beauty_salon", "book_store", "bus_station", "cafe", "car_repair",
			"church", "clothing_store", "dentist", "department_store", "doctor", "gas_station",
			"gym", "hospital", "library", "lodging", "movie_theater", "museum", "park", "parking",
			"pharmacy", "police", "post_office", "restaurant", "school", "shopping_mall", "spa",
			"supermarket", "train_station", "veterinary_care", "zoo"};

	/**
	 * Base address of the Places web service. The system property gpsmaps.places.base points it
	 * at another server.
	 */
	public static String baseUrl() {
		return System.getProperty("gpsmaps.places.base", "https://maps.googleapis.com");
	}
}
