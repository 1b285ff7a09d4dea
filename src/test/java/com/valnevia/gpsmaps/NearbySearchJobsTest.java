package com.valnevia.gpsmaps;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.drivingroutedirections.R;
import com.valnevia.gpsmaps.fragments.PoiPlaceResultsFragment;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

/** Jobs 3, 4 and 5: nearby search from the grid and the full list, and the results screen. */
public class NearbySearchJobsTest extends AppTestBase {

    /** Taps the grid cell with the given label and waits for the results screen. */
    PoiPlaceResultsFragment searchFromGrid(String label) {
        for (View cell : rows(activity.findViewById(R.id.recycle_view))) {
            if (texts(cell).contains(label)) {
                cell.performClick();
            }
        }
        waitFor(() -> fragment("poi_result") != null && fragment("poi_result").isVisible());
        return (PoiPlaceResultsFragment) fragment("poi_result");
    }

    @Test
    public void gridCategoryListsNearestPlacesOfThatTypeWithOneMarkerEach() {
        start();
        fix(TOWN_LAT, TOWN_LNG);
        PoiPlaceResultsFragment results = searchFromGrid("ATM");
        List<View> rows = rows(results.getView().findViewById(R.id.recycle_view));
        assertEquals(Arrays.asList("Copperleaf Savings Bank", "10 Copperleaf Way, Lindovar", "3.2", "300 m"), texts(rows.get(0)));
        assertEquals(Arrays.asList("Vexford Mutual Bank", "22 Market Row, Lindovar", "No ratings", "1.1 km"), texts(rows.get(1)));
        assertEquals("Orchard Row Cash Point", texts(rows.get(2)).get(0));
        ViewGroup map = results.getView().findViewById(R.id.mapView);
        assertEquals(3, map.getChildCount());
    }
}
