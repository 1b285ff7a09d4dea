package com.valnevia.gpsmaps.h;

import android.view.View;

/**
 * Callbacks fired as a list item is bound, each giving the item plus either its view or its
 * position.
 */
public interface ItemListener {
    void onItemBound(Object item);
    void onItemViewBound(Object item, View view);
    void onItemPositionBound(Object item, int position);
}
