package com.valnevia.gpsmaps.h;

import com.valnevia.gpsmaps.model.Place2;

import java.util.List;

/**
 * Reports a finished nearby search with its places and place type, or asks for the full category
 * list.
 */
public interface RouteCallback {
    void onPlacesLoaded(List<Place2> items, String placeType);
    void onShowAllCategories();
}
