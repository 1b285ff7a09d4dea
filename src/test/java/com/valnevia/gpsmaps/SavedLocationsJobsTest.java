/*
 * Exercises the Favourites tab of the main activity: static helpers write and read saved locations
 * through a new DatabaseHelper on the application context, favourites() selects the tab, and
 * listed() gathers the rows the ListView currently holds. The tests compare those rows' texts with
 * the stored names after renames and deletes, check the confirmation and edit dialogs, and read
 * the intents that share and route start. Rows can be seeded before or after start(), because the
 * list is read when the tab is selected.
 */
package com.valnevia.gpsmaps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.drivingroutedirections.R;
import com.valnevia.gpsmaps.database.DatabaseHelper;
import com.valnevia.gpsmaps.model.SavedLocation;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Job 8: the saved locations ("Favourites") tab of the main menu. */
public class SavedLocationsJobsTest extends AppTestBase {

    /**
     * Each call builds a new helper; the tests rely on it seeing the same rows the activity reads
     * and writes.
     */
    static DatabaseHelper db() {
        return new DatabaseHelper(RuntimeEnvironment.getApplication());
    }

    static void save(String name, String lat, String lng) {
        db().insertSavedLocation(new SavedLocation(name, lat, lng, 0));
    }

    static List<String> storedNames() {
        List<String> names = new ArrayList<>();
        // Names come back in the order getSavedLocations gives them, which in these tests is
        // insertion order, unlike the newest-first screen list.
        for (SavedLocation location : db().getSavedLocations()) {
            names.add(location.getName());
        }
        return names;
    }

    /** Taps the "Favourites" tab and returns the rows it lists. */
    List<View> favourites() {
        // The tab strip's first child holds the tab views; index 1 is the Favourites tab.
        TabLayout tabs = activity.findViewById(R.id.mainPage_tabs);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(1).performClick();
        return listed();
    }

    List<View> listed() {
        idle();
        // getChildCount counts only the row views the list has created, so this returns what is on
        // screen after idle().
        ListView list = activity.findViewById(R.id.lv_saved_locations);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /** Taps the first row's delete icon and answers the confirmation with the given button. */
    void delete(int button) {
        // Always works on the first row, which is the newest location.
        listed().get(0).findViewById(R.id.iv_LocationDelete).performClick();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Delete this location?", shadowOf(alert).getMessage().toString());
        alert.getButton(button).performClick();
        idle();
    }

    /** Saved rows, one saved before start and one after, show newest first once the tab is selected. */
    @Test
    public void tabListsSavedLocationsNewestFirstWithDecimalAndDmsCoordinates() {
        // Harrowmere is saved before start() and Old Mill after it, yet both are listed, so the
        // list is read when the tab is selected.
        save("Harrowmere", "46.558456", "7.5");
        start();
        save("Old Mill", "51.5074", "-0.1278");
        List<View> rows = favourites();
        assertEquals(2, rows.size());
        // DMS example: 51.5074 gives 51°, 0.5074×60 = 30.444 gives 30', and 0.444×60 = 26.64";
        // −0.1278 gives 0°, 7.668 gives 7', and 40.08" with W for the sign.
        assertEquals(Arrays.asList("Old Mill", "51.5074, -0.1278", "51°30'26.64\" N,   0°7'40.08\" W"), texts(rows.get(0)));
        assertEquals(Arrays.asList("Harrowmere", "46.558456, 7.5", "46°33'30.442\" N,   7°30'0\" E"), texts(rows.get(1)));
    }

    /** Rename through the edit dialog and delete (only after a yes) change both the rows and the database. */
    @Test
    public void renameAndDeleteChangeTheRowAndTheDatabase() {
        save("Harrowmere", "46.558456", "7.5");
        save("Old Mill", "51.5074", "-0.1278");
        start();
        // Row 1 is the older Harrowmere, since newest is first.
        favourites().get(1).findViewById(R.id.iv_editLocationName).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editText_edit_location_name)).setText("Home");
        dialog.findViewById(R.id.button_edit_name_ok).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertEquals("Home", texts(listed().get(1)).get(0));
        // The rename changes the row in place, so the stored order stays Home, Old Mill.
        assertEquals(Arrays.asList("Home", "Old Mill"), storedNames());

        // The negative button leaves both rows; the positive one then removes the first row, Old
        // Mill.
        delete(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, listed().size());
        delete(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, listed().size());
        assertEquals("Home", texts(listed().get(0)).get(0));
        assertEquals(Arrays.asList("Home"), storedNames());
        delete(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, listed().size());
        // Once the last row goes, the empty-list info view is shown.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_locationListEmpty_info).getVisibility());
        assertTrue(storedNames().isEmpty());
    }

    /** Share starts a chooser with the DMS coordinates and the map link; route opens directions from the fix. */
    @Test
    public void shareAndRouteStartTheirIntents() {
        save("Old Mill", "51.5074", "-0.1278");
        start();
        // This fix becomes the route's origin, 46.5,7.5 in the expected address.
        fix(TOWN_LAT, TOWN_LNG);
        View row = favourites().get(0);
        row.findViewById(R.id.iv_LocationShare).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String text = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
        // The share text joins the two DMS parts with " / " on a tab-indented line, where the row
        // uses a comma.
        assertTrue(text, text.contains("\n\t51°30'26.64\" N / 0°7'40.08\" W\n"));
        // The map link carries the name in parentheses with its space encoded as %20.
        assertTrue(text, text.contains("https://maps.google.com/maps?q=51.5074,-0.1278(Old%20Mill)"));

        row.findViewById(R.id.iv_routeOptions).performClick();
        // Route options open a directions address built from the current fix as origin and the
        // saved point as destination, in driving mode.
        assertEquals("https://www.google.com/maps/dir/?api=1&origin=46.5,7.5&destination=51.5074,-0.1278&travelmode=driving",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    /** An empty name is refused with the error on the field; the dialog stays and the old name is kept. */
    @Test
    public void renameRefusesAnEmptyName() {
        save("Harrowmere", "46.558456", "7.5");
        start();
        favourites().get(0).findViewById(R.id.iv_editLocationName).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(R.id.editText_edit_location_name);
        TextInputLayout field = dialog.findViewById(R.id.InputLayout_edit_location_name);
        assertEquals("Harrowmere", name.getText().toString());
        // An empty name must not be saved; the field's error text is "Location name".
        name.setText("");
        dialog.findViewById(R.id.button_edit_name_ok).performClick();
        idle();
        assertEquals("Location name", field.getError().toString());
        assertTrue(dialog.isShowing());
        assertEquals(Arrays.asList("Harrowmere"), storedNames());
        assertEquals("Harrowmere", texts(listed().get(0)).get(0));
        // Typing any character clears the error on the field.
        name.setText("H");
        assertNull(field.getError());
    }
}
