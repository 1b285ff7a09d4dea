/*
 * Covers the search screen and the map it opens. A shadow Geocoder throws on every name lookup, so
 * SearchFragment always takes its fallback path. Helpers open search from the main card, wait for
 * the result RecyclerView to get a new adapter, and wait for the map fragment to become visible.
 * Markers and info windows are read as children of the map view. Recent and saved places are read
 * back through DatabaseHelper, and the routes started from the map are read as intents.
 */
package com.valnevia.gpsmaps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.drivingroutedirections.R;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.valnevia.gpsmaps.database.DatabaseHelper;
import com.valnevia.gpsmaps.fragments.MapFragment;
import com.valnevia.gpsmaps.adapter.SearchResultsAdapter;
import com.valnevia.gpsmaps.fragments.SearchFragment;
import com.valnevia.gpsmaps.model.AutocompleteItem;
import com.valnevia.gpsmaps.model.RecentSearchPlace;
import com.valnevia.gpsmaps.model.SavedLocation;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Jobs 6 and 7: the search screen and the map screen it opens. */
@Config(shadows = SearchAndMapJobsTest.NoDeviceGeocoder.class)
public class SearchAndMapJobsTest extends AppTestBase {

    /** A device without a working geocoder, as SearchFragment's fallback expects. */
    @Implements(Geocoder.class)
    public static class NoDeviceGeocoder {
        @Implementation
        protected List<Address> getFromLocationName(String name, int max) throws IOException {
            // Every device lookup fails, so a submitted name like Harrowmere resolves only through
            // the fallback and still ends up with coordinates and an address.
            throw new IOException("no geocoder");
        }
    }

    SearchFragment openSearch() {
        activity.findViewById(R.id.card_search).performClick();
        idle();
        // The fragment is looked up by its tag, "searchFragment".
        return (SearchFragment) fragment("searchFragment");
    }

    /** Runs the action and returns the prediction names of the result list that replaces the current one. */
    static List<String> predictions(RecyclerView list, Runnable action) {
        // Results are detected by adapter identity: the wait ends only when a different adapter
        // object is set, so a run that reuses the same adapter would never end the wait.
        Object before = list.getAdapter();
        action.run();
        waitFor(() -> list.getAdapter() != before);
        List<String> names = new ArrayList<>();
        for (View row : rows(list)) {
            // The first text of each row is the prediction name.
            names.add(texts(row).get(0));
        }
        return names;
    }

    MapFragment awaitMap() {
        // The fragment must exist and be visible; a map fragment that was added but hidden does
        // not end the wait.
        waitFor(() -> fragment("mapFragment") != null && fragment("mapFragment").isVisible());
        idle();
        return (MapFragment) fragment("mapFragment");
    }

    /** Submits a name on the search screen and waits for the map. */
    MapFragment mapAfterSubmitting(SearchFragment search, String name) {
        search.searchView.setQuery(name, true);
        return awaitMap();
    }

    /** Taps the map's only marker and returns the texts of the info window it opens. */
    static List<String> markerInfo(ViewGroup mapView) {
        // In the test map view, markers are the ImageView children, and exactly one is expected.
        List<View> markers = children(mapView, true);
        assertEquals(1, markers.size());
        markers.get(0).performClick();
        // After the tap, the first non-ImageView child is the info window that opened.
        return texts(children(mapView, false).get(0));
    }

    static List<View> children(ViewGroup mapView, boolean markers) {
        List<View> found = new ArrayList<>();
        for (int i = 0; i < mapView.getChildCount(); i++) {
            // instanceof binds tighter than ==, so the type test is compared with the flag: true
            // keeps ImageViews, false keeps all other views.
            if (mapView.getChildAt(i) instanceof ImageView == markers) {
                found.add(mapView.getChildAt(i));
            }
        }
        return found;
    }

    static String describe(RecentSearchPlace p) {
        // Formats a place as "name lat,lng address", the shape the recent-search assertions
        // expect.
        return p.getName() + " " + p.getLatitude() + "," + p.getLongitude() + " " + p.getAddress();
    }

    List<String> saved() {
        List<String> names = new ArrayList<>();
        for (SavedLocation l : new DatabaseHelper(activity).getSavedLocations()) {
            names.add(l.getName() + " " + l.getLat() + "," + l.getLon());
        }
        return names;
    }

    /** Job 6: typed letters list predictions, the type buttons filter them, a tapped one is stored and mapped. */
    @Test
    public void typedNameListsPredictionsByTypeAndTappedOneIsStoredAndShownOnMap() {
        start();
        fix(TOWN_LAT, TOWN_LNG);
        SearchFragment search = openSearch();
        View screen = search.getView();
        RecyclerView list = screen.findViewById(R.id.listview_SearchResult);
        // "Vex" matches a business and a locality; the locality button then keeps only Vexholm,
        // and the business button only Vexford Mutual Bank.
        assertEquals(Arrays.asList("Vexford Mutual Bank", "Vexholm"),
                predictions(list, () -> search.searchView.setQuery("Vex", false)));
        assertEquals(Arrays.asList("Vexholm"),
                predictions(list, () -> screen.findViewById(R.id.button_SearchLocality).performClick()));
        assertEquals(Arrays.asList("Vexford Mutual Bank"),
                predictions(list, () -> screen.findViewById(R.id.button_SearchBusinessPlace).performClick()));

        // After the business filter, row 0 is Vexford Mutual Bank; tapping it stores it as the
        // newest recent place with coordinates and address.
        rows(list).get(0).performClick();
        MapFragment map = awaitMap();
        assertEquals("Vexford Mutual Bank 46.509893,7.5 22 Market Row, Lindovar",
                describe(new DatabaseHelper(activity).getRecentPlaces().get(0)));
        assertEquals(Arrays.asList("Vexford Mutual Bank", "22 Market Row, Lindovar"),
                markerInfo(map.getView().findViewById(R.id.mapView)));
    }

    /** Job 6: recent searches list newest first and open the map; a name the device can't geocode is found on the web. */
    @Test
    public void recentSearchesOpenTheMapAndUnresolvedNameIsGeocodedOnTheWeb() {
        DatabaseHelper store = new DatabaseHelper(RuntimeEnvironment.getApplication());
        // Quillford is inserted first and Vexholm second, so the newest-first list puts Vexholm at
        // index 0.
        store.insertRecentPlace(new RecentSearchPlace("Quillford", "46.499952", "7.604518", "Vellmark Valley"));
        store.insertRecentPlace(new RecentSearchPlace("Vexholm", "46.49991", "7.356287", "Upper Vellmark"));
        start();
        fix(TOWN_LAT, TOWN_LNG);
        SearchFragment search = openSearch();
        ListView recent = search.getView().findViewById(R.id.listview_HistorySearchLocations);
        // Measuring and laying out at 480 by 2000 pixels makes the ListView create its row views;
        // without this, getChildAt returns null.
        recent.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        recent.layout(0, 0, 480, 2000);
        assertEquals(Arrays.asList("Vexholm", "Upper Vellmark"), texts(recent.getChildAt(0)));
        assertEquals(Arrays.asList("Quillford", "Vellmark Valley"), texts(recent.getChildAt(1)));
        // Position 1 is the older Quillford, whose stored name and address appear in the info
        // window.
        recent.performItemClick(recent.getChildAt(1), 1, recent.getItemIdAtPosition(1));
        assertEquals(Arrays.asList("Quillford", "Vellmark Valley"),
                markerInfo(awaitMap().getView().findViewById(R.id.mapView)));

        // Back returns to the same search fragment, whose SearchView is then reused for the next
        // submit.
        activity.onBackPressed();
        idle();
        // Harrowmere is resolved only through the fallback, and it is then stored as the newest
        // recent place with its address.
        MapFragment map = mapAfterSubmitting(search, "Harrowmere");
        assertEquals("Harrowmere 46.558456,7.5 Vellmark Valley",
                describe(store.getRecentPlaces().get(0)));
        assertEquals(Arrays.asList("Harrowmere", "Vellmark Valley"),
                markerInfo(map.getView().findViewById(R.id.mapView)));
    }

    /** Job 7: with no device fix yet, the map still centres on the searched place, where a tap routes to. */
    @Test
    public void searchedPlaceIsCentredWithoutDeviceFix() {
        start();
        // No fix() is set in this test, so the map has only the searched place to centre on.
        ViewGroup mapView = mapAfterSubmitting(openSearch(), "Harrowmere").getView().findViewById(R.id.mapView);
        mapView.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_direction).performClick();
        // Without a fix the directions address carries only a destination, with no origin
        // parameter.
        assertEquals("https://www.google.com/maps/dir/?api=1&destination=46.558456,7.5&travelmode=driving",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    /** Job 6: a recycled result row shows its own distance and subtitle, and is hidden for an empty name. */
    @Test
    public void recycledResultRowShowsOnlyItsOwnResult() {
        start();
        fix(TOWN_LAT, TOWN_LNG);
        // Overriding the coordinates puts this item 0.00271° of latitude north of the 46.5,7.5
        // fix, roughly 301 m, which the row shows as "300 m".
        AutocompleteItem near = new AutocompleteItem("p2", "Quillford", null) {
            public String getLatitude() {
                return "46.50271";
            }

            public String getLongitude() {
                return "7.5";
            }
        };
        // Items in order: a name with a subtitle, a name with a null subtitle, and an empty name.
        List<AutocompleteItem> items = Arrays.asList(new AutocompleteItem("p1", "Vexholm", "Upper Vellmark"),
                near, new AutocompleteItem("p3", "", "Lindovar"));
        SearchResultsAdapter adapter = new SearchResultsAdapter(activity, items);
        SearchResultsAdapter.SearchResultViewHolder holder = adapter.createResultHolder(new android.widget.FrameLayout(activity), 0);
        // Binding Vexholm and then Quillford into the same holder checks that the second bind
        // replaces the subtitle and distance rather than keeping the first result's values.
        adapter.bindResult(holder, 0);
        adapter.bindResult(holder, 1);
        // The null subtitle is shown as an empty string, not as the previous row's "Upper
        // Vellmark".
        assertEquals(Arrays.asList("Quillford", "", "300 m"), texts(holder.itemView));
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.list_item_distance).getVisibility());
        // The third item has an empty name, which hides the whole row.
        adapter.bindResult(holder, 2);
        // A hidden row takes no taps, so it can't report the earlier result either.
        assertEquals(View.GONE, holder.itemView.getVisibility());
    }

    /** Job 7: the searched place's info window; a map tap offers directions and saving a named point; the info window saves the place. */
    @Test
    public void mapTapOffersDirectionsAndSavingAndInfoWindowSavesSearchedPlace() {
        start();
        fix(TOWN_LAT, TOWN_LNG);
        ViewGroup mapView = mapAfterSubmitting(openSearch(), "Harrowmere").getView().findViewById(R.id.mapView);
        assertEquals(Arrays.asList("Harrowmere", "Vellmark Valley"), markerInfo(mapView));

        // A tap on the test map view reports the camera centre, here the searched place, so the
        // directions destination is Harrowmere's 46.558456,7.5.
        mapView.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_direction).performClick();
        idle();
        assertEquals("https://www.google.com/maps/dir/?api=1&origin=46.5,7.5&destination=46.558456,7.5&travelmode=driving",
                shadowOf(activity).getNextStartedActivity().getDataString());
        // Starting directions adds no marker; only the searched place's marker remains.
        assertEquals(1, children(mapView, true).size());

        mapView.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_savelocation).performClick();
        Dialog naming = ShadowDialog.getLatestDialog();
        ((EditText) naming.findViewById(R.id.addPoint_edittext_placeName)).setText("Lookout");
        naming.findViewById(R.id.addPoint_button_add).performClick();
        idle();
        assertFalse(naming.isShowing());
        // The named point is stored with the tapped coordinates, which are the centred place.
        assertEquals(Arrays.asList("Lookout 46.558456,7.5"), saved());

        markerInfo(mapView);
        // Reopens the info window and taps it; its dialog's save option stores the searched place
        // under its own name, after the earlier point.
        children(mapView, false).get(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_savelocation).performClick();
        assertEquals(Arrays.asList("Lookout 46.558456,7.5", "Harrowmere 46.558456,7.5"), saved());
        assertEquals(activity.getString(R.string.text_saveLocation_sucess), ShadowToast.getTextOfLatestToast());
    }

    /** Job 7: the type buttons change the map type and mark themselves; my location moves the camera to the fix. */
    @Test
    public void mapTypeButtonsAndMyLocationButton() throws Exception {
        start();
        fix(TOWN_LAT, TOWN_LNG);
        MapFragment map = mapAfterSubmitting(openSearch(), "Harrowmere");
        ViewGroup mapView = map.getView().findViewById(R.id.mapView);
        // Each row pairs a map-type button with the background colour the test map view shows for
        // that type.
        int[][] buttons = {{R.id.tv_map_hybrid, 0xFF6B6B3A}, {R.id.tv_map_satelite, 0xFF2F4F2F}, {R.id.tv_map_normal, 0xFFE8E4D8}};
        for (int[] button : buttons) {
            View view = map.getView().findViewById(button[0]);
            view.performClick();
            assertEquals(button[1], ((ColorDrawable) mapView.getBackground()).getColor());
            assertTrue(view.isSelected());
        }

        // A new fix at 46.52,7.52, distinct from the place, shows that my-location moves the
        // camera to the fix rather than keeping the search centre.
        fix(46.52, 7.52);
        map.getView().findViewById(R.id.fb_myLocation).performClick();
        idle();
        // The map is held in a private field, so reflection is used to swap its click listener and
        // capture the clicked point.
        java.lang.reflect.Field field = MapFragment.class.getDeclaredField("googleMap");
        field.setAccessible(true);
        LatLng[] target = new LatLng[1];
        ((GoogleMap) field.get(map)).setOnMapClickListener(point -> target[0] = point);
        // A tap reports the camera centre, so the captured point shows where my-location moved the
        // camera.
        mapView.performClick();
        assertEquals(46.52, target[0].latitude, 1e-9);
        assertEquals(7.52, target[0].longitude, 1e-9);
    }

    /** Refused: a blank submit (toast, nothing started), fewer than three letters (no request), an empty point name. */
    @Test
    public void blankSubmitShortQueryAndEmptyPointNameAreRefused() throws Exception {
        start();
        fix(TOWN_LAT, TOWN_LNG);
        SearchFragment search = openSearch();
        // The support SearchView never hands a blank submit to its listener, so the listener is called as it would be.
        search.onQueryTextSubmit("   ");
        idle();
        assertEquals(activity.getString(R.string.text_search_name_error), ShadowToast.getTextOfLatestToast());
        // A blank submit opens no dialog and no map fragment, only the toast.
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(fragment("mapFragment"));

        // Two letters leave the progress bar hidden, so no search has started.
        search.searchView.setQuery("Ve", false);
        assertNotEquals(View.VISIBLE, search.getView().findViewById(R.id.pb_PlacesSearch).getVisibility());
        // After a 300 ms pause and idle(), the list still has no adapter, so no request delivered
        // results.
        Thread.sleep(300);
        idle();
        assertNull(((RecyclerView) search.getView().findViewById(R.id.listview_SearchResult)).getAdapter());

        ViewGroup mapView = mapAfterSubmitting(search, "Harrowmere").getView().findViewById(R.id.mapView);
        mapView.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_savelocation).performClick();
        Dialog naming = ShadowDialog.getLatestDialog();
        EditText name = naming.findViewById(R.id.addPoint_edittext_placeName);
        // A name of spaces only counts as empty: the field shows the validation message, the
        // dialog stays open and nothing is saved.
        name.setText("  ");
        naming.findViewById(R.id.addPoint_button_add).performClick();
        assertEquals(activity.getString(R.string.text_validationmessage), String.valueOf(name.getError()));
        assertTrue(naming.isShowing());
        assertTrue(saved().isEmpty());
    }
}
