/*
 * Drives the main menu through MainActivity as a user would, for three jobs. Job 9 is the drawer's
 * travel-mode and language choices, job 10 is leaving through back and the rate-us dialog, and job
 * 11 is the gate that counts actions against a loaded ad. Each test starts from AppTestBase with
 * the Places server running and the location permission granted. It taps views by id, lets the
 * main looper run, then checks preferences, started intents, dialogs and activity.adCounter.
 * Dialogs are found through Robolectric's latest-dialog shadows, so each read depends on the step
 * just before it.
 */
package com.valnevia.gpsmaps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.drivingroutedirections.R;
import com.valnevia.gpsmaps.activity.MainActivity;
import com.valnevia.gpsmaps.activity.TransitionActivity;
import com.valnevia.gpsmaps.database.DatabaseHelper;
import com.valnevia.gpsmaps.i.AppPreferences;
import com.valnevia.gpsmaps.model.SavedLocation;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Locale;

/** Main menu jobs: the drawer (9), leaving the app (10) and the interstitial gate (11). */
public class MainMenuJobsTest extends AppTestBase {
    /**
     * Both the shared text and the rate link are expected to be exactly this address.
     */
    static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=com.drivingroutedirections";

    /** Taps the button of the latest alert dialog and lets its click arrive. */
    static void tapAlert(int button) {
        // Takes whichever AlertDialog opened last, so it must follow the step that opened the
        // wanted one.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle();
    }

    /** Job 9: the chosen travel mode is stored, shown as the drawer icon (also on a new start) and used by directions. */
    @Test
    public void travelModeDialogStoresTheModeForIconAndDirections() {
        // Saved before start, so the saved-locations list has this row when the activity builds
        // it.
        new DatabaseHelper(RuntimeEnvironment.getApplication())
                .insertSavedLocation(new SavedLocation("Old Mill", "51.5074", "-0.1278", 0));
        start();
        activity.findViewById(R.id.ll_travelmode).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.ll_travelmode_walking).performClick();
        // Choosing a mode closes the dialog. Idling lets the dismissal and the icon update run.
        idle();
        assertFalse(dialog.isShowing());
        assertEquals("walking", AppPreferences.getTravelMode(activity));
        ImageView icon = activity.findViewById(R.id.iv_travel_mode);
        // The drawable is identified by the resource id it was created from.
        assertEquals(R.drawable.ic_directions_walk_black_24dp, shadowOf(icon.getDrawable()).getCreatedFromResId());

        TabLayout tabs = activity.findViewById(R.id.mainPage_tabs);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(1).performClick();
        idle();
        ListView saved = activity.findViewById(R.id.lv_saved_locations);
        saved.getChildAt(0).findViewById(R.id.iv_routeOptions).performClick();
        // The route-options icon of the only saved row opens directions that end with its
        // coordinates and the stored mode.
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().endsWith("&destination=51.5074,-0.1278&travelmode=walking"));

        // A newly built MainActivity reads the stored mode, so the icon still shows after a
        // restart.
        icon = Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.iv_travel_mode);
        assertEquals(R.drawable.ic_directions_walk_black_24dp, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    /** Job 9: the chosen language is stored and the app restarts through TransitionActivity in that locale. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void languageChooserStoresTheCodeAndRestartsInThatLocale() {
        start();
        activity.findViewById(R.id.ll_language).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RadioGroup group = dialog.findViewById(R.id.radiogroup_chooselanguage);
        // The radio button is chosen by its shown text, not by position, so the language order in
        // the layout may change.
        for (int i = 0; i < group.getChildCount(); i++) {
            if (texts(group.getChildAt(i)).contains("Chinese (Taiwan)")) {
                group.getChildAt(i).performClick();
            }
        }
        // Closing the dialog applies the choice: the code is stored, the activity finishes and
        // TransitionActivity is started.
        dialog.findViewById(R.id.imageView_close_chooselanguage).performClick();
        idle();
        assertEquals("zh-TW", AppPreferences.getLanguageCode(activity));
        assertTrue(activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TransitionActivity.class.getName(), next.getComponent().getClassName());
        // TransitionActivity finishes during setup and starts the next activity. That intent then
        // builds the restarted MainActivity.
        Activity transition = Robolectric.buildActivity(TransitionActivity.class, next).setup().get();
        assertTrue(transition.isFinishing());
        next = shadowOf(transition).getNextStartedActivity();
        MainActivity restarted = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertEquals(new Locale("zh", "TW"), restarted.getResources().getConfiguration().getLocales().get(0));
    }

    /** Job 10: back on the main menu shows the loaded ad, then the rate-us dialog, whose share and rate reach the store page. */
    @Test
    public void backShowsTheAdThenTheRateUsDialogThatSharesAndRatesTheApp() {
        start();
        activity.onBackPressed();
        idle();
        // The back press first shows the loaded ad, which raises adCounter to 1, and then the
        // rate-us dialog.
        assertEquals(1, activity.adCounter);
        Dialog rateUs = ShadowDialog.getLatestDialog();
        assertEquals("Driving Route Directions", ((TextView) rateUs.findViewById(R.id.textView_heading)).getText().toString());
        rateUs.findViewById(R.id.textView_share_us).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps an inner intent whose EXTRA_TEXT is the store page.
        assertEquals(STORE_PAGE, chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));
        assertFalse(rateUs.isShowing());

        // The share tap closed the first dialog, so a second back press is needed to open a new
        // one.
        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.textView_rate_us).performClick();
        AlertDialog review = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you like this app?", shadowOf(review).getMessage().toString());
        // Yes to "Do you like this app?" leads to the rating question, and yes there opens the
        // store page.
        tapAlert(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Would you mind rating this app on Google Play?",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        tapAlert(DialogInterface.BUTTON_POSITIVE);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(STORE_PAGE, store.getDataString());
    }

    /** Job 10: exit in the rate-us dialog finishes the activity and stops location updates. */
    @Test
    public void exitFinishesAndStopsLocationUpdates() {
        start();
        // This first fix gives lastLocation a value to compare with after exit.
        fix(TOWN_LAT, TOWN_LNG);
        activity.onBackPressed();
        idle();
        Dialog rateUs = ShadowDialog.getLatestDialog();
        rateUs.findViewById(R.id.textView_exit).performClick();
        idle();
        assertTrue(activity.isFinishing());
        assertFalse(rateUs.isShowing());
        // This fix arrives after exit. lastLocation keeps the first latitude and no listeners
        // remain, so updates were removed.
        fix(TOWN_LAT + 1, TOWN_LNG);
        assertEquals(TOWN_LAT, activity.lastLocation.getLatitude(), 0);
        assertTrue(shadowOf(locationManager()).getLocationUpdateListeners().isEmpty());
    }

    /** Job 11: at a count of 10 with an ad loaded the search screen opens after the ad; below 10 at once. */
    @Test
    public void gatedActionWaitsForTheAdAtTenAndRunsAtOnceBelow() {
        start();
        View searchCard = activity.findViewById(R.id.card_search);
        searchCard.performClick();
        // Even after pending transactions run, no search fragment exists yet. The screen opens
        // only once the ad step runs on the looper.
        activity.getFragmentManager().executePendingTransactions();
        assertNull(fragment("searchFragment"));
        idle();
        assertTrue(fragment("searchFragment").isVisible());
        assertEquals(1, activity.adCounter);

        // Back pops the search fragment off the back stack through BackPressShadow.
        activity.onBackPressed();
        assertNull(fragment("searchFragment"));
        searchCard.performClick();
        activity.getFragmentManager().executePendingTransactions();
        // This time the fragment is added without idling, and the count reaches 2.
        assertTrue(fragment("searchFragment").isAdded());
        assertEquals(2, activity.adCounter);
    }
}
