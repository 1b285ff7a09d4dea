/*
 * Lists the user's saved locations from the database, newest first, and handles the row actions
 * the adapter calls back into: rename, delete, share and open on map. onCreateView creates the
 * DatabaseHelper, inflates the layout and calls loadLocations. loadLocations fills the shared
 * locations list and binds a LocationsAdapter that receives this fragment. Rename and delete
 * change both the database row and the in-memory list the adapter shows, then notify the adapter,
 * so the screen updates without a reload. Sharing builds a plain-text message with the coordinates
 * in degrees, minutes and seconds and a map link.
 */
package com.valnevia.gpsmaps.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.drivingroutedirections.R;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.maps.model.LatLng;
import com.valnevia.gpsmaps.activity.MainActivity;
import com.valnevia.gpsmaps.adapter.LocationsAdapter;
import com.valnevia.gpsmaps.database.DatabaseHelper;
import com.valnevia.gpsmaps.model.SavedLocation;

import java.text.DecimalFormat;
import java.util.Collections;
import java.util.List;

/**
 * This fragment is responsible for listing all the locations saved by user
 */
public class SavedLocationsFragment extends Fragment {

    View rootView;
    ListView listView;

    /**
     * Holds the rows from the database after reversal. The adapter is built on this same list
     * object, so removing or renaming an item here changes what the list shows once
     * notifyDataSetChanged runs.
     */
    List<SavedLocation> locations;
    /**
     * Created only when at least one saved location exists, so it stays null while the list is
     * empty.
     */
    LocationsAdapter adapter;

    //Database
    public DatabaseHelper locationDatabase;

    public SavedLocationsFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //Inflate the layout for this fragment
        locationDatabase = new DatabaseHelper(getActivity());
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.content_location, container, false);

        //Initialize the List View
        listView = (ListView) rootView.findViewById(R.id.lv_saved_locations);

        // Runs after rootView and listView are set, because loadLocations reads both.
        loadLocations();
        return rootView;
    }

    //Load the locations from database
    private void loadLocations() {
        // Fallback for a null helper: the activity's databaseHelper is used as the database
        // instead.
        if (locationDatabase == null) {
            locationDatabase = MainActivity.getInstance().databaseHelper;
        }
        locations = locationDatabase.getSavedLocations();

        // A null result and an empty list both show the empty-state text; in this branch no
        // adapter is set or replaced.
        if (locations == null || locations.isEmpty()) {
            rootView.findViewById(R.id.tv_locationListEmpty_info).setVisibility(View.VISIBLE);
        } else {
            //Reverse the list, to place the latest saved location on top.
            Collections.reverse(locations);
            rootView.findViewById(R.id.tv_locationListEmpty_info).setVisibility(View.GONE);
            // A new adapter is built on every load from the reversed list, so positions handed
            // back to showEditNameDialog index this newest-first order. For rows saved A, B, C,
            // position 0 is C.
            adapter = new LocationsAdapter(getActivity(), locations, this);
            listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }

    }


    //When Edit button of saved location is clicked
    public void showEditNameDialog(final SavedLocation location, final int position) {

        //Custom dialog
        final Dialog dialog = new Dialog(getActivity());
        // The title feature must be requested before setContentView, which comes next.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_editlocationname);
        dialog.setCancelable(true);

        final TextInputLayout inputLayout = (TextInputLayout) dialog.findViewById(R.id.InputLayout_edit_location_name);
        final EditText text = (EditText) dialog.findViewById(R.id.editText_edit_location_name);
        ImageView closeButton = (ImageView) dialog.findViewById(R.id.iv_close);

        //Reset the error when user make edit
        text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clears the validation error set by the OK button as soon as the text changes, so
                // the error shows only until the next edit.
                inputLayout.setError(null);
            }
        });

        final Button button = (Button) dialog.findViewById(R.id.button_edit_name_ok);
        final Button saveButton = (Button) dialog.findViewById(R.id.button_save_location);
        // The edit-name layout also has a save button; it is hidden here, and its listener below
        // only dismisses the dialog.
        saveButton.setVisibility(View.GONE); //Hide the save button

        //To show the current location name, in text box, where user can change it
        text.setText(location.getName());

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = text.getText().toString();

                // An empty name is rejected with the name hint as the error text, and the dialog
                // stays open. A name made only of spaces is accepted, since it is not trimmed.
                if (name.isEmpty() || name.length() == 0) {
                    inputLayout.setError(getResources().getString(R.string.text_Location_Name_hint));
                } else {
                    // The id is passed as a string and a row count comes back; 1 counts as success
                    // and any other value as failure.
                    int updatedLocation = locationDatabase.renameSavedLocation(name, String.valueOf(location.getId()));
                    // The in-memory item at position is renamed only when the database row was.
                    if (updatedLocation == 1) {
                        locations.get(position).setName(name);
                        adapter.notifyDataSetChanged();
                        //Track Event
                        HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder().setCategory("My Saves").setAction("Location").setLabel("Location name edited");
                        MainActivity.getInstance().tracker.send(eventBuilder.build());
                    } else {
                        Toast.makeText(getActivity(), getResources().getString(R.string.text_Places_UnknownError), Toast.LENGTH_LONG).show();
                    }

                    // The dialog closes on both success and failure; only an empty name keeps it
                    // open.
                    dialog.dismiss();
                }
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    //Location removed from list
    public void onLocationRemoved(SavedLocation location) {
    }

    //When map is opened for the location
    public void openOnMap(SavedLocation location) {
        // Coordinates are stored as strings and parsed here; a value that is not a number makes
        // parseDouble throw NumberFormatException.
        LatLng latLng = new LatLng(Double.parseDouble(location.getLat()), Double.parseDouble(location.getLon()));
        MainActivity.getInstance().openDirections(latLng);
    }


    //When share button of location is clicked
    public void onShareRequested(SavedLocation location) {
        // A null location is ignored instead of reaching shareLocation, which dereferences it.
        if (location != null) {
            shareLocation(location);
        }
    }


    //Share the location through the share chooser
    public void shareLocation(SavedLocation location) {
        String appPackageName = getActivity().getPackageName();
        // The degrees/minutes/seconds form of the position, on its own indented line of the
        // message.
        String locationLatLong = "\n\t" + formatCoordinates(location.getLat(), location.getLon()) +"\n";
        String emailFooter =
                "\n\n\n" + getString(R.string.text_share_sharedthrough) + "'" +
                        getResources().getString(R.string.app_name) + "' app.\n\n "
                        +
                        getString(R.string.text_share_app_download_msg) +
                        getResources().getString(R.string.app_share_play_text) + appPackageName;

        // Map link with the coordinates as the query and the URL-encoded location name in
        // parentheses after them.
        String gMapLink = "https://maps.google.com/maps?q="+location.getLat()+","+location.getLon()+"("+Uri.encode(location.getName())+")";
        String directionLinkText = "\n"+getString(R.string.text_share_access_location)+" \" \"";

        // The message runs in this order: title, coordinates, link caption, map link, then the
        // footer that names the app and ends with the package name.
        String appTextMessage =
                getString(R.string.text_share_location_title) + locationLatLong +
                        "\n"+directionLinkText+gMapLink+
                        "\n"+emailFooter; //Set the message text

        // ACTION_SEND with text/plain lets any app that accepts shared text receive the subject
        // and the body.
        Intent intent = new Intent(Intent.ACTION_SEND); //Set Intent action
        intent.setType("text/plain"); //Set the type
        intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.text_share_sub_location)); //Set Subject
        intent.putExtra(Intent.EXTRA_TEXT, appTextMessage); //set the text message

        //Track Event
        HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder().setCategory("My Saves").setAction("Location").setLabel("Location Share");
        MainActivity.getInstance().tracker.send(eventBuilder.build());
        // Wrapping the intent in a chooser makes the user pick a target app each time instead of
        // using a remembered default.
        startActivity(Intent.createChooser(intent, getString(R.string.text_share_title_location)));
    }

    // Convert latitude & longitude to  degrees, minute and seconds.
    public String formatCoordinates(String lat, String lon) {
        // Both strings must parse as doubles; otherwise NumberFormatException reaches
        // shareLocation.
        double latDegDecimal = Double.parseDouble(lat);
        double lonDegDecimal = Double.parseDouble(lon);

        // The int cast truncates toward zero, so the degrees keep the sign of the input and the
        // fraction has the same sign. For -33.8688: degrees -33, fraction -0.8688, minutes
        // (int)-52.128 = -52, seconds (-52.128 + 52) * 60 ≈ -7.68. The checks below then make
        // minutes and seconds positive, and the degrees are shown without their sign.
        int latDeg = (int) latDegDecimal;
        // The fraction is narrowed to float, so the seconds carry float precision; this only
        // affects the last printed decimals.
        float latFraction = (float) (latDegDecimal - latDeg);
        int latMin = (int) (latFraction * 60.0);
        float latSec = (float) ((latFraction * 60.0 - latMin) * 60.0);

        if (latMin < 0) latMin *= -1;
        if (latSec < 0) latSec *= -1;

        int lonDeg = (int) lonDegDecimal;
        float lonFraction = (float) (lonDegDecimal - lonDeg);
        int lonMin = (int) (lonFraction * 60.0);
        float lonSec =
                (float) ((lonFraction * 60.0 - lonMin) * 60.0);
        if (lonMin < 0) lonMin *= -1;
        if (lonSec < 0) lonSec *= -1;

        // The hemisphere comes from the sign of the original value. A value between -1 and 0
        // truncates to 0 degrees, so its sign shows only in this letter.
        boolean negativeLat = latDegDecimal < 0.0;
        boolean negativeLon = lonDegDecimal < 0.0;

        // DecimalFormat ###.### prints at most three decimals and drops trailing zeros. The
        // example above gives 33°52'7.68" followed by the south string, then " / " and the
        // longitude in the same form.
        String latLonInDMS = Math.abs(latDeg) + "\u00B0"
                + latMin + "'"
                + new DecimalFormat("###.###").format(latSec) + "\" "
                + (negativeLat ? getString(R.string.text_directin_south) : getString(R.string.text_directin_north))
                + " / "
                + Math.abs(lonDeg) + "\u00B0"
                + lonMin + "'" + new DecimalFormat("###.###").format(lonSec)
                + "\" "
                + (negativeLon ? getString(R.string.text_directin_west) : getString(R.string.text_directin_east));

        return latLonInDMS;
    }

    //Onclick of delete button, in saved location list, before removing
    public void confirmDelete(final SavedLocation location) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Set the message show for the Alert time
        builder.setMessage(getResources().getString(R.string.text_Marker_DeleteMsg));
        // Let the user dismiss the dialog by touching outside it
        builder.setCancelable(true);
        // The list item is removed first. remove returns false when no element equals the given
        // location; the database is then left untouched and an error toast shows.
        builder.setPositiveButton(getResources().getString(R.string.text_AlertOption_Yes), new DialogInterface.OnClickListener() {
            // When the user clicks yes, the location is deleted
            @Override
            public void onClick(DialogInterface dialog, int id) {
                boolean deletedLocation = locations.remove(location);
                if(deletedLocation) {
                    // The database row is deleted only after the in-memory removal succeeds; the
                    // result of this delete is not checked.
                    locationDatabase.deleteSavedLocation(location.getId());

                    //Track Event
                    HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder().setCategory("My Saves").setAction("Location").setLabel("Location deleted");
                    MainActivity.getInstance().tracker.send(eventBuilder.build());
                    // Once the last row is gone the empty-state text is shown again, and the
                    // adapter is still notified so the list clears.
                    if(locations.isEmpty()){
                        rootView.findViewById(R.id.tv_locationListEmpty_info).setVisibility(View.VISIBLE);
                    }

                    adapter.notifyDataSetChanged();
                    dialog.cancel();
                } else {
                    Toast.makeText(getActivity(), getResources().getString(R.string.text_Places_UnknownError), Toast.LENGTH_LONG).show();
                }
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.text_AlertOption_No), new DialogInterface.OnClickListener() {
            // When the user click on No button Dialog Box will close
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        // Create the Alert dialog
        builder.show();
    }


    //Reload the saved locations list
    public void reloadLocations() {
        // Rebuilds the list and a fresh adapter from the database. It needs onCreateView to have
        // run, because loadLocations uses rootView and listView.
        loadLocations();
    }
}
