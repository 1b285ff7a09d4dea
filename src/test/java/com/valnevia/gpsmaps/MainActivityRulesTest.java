/*
 * Checks three MainActivity rules: how a stored language code becomes the activity's locale, what
 * a denied location permission does, and how OneBoxAdapter builds the category grid and routes
 * clicks. The locale cases only build the activity and never run setup. The permission and grid
 * tests go through AppTestBase's launch or start, so a permission request and a real activity
 * exist.
 */
package com.valnevia.gpsmaps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.drivingroutedirections.R;
import com.valnevia.gpsmaps.activity.MainActivity;
import com.valnevia.gpsmaps.adapter.OneBoxAdapter;
import com.valnevia.gpsmaps.h.ItemListener;
import com.valnevia.gpsmaps.i.AppPreferences;
import com.valnevia.gpsmaps.model.Category;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** MainActivity's locale and permission rules, and the category grid's cells. */
public class MainActivityRulesTest extends AppTestBase {

    /** "zh-TW" splits into language and country, a bare "zh" keeps no country, other codes are languages. */
    @Test
    public void storedLanguageCodeBecomesTheActivityLocale() {
        // "zh-TW" is split at the hyphen into language zh and country TW.
        assertEquals(new Locale("zh", "TW"), localeFor("zh-TW"));
        assertEquals(new Locale("zh"), localeFor("zh"));
        assertEquals(new Locale("es"), localeFor("es"));
    }

    /**
     * Stores the code, then creates the activity without calling setup, so no lifecycle callbacks
     * run. The first locale of its resources shows what it applied from the stored code.
     */
    Locale localeFor(String code) {
        AppPreferences.setLanguageCode(RuntimeEnvironment.getApplication(), code);
        MainActivity built = Robolectric.buildActivity(MainActivity.class).get();
        return built.getResources().getConfiguration().getLocales().get(0);
    }

    /** Denying the location permission shows "Permission Denied" and closes the app. */
    @Test
    public void deniedLocationPermissionToastsAndFinishes() {
        // Unlike start, launch grants no permission here, so the activity has to ask for it. The
        // first-load flag is cleared so the language choice is treated as done.
        AppPreferences.setFirstLoad(RuntimeEnvironment.getApplication(), false);
        launch();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The request code checked here is the one passed back to onRequestPermissionsResult
        // below.
        assertEquals(1, request.requestCode);
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, request.requestedPermissions[0]);
        // The single requested permission is answered with DENIED.
        activity.onRequestPermissionsResult(1, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Permission Denied", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    /** The grid keeps shown categories plus a trailing "see more" cell, and each cell's click reaches its listener. */
    @Test
    public void categoryGridCountsShownItemsPlusSeeMore() {
        start();
        OneBoxAdapter adapter = new OneBoxAdapter(activity);
        // Before setItems there is no list at all, so not even the "see more" cell. An empty list
        // gives just that one cell.
        assertEquals(0, adapter.getItemCount());
        adapter.setItems(new ArrayList<>());
        assertEquals(1, adapter.getItemCount());

        Category atm = new Category("ATM", "atm", true, R.drawable.ic_atm_24dp);
        // The third Category argument marks a category as shown. Spa is false and drops out, so
        // ATM, Park and "see more" make 3.
        adapter.setItems(List.of(new Category("Spa", "spa", false, R.drawable.ic_spa_black_24dp), atm,
                new Category("Park", "park", true, R.drawable.ic_park_24dp)));
        assertEquals(3, adapter.getItemCount());
        List<Object> clicked = new ArrayList<>();
        // Only onItemClick records anything, so the final list shows exactly which clicks reached
        // the item listener.
        adapter.setItemListener(new ItemListener() {
            public void onItemClick(Object item) {
                clicked.add(item);
            }

            public void onItemViewClick(Object item, View view) {
            }

            public void onItemPositionClick(Object item, int position) {
            }
        });
        // The see-more listener receives the clicked view itself, which is why a cell view appears
        // in clicked.
        adapter.setSeeMoreListener(clicked::add);
        RecyclerView grid = new RecyclerView(activity);
        grid.setLayoutManager(new LinearLayoutManager(activity));
        grid.setAdapter(adapter);
        // rows lays the grid out at 480×4000 so that every cell has a view holder.
        List<View> cells = rows(grid);
        assertEquals(List.of("ATM"), texts(cells.get(0)));
        assertEquals(List.of("Park"), texts(cells.get(1)));
        assertTrue(grid.getChildViewHolder(cells.get(2)) instanceof OneBoxAdapter.SeeMoreViewHolder);

        cells.get(2).performClick();
        cells.get(0).performClick();
        // Entries follow the click order: the see-more view first, then the ATM category object.
        assertEquals(List.of(cells.get(2), atm), clicked);
    }
}
