/*
 * Tests DatabaseHelper directly on the Robolectric application, with no activity or server. One
 * test covers the saved-locations rows: insert, list, exact name counting, rename and delete. The
 * other covers the recent-places list. The exact row counts assume the database starts empty in
 * each test, with the helper made fresh by the field initializer.
 */
package com.valnevia.gpsmaps;

import static org.junit.Assert.assertEquals;

import com.valnevia.gpsmaps.database.DatabaseHelper;
import com.valnevia.gpsmaps.model.RecentSearchPlace;
import com.valnevia.gpsmaps.model.SavedLocation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The database rules behind saving, renaming, deleting and recent searches. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {
    final DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());

    /** Saved locations keep their fields; rename and delete touch only the given row; the name count is exact and case-sensitive. */
    @Test
    public void savedLocationsInsertListRenameDeleteAndCountByName() {
        // The insert returns the new row id. Later assertions compare it with getId and pass it to
        // delete.
        long home = db.insertSavedLocation(new SavedLocation("Home", "46.5", "7.5", 0));
        long work = db.insertSavedLocation(new SavedLocation("Work", "-33.8688", "151.2093", 0));
        List<SavedLocation> rows = db.getSavedLocations();
        assertEquals(2, rows.size());
        // Rows come back in insertion order here, so the row inserted first is at index 0.
        assertEquals(home, rows.get(0).getId());
        assertEquals("Work", rows.get(1).getName());
        assertEquals("-33.8688", rows.get(1).getLat());
        assertEquals("151.2093", rows.get(1).getLon());

        assertEquals(1, db.countSavedLocationsByName("Home"));
        // The name must match in full and in case, so "home" and the prefix "Hom" both count 0.
        assertEquals(0, db.countSavedLocationsByName("home"));
        assertEquals(0, db.countSavedLocationsByName("Hom"));

        // Rename takes the id as text and returns the number of rows changed: 1 for the Work row,
        // 0 for an id such as 999 that has no row.
        assertEquals(1, db.renameSavedLocation("Office", String.valueOf(work)));
        assertEquals(0, db.renameSavedLocation("Nowhere", "999"));
        // Delete takes an int, so the long row id is narrowed. It returns the number of rows
        // removed.
        assertEquals(1, db.deleteSavedLocation((int) home));
        rows = db.getSavedLocations();
        assertEquals(1, rows.size());
        assertEquals("Office", rows.get(0).getName());
        assertEquals(0, db.countSavedLocationsByName("Home"));
    }

    /** Recent places come back newest first with all their fields. */
    @Test
    public void recentPlacesNewestFirst() {
        db.insertRecentPlace(new RecentSearchPlace("Lindovar", "46.5", "7.5", "Lindovar town"));
        db.insertRecentPlace(new RecentSearchPlace("Harrowmere", "46.558456", "7.5", "Harrowmere town"));
        List<String> names = new ArrayList<>();
        for (RecentSearchPlace p : db.getRecentPlaces()) {
            names.add(p.getName());
        }
        // Newest first: Harrowmere, inserted second, comes before Lindovar.
        assertEquals(List.of("Harrowmere", "Lindovar"), names);
        RecentSearchPlace newest = db.getRecentPlaces().get(0);
        assertEquals("46.558456", newest.getLatitude());
        assertEquals("7.5", newest.getLongitude());
        assertEquals("Harrowmere town", newest.getAddress());
    }
}
