/*
 * Runs nearby search end to end for jobs 3 to 5. After a GPS fix at the town centre, a tap on a
 * grid cell or a full-list row asks the Places server on loopback, and the results screen fills
 * its list and map. Replies come back on worker threads, so each search uses waitFor until
 * poi_result is visible before reading rows. Expected names, addresses, ratings and distances
 * follow from places.tsv and the fix.
 */
package com.valnevia.gpsmaps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.BottomSheetBehavior;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.drivingroutedirections.R;
import com.google.android.gms.maps.model.LatLng;
import com.valnevia.gpsmaps.fragments.PoiPlaceResultsFragment;
import com.valnevia.gpsmaps.model.SavedLocation;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** Jobs 3, 4 and 5: nearby search from the grid and the full list, and the results screen. */
public class NearbySearchJobsTest extends AppTestBase {

    /** Taps the grid cell with the given label and waits for the results screen. */
    PoiPlaceResultsFragment searchFromGrid(String label) {
        // Cells are matched by their shown text, not their position. The search runs off the main
        // thread, so the screen is awaited rather than just idled.
        for (View cell : rows(activity.findViewById(R.id.recycle_view))) {
            if (texts(cell).contains(label)) {
                cell.performClick();
            }
        }
        // waitFor keeps running the looper for up to 20 s until the results fragment is added and
        // visible.
        waitFor(() -> fragment("poi_result") != null && fragment("poi_result").isVisible());
        return (PoiPlaceResultsFragment) fragment("poi_result");
    }

    @Test
    public void gridCategoryListsNearestPlacesOfThatTypeWithOneMarkerEach() {
        start();
        // The fix must come before the search, because distances and the route origin are measured
        // from it.
        fix(TOWN_LAT, TOWN_LNG);
        PoiPlaceResultsFragment results = searchFromGrid("ATM");
        List<View> rows = rows(results.getView().findViewById(R.id.recycle_view));
        // Rows are nearest first, 300 m before 1.1 km. A rating of 0 shows "No ratings".
        assertEquals(Arrays.asList("Copperleaf Savings Bank", "10 Copperleaf Way, Lindovar", "3.2", "300 m"), texts(rows.get(0)));
        assertEquals(Arrays.asList("Vexford Mutual Bank", "22 Market Row, Lindovar", "No ratings", "1.1 km"), texts(rows.get(1)));
        assertEquals("Orchard Row Cash Point", texts(rows.get(2)).get(0));
        ViewGroup map = results.getView().findViewById(R.id.mapView);
        // The map view gets one child per marker: three results give three children.
        assertEquals(3, map.getChildCount());
    }

    /** The grid's department store and veterinary care cells search their own place types. */
    @Test
    public void gridDepartmentStoreAndVeterinaryCareCellsFindTheirPlaces() {
        start();
        fix(TOWN_LAT, TOWN_LNG);
        View row = rows(searchFromGrid("Department Store").getView().findViewById(R.id.recycle_view)).get(0);
        assertEquals("Marigold Department Store", texts(row).get(0));
        // Back pops the results so the grid is shown again for the second search.
        activity.onBackPressed();
        idle();
        row = rows(searchFromGrid("Veterinary Care").getView().findViewById(R.id.recycle_view)).get(0);
        assertEquals("Pawprint Veterinary Clinic", texts(row).get(0));
    }

    /** The grid's "see more" cell opens the full list; its back arrow returns, and a row searches that type. */
    @Test
    public void fullCategoryListSearchesTappedTypeAndBackArrowReturns() {
        start();
        fix(TOWN_LAT, TOWN_LNG);
        List<View> cells = rows(activity.findViewById(R.id.recycle_view));
        // The grid's last cell is the see-more cell.
        cells.get(cells.size() - 1).performClick();
        idle();
        ListView list = fragment("full_list").getView().findViewById(R.id.lv_ListSharedRoute);
        // One entry per place type: PlacesConstants.placeTypes has 36.
        assertEquals(36, list.getAdapter().getCount());
        fragment("full_list").getView().findViewById(R.id.iv_back_arrow).performClick();
        idle();
        assertNull(fragment("full_list"));
        assertTrue(fragment("manimenuFragment").isVisible());

        cells.get(cells.size() - 1).performClick();
        idle();
        list = fragment("full_list").getView().findViewById(R.id.lv_ListSharedRoute);
        // Index 34 is veterinary_care in placeTypes, and the label list uses the same order.
        assertEquals("Veterinary Care", list.getAdapter().getItem(34));
        // performItemClick with a null view calls the list's item listener directly.
        list.performItemClick(null, 34, 34);
        waitFor(() -> fragment("poi_result") != null && fragment("poi_result").isVisible());
        List<View> rows = rows(fragment("poi_result").getView().findViewById(R.id.recycle_view));
        assertEquals("Pawprint Veterinary Clinic", texts(rows.get(0)).get(0));
        assertEquals("Whiskerdale Animal Hospital", texts(rows.get(1)).get(0));
    }

    /** A place of the results is saved once; saving it again is refused. */
    @Test
    public void savingAResultStoresItOnceAndRefusesItTwice() {
        start();
        fix(TOWN_LAT, TOWN_LNG);
        View row = rows(searchFromGrid("ATM").getView().findViewById(R.id.recycle_view)).get(0);
        // The first tap saves the row's place. The second tap is refused, and the database still
        // holds one row.
        row.findViewById(R.id.iv_save).performClick();
        assertEquals("Location saved.", ShadowToast.getTextOfLatestToast());
        row.findViewById(R.id.iv_save).performClick();
        assertEquals("This location is already saved.", ShadowToast.getTextOfLatestToast());
        List<SavedLocation> saved = activity.databaseHelper.getSavedLocations();
        assertEquals(1, saved.size());
        assertEquals("Copperleaf Savings Bank", saved.get(0).getName());
        assertEquals("46.5", saved.get(0).getLat());
        // Coordinates are kept as the text the server sent, so "7.503919" is stored digit for
        // digit.
        assertEquals("7.503919", saved.get(0).getLon());
    }

    /** Directions from a row, a marker's info window, the row tap and the my-location button. */
    @Test
    public void resultsScreenDirectionsMarkersCameraAndList() {
        start();
        fix(TOWN_LAT, TOWN_LNG);
        PoiPlaceResultsFragment results = searchFromGrid("ATM");
        View root = results.getView();
        // The origin is the fix and the destination is the second row's place. The mode is driving
        // because nothing set another.
        String route = "https://www.google.com/maps/dir/?api=1&origin=46.5,7.5&destination=46.509893,7.5&travelmode=driving";
        List<View> rows = rows(root.findViewById(R.id.recycle_view));
        rows.get(1).findViewById(R.id.iv_direction).performClick();
        assertEquals(route, shadowOf(activity).getNextStartedActivity().getDataString());

        ViewGroup map = root.findViewById(R.id.mapView);
        // Child 1 of the map view is a marker. Clicking it adds an info window as the last child,
        // which is not an ImageView.
        map.getChildAt(1).performClick();
        View infoWindow = map.getChildAt(map.getChildCount() - 1);
        assertFalse(infoWindow instanceof ImageView);
        assertEquals(Arrays.asList("Vexford Mutual Bank", "22 Market Row, Lindovar"), texts(infoWindow));
        // Tapping the info window starts the same directions intent as the row's icon.
        infoWindow.performClick();
        assertEquals(route, shadowOf(activity).getNextStartedActivity().getDataString());

        BottomSheetBehavior sheet = BottomSheetBehavior.from(root.findViewById(R.id.fl_bottomList));
        idleFor(2000);
        // The list sheet is hidden after 2 s, and the show-list button expands it.
        assertEquals(BottomSheetBehavior.STATE_HIDDEN, sheet.getState());
        root.findViewById(R.id.ll_showlist).performClick();
        idleFor(2000);
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, sheet.getState());

        LatLng[] camera = new LatLng[1];
        // Tapping row 2 moves the camera to its place. The map-click listener, set afterwards,
        // receives the position that a click on the map view reports, and the test reads it as the
        // camera centre.
        rows.get(2).performClick();
        results.map.setOnMapClickListener(target -> camera[0] = target);
        map.performClick();
        assertEquals(new LatLng(46.480215, 7.5), camera[0]);
        // The my-location button brings the camera back to the fix.
        root.findViewById(R.id.fb_myLocation).performClick();
        idle();
        map.performClick();
        assertEquals(new LatLng(TOWN_LAT, TOWN_LNG), camera[0]);
    }
}
