package com.valnevia.gpsmaps.h;

import android.view.View;

/**
 * Callbacks fired when a list item or one of its views is clicked, each giving the item plus
 * either the clicked view or its position.
 */
public interface ItemListener {
    void onItemClick(Object item);
    void onItemViewClick(Object item, View view);
    void onItemPositionClick(Object item, int position);
}
