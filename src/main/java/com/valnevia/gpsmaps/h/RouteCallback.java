package com.valnevia.gpsmaps.h;

import com.valnevia.gpsmaps.model.Place2;

import java.util.List;

/**
 * Reports a finished route lookup with its places and status string, or a failure.
 */
public interface RouteCallback {
    void onRoutesLoaded(List<Place2> items, String status);
    void onError();
}
