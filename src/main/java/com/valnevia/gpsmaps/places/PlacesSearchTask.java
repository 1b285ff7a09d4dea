/*
 * Looks up places of one type near the device's last known location and hands them to a
 * RouteCallback. onPreExecute shows a progress dialog on the UI thread. doInBackground then builds
 * a nearby-search URL and downloads the response text. onPostExecute passes that text to
 * handleResponse, which closes the dialog, reads the status field and either builds a Place2 list
 * for the callback or shows an alert. The dialog field is the state shared between the two
 * UI-thread steps, while the location and the analytics tracker are read from the static
 * MainActivity instance, which must exist while the task runs.
 */
package com.valnevia.gpsmaps.places;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.drivingroutedirections.R;
import com.google.android.gms.analytics.HitBuilders;
import com.valnevia.gpsmaps.activity.MainActivity;
import com.valnevia.gpsmaps.download.TextDownloader;
import com.valnevia.gpsmaps.h.RouteCallback;
import com.valnevia.gpsmaps.helpers.AlertDialogHelper;
import com.valnevia.gpsmaps.helpers.AppNameHelper;
import com.valnevia.gpsmaps.helpers.PlacesConstants;
import com.valnevia.gpsmaps.i.AppPreferences;
import com.valnevia.gpsmaps.model.Place2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlacesSearchTask extends AsyncTask<String, Void, String> {

    Context context;
    /**
     * The category type as given. fetchNearbyPlaces turns it into the URL type parameter, and it
     * is passed back unchanged to onPlacesLoaded.
     */
    String placeType;
    RouteCallback listener;
    /**
     * Created in onPreExecute and cancelled in handleResponse. It stays null if creating it threw,
     * in which case the cancel call throws and the catch in handleResponse shows the unknown-error
     * alert.
     */
    ProgressDialog progressDialog;
    AlertDialogHelper dialogHelper;

    public PlacesSearchTask(Context context, String placeType, RouteCallback callback) {
        this.placeType = placeType;
        this.context = context;
        this.listener = callback;
        this.dialogHelper = new AlertDialogHelper();
    }

    @Override
    protected String doInBackground(String... params) {
        // Runs on a background thread, so nothing here may touch views. The returned text reaches
        // onPostExecute on the UI thread.
        return fetchNearbyPlaces(params);
    }

    /**
     * Runs on the UI thread; any parse or UI exception, a null result among them, is caught,
     * logged and shown as the unknown-error alert, and the callback is not called.
     */
    protected void handleResponse(String result) {
        try {

            // Cancelled before parsing, so the dialog closes on every status branch and on any
            // parse failure after this point.
            progressDialog.cancel();
            JSONObject jResponse = new JSONObject(result);
            // The status field chooses the branch. OK delivers places, and each of five named
            // failure statuses shows its own message and sends an analytics event labelled with
            // that status. A missing status makes getString throw, which lands in the catch.
            if (jResponse.getString("status").equals("OK")) {
                Log.e("MyAsyncTask", "sucess Preexected");

                progressDialog.cancel();
                if (result != null) {
                    JSONArray jArray = jResponse.getJSONArray("results");
                    List<Place2> places = new ArrayList<Place2>();
                    // Each result must have geometry.location lat and lng, name, vicinity,
                    // reference and place_id. getString throws when any of them is absent, so a
                    // single incomplete entry discards the whole batch.
                    for (int i = 0; i < jArray.length(); i++) {
                        Log.e("JSON PARSER", "" + jArray.length());
                        JSONObject jGeom = jArray.getJSONObject(i).getJSONObject("geometry");
                        JSONObject jLocation = jGeom.getJSONObject("location");
                        // Coordinates stay as strings. getString also converts a JSON number to
                        // its text form, so numeric lat and lng values are accepted.
                        String lat = jLocation.getString("lat");
                        String lon = jLocation.getString("lng");
                        String name = jArray.getJSONObject(i).getString("name");
                        String address = jArray.getJSONObject(i).getString("vicinity");
                        String reference = jArray.getJSONObject(i).getString("reference");
                        String placeId = jArray.getJSONObject(i).getString("place_id");

                        // rating is optional in a result; a place without it gets 0.
                        double rating = 0;
                        if (jArray.getJSONObject(i).has("rating")) {
                            rating = jArray.getJSONObject(i).getDouble("rating");
                        }
                        Place2 place = new Place2(placeId, name, address, lat, lon,
                                reference, rating);
                        places.add(place);
                    }
                    // An OK response with an empty results array still calls back, with an empty
                    // list.
                    listener.onPlacesLoaded(places, placeType);
                }

            } else if (jResponse.getString("status").equals("ZERO_RESULTS")) {

                dialogHelper.showAlert(context, context.getResources().getString(R.string.text_Title_Info),
                        context.getResources().getString(R.string.text_Places_NotFound), false);

                // The analytics category is the app name followed by "(POI Actions)". The action
                // is the same for every failure status, and only the label changes.
                MainActivity.getInstance().tracker.send(new HitBuilders.EventBuilder()
                        .setCategory(AppNameHelper.getAppName(MainActivity.getInstance()) + "(POI Actions)")
                        .setAction("Result Failed")
                        .setLabel("ZERO_RESULTS")
                        .build());
            } else if (jResponse.getString("status").equals("UNKNOWN_ERROR")) {

                dialogHelper.showAlert(context, context.getString(R.string.text_Title_Info),
                        context.getString(R.string.text_Places_UnknownError), false);


                MainActivity.getInstance().tracker.send(new HitBuilders.EventBuilder()
                        .setCategory(AppNameHelper.getAppName(MainActivity.getInstance()) + "(POI Actions)")
                        .setAction("Result Failed")
                        .setLabel("UNKNOWN_ERROR")
                        .build());
            } else if (jResponse.getString("status").equals("OVER_QUERY_LIMIT")) {

                dialogHelper.showAlert(context, context.getResources().getString(R.string.text_Title_Info),
                        context.getResources().getString(R.string.text_Places_OverQueryLimit), false);
                MainActivity.getInstance().tracker.send(new HitBuilders.EventBuilder()
                        .setCategory(AppNameHelper.getAppName(MainActivity.getInstance()) + "(POI Actions)")
                        .setAction("Result Failed")
                        .setLabel("OVER_QUERY_LIMIT")
                        .build());
            } else if (jResponse.getString("status").equals("REQUEST_DENIED")) {
                dialogHelper.showAlert(context, context.getResources().getString(R.string.text_Title_Info),
                        context.getResources().getString(R.string.text_Places_RequestDenied), false);

                MainActivity.getInstance().tracker.send(new HitBuilders.EventBuilder()
                        .setCategory(AppNameHelper.getAppName(MainActivity.getInstance()) + "(POI Actions)")
                        .setAction("Result Failed")
                        .setLabel("REQUEST_DENIED")
                        .build());
            } else if (jResponse.getString("status").equals("INVALID_REQUEST")) {

                dialogHelper.showAlert(context, context.getResources().getString(R.string.text_Title_Info),
                        context.getResources().getString(R.string.text_Places_InvalidRequest), false);
                MainActivity.getInstance().tracker.send(new HitBuilders.EventBuilder()
                        .setCategory(AppNameHelper.getAppName(MainActivity.getInstance()) + "(POI Actions)")
                        .setAction("Result Failed")
                        .setLabel("INVALID_REQUEST")
                        .build());
            } else {
                // Any other status ends here with the unknown-error message, and unlike the named
                // statuses no analytics event is sent.
                dialogHelper.showAlert(context, context.getResources().getString(R.string.text_Title_Info),
                        context.getResources().getString(R.string.text_Places_UnknownError), false);
            }
        } catch (Exception e) {
            Log.e("PostExecute error", " " + e);
            dialogHelper.showAlert(context, context.getResources().getString(R.string.text_Title_Info),
                    context.getResources().getString(R.string.text_Places_UnknownError), false);
        }


    }

    @Override
    protected void onPreExecute() {
        try {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(context.getResources().getString(R.string.text_ProgressBar_Loading));
            // Not cancelable, so the user cannot dismiss it; only the cancel calls in
            // handleResponse close it.
            progressDialog.setCancelable(false);
            progressDialog.show();
        } catch (Exception e) {
            // A failure here is only logged and the task still runs, so progressDialog may be null
            // or not showing when handleResponse runs.
            Log.e("Pre Exception Error", " " + e);
        }
    }


    @Override
    protected void onPostExecute(String result) {
        handleResponse(result);
    }

    protected String fetchNearbyPlaces(String[] params) {

        // Spaces become underscores, and the result is lowercased when it is added to the URL. For
        // example, "Gas Station" becomes "Gas_Station" and then "gas_station".
        String typeName = placeType.replace(" ", "_");

        String stringUrl = PlacesConstants.baseUrl() + "/maps/api/place/nearbysearch/json?&rankby=distance&key="
                + context.getResources().getString(R.string.google_maps_places_key);
        // Reads lastLocation from the static MainActivity instance on this background thread. It
        // must already be set, or the getLatitude call throws before any request is sent.
        stringUrl += "&location=" + MainActivity.getInstance().lastLocation.getLatitude() + ","
                + MainActivity.getInstance().lastLocation.getLongitude();
        // The query ends as &type=gas_station&language=<code> for the example above, and
        // rankby=distance earlier in the URL asks for results ordered nearest first.
        stringUrl = stringUrl + "&type=" + typeName.toLowerCase() + "&language=" + AppPreferences.getLanguageCode(MainActivity.getInstance());
        TextDownloader downloader = new TextDownloader(stringUrl);
        // Whatever fetch returns, including null, is passed unchanged to onPostExecute.
        return downloader.fetch();
    }
}
