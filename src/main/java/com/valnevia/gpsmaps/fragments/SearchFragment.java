/*
 * Drives the place search screen, where typed text of three or more characters starts a background
 * Places autocomplete query whose predictions fill a RecyclerView. A submitted query is instead
 * geocoded with the platform Geocoder, and if that throws, with a web geocoding request whose JSON
 * reply is parsed. A place chosen by any of these paths is stored as a recent place and handed to
 * MainActivity to show on the map. A static SearchMode, applied through applyMode, switches
 * between the recent-history card and the result list with its category buttons, and those buttons
 * set placeFilter, which the next autocomplete request reads. The GoogleApiClient is connected in
 * onCreateView and disconnected in onDestroyView, and an AdMob banner follows the fragment's
 * pause, resume and destroy calls.
 */
package com.valnevia.gpsmaps.fragments;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.drivingroutedirections.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.AutocompletePrediction;
import com.google.android.gms.location.places.AutocompletePredictionBuffer;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.PlaceBuffer;
import com.google.android.gms.location.places.Places;
import com.valnevia.gpsmaps.activity.MainActivity;
import com.valnevia.gpsmaps.download.TextDownloader;
import com.valnevia.gpsmaps.adapter.RecentPlacesAdapter;
import com.valnevia.gpsmaps.adapter.SearchResultsAdapter;
import com.valnevia.gpsmaps.database.DatabaseHelper;
import com.valnevia.gpsmaps.helpers.AdLoadListener;
import com.valnevia.gpsmaps.helpers.AlertDialogHelper;
import com.valnevia.gpsmaps.helpers.AppNameHelper;
import com.valnevia.gpsmaps.helpers.PlacesConstants;
import com.valnevia.gpsmaps.model.AutocompleteItem;
import com.valnevia.gpsmaps.model.RecentSearchPlace;
import com.valnevia.gpsmaps.h.ItemListener;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchFragment extends Fragment implements SearchView.OnCloseListener, SearchView.OnQueryTextListener, View.OnClickListener {

    /**
     * Both menu items are public and set from outside this code; either may be null, so applyMode
     * checks each one before changing its visibility.
     */
    public MenuItem resultMenuItem;
    public MenuItem normalMenuItem;
    public SearchView searchView;
    protected GoogleApiClient apiClient;
    AlertDialogHelper alertHelper = new AlertDialogHelper();
    /**
     * Holds the latest text from onQueryTextChange, and searchAutocomplete reads it; it stays null
     * until the first text change.
     */
    String query = null;
    ProgressBar progressBar;
    LinearLayout placesSearchLayout, categoryLayout, mainLayout;
    /**
     * Never assigned in this class, so applyMode checks it for null before touching the title.
     */
    ActionBar actionBar;
    ListView historyList;
    /**
     * The fragment's own history helper, created in onCreateView. It feeds the recent list and is
     * written by GeocodeTask, while the other paths write through MainActivity's helper.
     */
    DatabaseHelper historyStore;
    ImageView backArrow;
    Button allButton, localityButton, businessButton;
    RelativeLayout searchResultLayout;
    RelativeLayout historyLayout;
    CardView recentSearchCard;
    RecyclerView resultsList;
    /**
     * The type filter passed to each autocomplete request; null, as set by the All button, means
     * no type restriction.
     */
    AutocompleteFilter placeFilter;
    String fontPath = "fonts/gillsons.ttf";

    // AdMob banner
    AdView adView;

    /**
     * Callback for Places Geo Data API place lookups; saves the first place result and shows it on the map.
     */
    public ResultCallback<PlaceBuffer> placeResultCallback = new ResultCallback<PlaceBuffer>() {
        @Override
        public void onResult(PlaceBuffer result) {
            handlePlaceBuffer(result);
        }

        // Only the first place in the buffer is used. On failure the buffer is released and the
        // status is shown to the user. When the status succeeds but the count is zero, the buffer
        // is released and the progress bar hidden.
        public void handlePlaceBuffer(PlaceBuffer places) {
            // Each branch releases the buffer once it is done with it; in the success branch the
            // name, coordinates and address are first copied into RecentSearchPlace strings.
            if (!places.getStatus().isSuccess()) {
                // Request did not complete successfully
                progressBar.setVisibility(View.GONE);
                Toast.makeText(getActivity(), getResources().getString(R.string.text_Places_UnknownError) + " " + places.getStatus().toString(), Toast.LENGTH_LONG).show();
                Log.e("Search Activity",
                        "Place query did not complete. Error: " + places.getStatus().toString());
                places.release();
                return;
            } else if (places.getCount() > 0) {
                try {
                    // Get the Place object from the buffer.
                    Place place = places.get(0);
                    progressBar.setVisibility(View.GONE);

                    // Coordinates become strings by concatenation with an empty string, so a
                    // latitude of 48.5 becomes "48.5"; the same place is built twice, once to
                    // store and once to show.
                    MainActivity.getInstance().databaseHelper.insertRecentPlace(new RecentSearchPlace(place.getName().toString(), place.getLatLng().latitude + "", place.getLatLng().longitude + "", place.getAddress().toString()));
                    MainActivity.getInstance().showMapFragment(new RecentSearchPlace(place.getName().toString(), place.getLatLng().latitude + "", place.getLatLng().longitude + "", place.getAddress().toString()));
                    Log.i("Search Activity", "Place details received: " + place.getName());

                    places.release();
                } catch (Exception e) {
                    // Any exception while copying or showing the place ends in the generic error
                    // toast without the status text, and the buffer is still released.
                    e.printStackTrace();
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(getActivity(), getResources().getString(R.string.text_Places_UnknownError), Toast.LENGTH_LONG).show();
                    places.release();
                }
            } else {
                progressBar.setVisibility(View.GONE);
                places.release();
            }
        }
    };

    /**
     * Name of the prediction whose details are being looked up, set just before the lookup starts.
     */
    String selectedName;
    /**
     * The click handler given to each SearchResultsAdapter; only onItemClick acts, and the view
     * and position callbacks do nothing.
     */
    private ItemListener resultListener = new ItemListener() {

        @Override
        public void onItemViewClick(Object o, View view) {
        }

        @Override
        public void onItemPositionClick(Object o, int position) {
        }

        @Override
        public void onItemClick(Object o) {
            final AutocompleteItem item = (AutocompleteItem) o;
            // The lookup by place id runs only when both coordinates are null; an item with either
            // coordinate set goes straight to history and the map with the values it carries.
            if(item.getLatitude() == null && item.getLongitude() == null) {
                try {
                    final String placeId = String.valueOf(item.getPlaceId());
                    selectedName = item.getName();
                    progressBar.setVisibility(View.VISIBLE);
                    // No coordinates yet: look the place up by its id
                    PendingResult<PlaceBuffer> placeResult = Places.GeoDataApi.getPlaceById(apiClient, placeId);
                    // The reply arrives later on placeResultCallback, which hides the progress bar
                    // shown above on every path.
                    placeResult.setResultCallback(placeResultCallback);

                } catch (Exception e) {
                    Log.e("Search Activity", "" + e);
                }
            } else
            {
                progressBar.setVisibility(View.GONE);

                MainActivity.getInstance().databaseHelper.insertRecentPlace(new RecentSearchPlace(item.getName(), item.getLatitude(), item.getLongitude(), item.getAddress()));
                MainActivity.getInstance().showMapFragment(new RecentSearchPlace(item.getName(), item.getLatitude(), item.getLongitude(), item.getAddress()));
            }
        }
    };
    /**
     * When true, the catch in GeocoderTask.onPostExecute swallows the failure with no toast and
     * leaves its dialog as it is.
     */
    boolean suppressErrors = false;
    /**
     * Static, so every instance of this fragment shares it; onCreateView resets it to
     * SEARCH_NORMAL.
     */
    private static SearchMode currentMode = SearchMode.SEARCH_NORMAL;

    /**
     * The screen states applyMode knows; each decides which of the category bar, recent card and
     * result list are shown.
     */
    public enum SearchMode {
        SEARCH_POI_RESULT, SEARCH_AUTOCOMPLETE_RESULT, SEARCH_NORMAL
    }

    /**
     * Marks one of the three category buttons as selected and clears the other two: 1 is All, 2 is
     * Locality, 3 is Business, and any other value acts as All. Only 1 and 2 send an analytics
     * event, and this method changes the buttons alone, since onClick sets the filter.
     */
    public void selectCategory(int category){
        switch (category){
            case 1:
                allButton.setSelected(true);
                localityButton.setSelected(false);
                businessButton.setSelected(false);
                MainActivity.getInstance().tracker.send(new HitBuilders.EventBuilder().setCategory("Search Actions").setAction("Type").setLabel("All").build());
                break;
            case 2:
                allButton.setSelected(false);
                localityButton.setSelected(true);
                businessButton.setSelected(false);
                MainActivity.getInstance().tracker.send(new HitBuilders.EventBuilder().setCategory("Search Actions").setAction("Type").setLabel("Locality").build());
                break;
            case 3:
                allButton.setSelected(false);
                localityButton.setSelected(false);
                businessButton.setSelected(true);
                break;
                default:
                    allButton.setSelected(true);
                    localityButton.setSelected(false);
                    businessButton.setSelected(false);
                    break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search, container, false);
        // The helper must exist before getRecentPlaces is read further down.
        historyStore = new DatabaseHelper(getActivity());

        //admob banner ad
        adView = (AdView) view.findViewById(R.id.adView);
        // Runs after adView is looked up, because setupAds loads the banner into it.
        setupAds();

        // Construct a GoogleApiClient for the Places Geo Data API.
        apiClient = new GoogleApiClient.Builder(getActivity())
                .addApi(Places.GEO_DATA_API)
                .build();
        // connect returns before the connection is made; until it completes, fetchPredictions
        // finds the client unconnected and returns null.
        apiClient.connect();

        placesSearchLayout = (LinearLayout) view.findViewById(R.id.llMain_PlacesSearch);

        resultsList = (RecyclerView) view.findViewById(R.id.listview_SearchResult);
        resultsList.setHasFixedSize(true);
        resultsList.setLayoutManager(new LinearLayoutManager(getActivity()));
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getActivity()
                , DividerItemDecoration.VERTICAL);
        resultsList.addItemDecoration(itemDecoration);

        progressBar = (ProgressBar) view.findViewById(R.id.pb_PlacesSearch);
        searchResultLayout = (RelativeLayout) view.findViewById(R.id.rl_PlacesSearchResult);
        recentSearchCard = (CardView) view.findViewById(R.id.cv_recentSearchPlaces);
        categoryLayout = (LinearLayout) view.findViewById(R.id.ll_SearchCategory);
        mainLayout = (LinearLayout) view.findViewById(R.id.ll_searchMainLayout);
        allButton = (Button) view.findViewById(R.id.button_SearchAll);
        localityButton = (Button) view.findViewById(R.id.button_SearchLocality);
        businessButton = (Button) view.findViewById(R.id.button_SearchBusinessPlace);

        historyLayout = (RelativeLayout) view.findViewById(R.id.rl_HistoryPlacesSearch);
        historyList = (ListView) view.findViewById(R.id.listview_HistorySearchLocations);

        // The four views applyMode touches are all looked up above, so it can run here; the mode
        // is reset because the static field may still hold a mode from an earlier instance.
        currentMode = SearchMode.SEARCH_NORMAL;
        applyMode(currentMode);

        allButton.setOnClickListener(this);
        localityButton.setOnClickListener(this);
        businessButton.setOnClickListener(this);
        mainLayout.setOnClickListener(this);
        // Starts with All selected, which also sends the All analytics event; placeFilter stays
        // null, as it does for All.
        selectCategory(1);

        // The list is read once, here. The click handler below indexes this same snapshot, so its
        // positions match the adapter built from it.
        final ArrayList<RecentSearchPlace> recentPlaces = historyStore.getRecentPlaces();
        RecentPlacesAdapter historyAdapter = new RecentPlacesAdapter(getActivity(), recentPlaces);
        historyList.setAdapter(historyAdapter);

        searchView = (SearchView) view.findViewById(R.id.searchview);
        searchView.setQueryHint(getResources().getString(R.string.text_SearchHint));
        searchView.setOnSearchClickListener(this);
        searchView.setOnQueryTextListener(this);
        searchView.setOnCloseListener(this);
        // Opens the search field expanded rather than collapsed to an icon.
        searchView.setIconified(false);

        ((EditText) searchView.findViewById(R.id.search_src_text)).setHintTextColor(getResources().getColor(R.color.color_white));
        ((EditText) searchView.findViewById(R.id.search_src_text)).setTextColor(getResources().getColor(R.color.color_white));

        backArrow = (ImageView) view.findViewById(R.id.iv_back_arrow);
        backArrow.setOnClickListener(this);

        historyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A recent place is shown again without being inserted into history a second time.
                MainActivity.getInstance().showMapFragment(recentPlaces.get(position));
            }
        });
        return view;
    }


    @Override
    public void onClick(View v) {
            // Each category button first sets placeFilter and then reruns autocomplete on the
            // current query, so the results follow the new filter. Clicks from registered views
            // not listed here, such as the main layout or the search view's search button, fall
            // through and do nothing.
            switch (v.getId()) {
                case R.id.iv_back_arrow:
                    getActivity().onBackPressed();
                    break;
                case R.id.button_SearchAll:
                        selectCategory(1);
                        placeFilter = null;
                        searchAutocomplete();
                    break;
                case R.id.button_SearchLocality:
                        selectCategory(2);
                        placeFilter = new AutocompleteFilter.Builder()
                                .setTypeFilter(AutocompleteFilter.TYPE_FILTER_CITIES)
                                .build();
                    searchAutocomplete();
                    break;
                case R.id.button_SearchBusinessPlace:
                        selectCategory(3);
                        placeFilter = new AutocompleteFilter.Builder()
                                .setTypeFilter(AutocompleteFilter.TYPE_FILTER_ESTABLISHMENT)
                                .build();
                    searchAutocomplete();
                    break;
            }
    }


    @Override
    public boolean onClose() {
        // Returning false lets SearchView run its own default close handling.
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {

        // A null or blank query, such as "   ", shows a toast and is consumed without geocoding.
        if(query==null || query.trim().length()==0) {
            Toast.makeText(getActivity(), getString(R.string.text_search_name_error), Toast.LENGTH_SHORT).show();
            return true;
        }
        // A submit geocodes the whole text through GeocoderTask instead of using the autocomplete
        // list.
        new GeocoderTask().execute(query);
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        query = newText;
        // Autocomplete starts before the mode switch. The mode moves to SEARCH_AUTOCOMPLETE_RESULT
        // only when it is not already there, and empty text then returns it to SEARCH_NORMAL,
        // which also drops the results adapter.
        searchAutocomplete();
        if (currentMode != SearchMode.SEARCH_AUTOCOMPLETE_RESULT) {
            currentMode = SearchMode.SEARCH_AUTOCOMPLETE_RESULT;
            applyMode(currentMode);
        }
        if (newText.length() == 0) {
            currentMode = SearchMode.SEARCH_NORMAL;
            applyMode(currentMode);
        }
        // Returning false leaves SearchView to apply its default handling as well.
        return false;
    }

        /**
         * Starts a new AutocompleteTask only when the current query has at least three characters
         * after trimming: "ab " (two) does nothing, while " abc" starts a task with the untrimmed
         * text. Each call starts its own task, so several can be in flight while the user types.
         */
        public void searchAutocomplete() {

        if(query!=null && query.trim().length()>=3){
            new AutocompleteTask().execute(query);

        }
    }


    /**
     * Normal mode shows the recent-history card and empties the result list. POI and autocomplete
     * modes both show the list, but only autocomplete shows the category bar. POI mode also swaps
     * which menu item is visible and leaves the action bar title unchanged.
     */
    private void applyMode(SearchMode mode) {
        if (mode == SearchMode.SEARCH_NORMAL) {

            categoryLayout.setVisibility(View.GONE);
            recentSearchCard.setVisibility(View.VISIBLE);

            resultsList.setVisibility(View.GONE);
            // Clearing the adapter leaves the list empty the next time it is shown, until new
            // predictions arrive.
            resultsList.setAdapter(null);

            searchResultLayout.setVisibility(View.GONE);

            if (normalMenuItem != null) normalMenuItem.setVisible(true);
            if (resultMenuItem != null) resultMenuItem.setVisible(false);
            if (actionBar != null) actionBar.setDisplayShowTitleEnabled(false);
        } else if (mode == SearchMode.SEARCH_POI_RESULT) {

            categoryLayout.setVisibility(View.GONE);
            recentSearchCard.setVisibility(View.GONE);

            resultsList.setVisibility(View.VISIBLE);
            searchResultLayout.setVisibility(View.VISIBLE);

            if (normalMenuItem != null) normalMenuItem.setVisible(false);
            if (resultMenuItem != null) resultMenuItem.setVisible(true);
        } else if (mode == SearchMode.SEARCH_AUTOCOMPLETE_RESULT) {

            categoryLayout.setVisibility(View.VISIBLE);
            recentSearchCard.setVisibility(View.GONE);

            resultsList.setVisibility(View.VISIBLE);
            searchResultLayout.setVisibility(View.VISIBLE);

            if (normalMenuItem != null) normalMenuItem.setVisible(true);
            if (resultMenuItem != null) resultMenuItem.setVisible(false);
            if (actionBar != null) actionBar.setDisplayShowTitleEnabled(false);
        }
    }

    /**
     * Fetches place autocomplete predictions from the Places Geo Data API on a background thread
     * and shows them in the results list.
     **/
    public class AutocompleteTask extends AsyncTask<String, Void, ArrayList<AutocompleteItem>> {
        @Override
        protected void onPreExecute() {
            // The bar is hidden again in showPredictions, whatever the result.
            progressBar.setVisibility(View.VISIBLE);
        }
        @Override
        protected ArrayList<AutocompleteItem> doInBackground(String... params) {
            // Runs on a worker thread, which fetchPredictions needs because it blocks while
            // waiting for the reply.
            return fetchPredictions(params[0]);
        }

        @Override
        protected void onPostExecute(ArrayList<AutocompleteItem> list) {
            showPredictions(list);
        }

        /**
         * Runs on the main thread. A null list, from an unconnected client or a failed status,
         * only hides the bar and logs. Any non-null list, even an empty one, replaces the adapter
         * and moves to SEARCH_AUTOCOMPLETE_RESULT.
         */
        protected void showPredictions(ArrayList<AutocompleteItem> list)
        {
            progressBar.setVisibility(View.GONE);

            if(list!=null){
                SearchResultsAdapter resultsAdapter= new SearchResultsAdapter(getActivity(), list);
                resultsList.setHasFixedSize(true);
                resultsList.setLayoutManager(new LinearLayoutManager(getActivity()));
                resultsAdapter.setResultListener(resultListener);
                resultsList.setAdapter(resultsAdapter);
                currentMode = SearchMode.SEARCH_AUTOCOMPLETE_RESULT;
                applyMode(currentMode);
            }else{
                Log.e("ScreenShot", "Failed");
            }
        }

        /**
         * Runs fetchPredictions for the first query string.
         */
        protected ArrayList<AutocompleteItem> queryPredictions(String... query) {
            return fetchPredictions(query[0]);
        }

    }

        /**
         * Submits an autocomplete query to the Places Geo Data Autocomplete API.
        */
        public ArrayList<AutocompleteItem> fetchPredictions(CharSequence constraint) {
            // Returns null in two cases: the client is not connected yet, or the query status is
            // not a success. The request passes no bounds and uses placeFilter for the place type,
            // and it waits at most 60 seconds for the buffer.
            if (apiClient.isConnected()) {
                Log.i("Search Activity", "Starting autocomplete query for: " + constraint);
                // Submit the query to the autocomplete API and retrieve a PendingResult that will contain the results when the query completes.
                PendingResult<AutocompletePredictionBuffer> results = Places.GeoDataApi.getAutocompletePredictions(apiClient, constraint.toString(), null, placeFilter);
                // This method should have been called off the main UI thread.
                AutocompletePredictionBuffer autocompletePredictions = results.await(60, TimeUnit.SECONDS);
                // Confirm that the query completed successfully, otherwise return null
                final Status status = autocompletePredictions.getStatus();
                if (!status.isSuccess()) {
                    Log.e("Search Activity", "Error getting autocomplete prediction API call: " + status.toString());
                    autocompletePredictions.release();
                    return null;
                }
                Log.i("Search Activity", "Query completed. Received " + autocompletePredictions.getCount()+ " predictions." + "\n" + results.toString());
                // Copy the results into our own data structure, because we can't hold onto the buffer.
                // AutocompletePrediction objects encapsulate the API response (place ID and description).
                Iterator<AutocompletePrediction> iterator = autocompletePredictions.iterator();
                ArrayList<AutocompleteItem> resultList = new ArrayList<AutocompleteItem>(autocompletePredictions.getCount());
                while (iterator.hasNext()) {
                    // Only the place id, primary text and secondary text are copied. Passing null
                    // to the text getters means no style spans are applied.
                    AutocompletePrediction prediction = iterator.next();
                    // Get the details of this prediction and copy it into a new AutocompleteItem object.
                    resultList.add(new AutocompleteItem(prediction.getPlaceId(), prediction.getPrimaryText(null).toString(), prediction.getSecondaryText(null).toString()));
                    Log.e("place id", prediction.getPlaceId().toString() + " " + prediction.getFullText(null).toString() + " , " + prediction.getPrimaryText(null).toString() + " , " + prediction.getSecondaryText(null).toString());
                }
                // Release the buffer now that all data has been copied
                autocompletePredictions.release();
                return resultList;
            }
            Log.e("Search Activity", "Google API client is not connected for autocomplete query.");
            return null;
        }

        /**
         * Geocodes a submitted name with the platform Geocoder. A thrown IOException hands the
         * name to GeocodeTask, an empty result shows an alert, and a match is saved to history and
         * shown on the map.
         */
        public class GeocoderTask extends AsyncTask<String, Void, Void> {
            /**
             * Null marks a Geocoder failure and an empty list marks no match; onPostExecute
             * handles the two cases differently.
             */
            public List<Address> addresses;
            /**
             * The raw submitted text, used as the name of the place that is saved and shown.
             */
            String query;
            ProgressDialog progressDialog;

            @Override
            protected void onPreExecute() {
                progressDialog = new ProgressDialog(getActivity());
                progressDialog.setMessage(getResources().getString(R.string.text_ProgressBar_Searching));
                // The dialog cannot be cancelled, so it stays up until onPostExecute dismisses it.
                progressDialog.setCancelable(false);
                progressDialog.show();
            }

            @Override
            protected Void doInBackground(String... locationName) {
                Geocoder geocoder = new Geocoder(getActivity(), Locale.getDefault());
                try {
                    query = locationName[0];
                    // Asks for at most one result, so only the best match is ever used.
                    addresses = geocoder.getFromLocationName(query, 1);
                } catch (IOException e) {
                    e.printStackTrace();
                    addresses = null;
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {

                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                    if (addresses == null) {
                        // Geocoder failed: fall back to the web geocoding service
                        String query = URLEncoder.encode(this.query);
                        // The local encoded copy shadows the field: the URL gets the encoded text,
                        // while the raw field goes to GeocodeTask as the display name. The reply
                        // language follows the device locale, so a French default locale adds
                        // language=fr.
                        String url = PlacesConstants.baseUrl() + "/maps/api/geocode/json?sensor=false" + "&language=" + Locale.getDefault().getLanguage() + "&address=" + query;
                        new GeocodeTask().execute(url, this.query);
                    } else if (addresses.size() > 0) {
                        // The first two address lines are joined with ", ", for example "1 Main
                        // St" and "Springfield" become "1 Main St, Springfield"; a lone first line
                        // stands alone.
                        String address = addresses.get(0).getAddressLine(0) + (addresses.get(0).getMaxAddressLineIndex() > 0 ? ", " + addresses.get(0).getAddressLine(1) : "");
                        // adCounter in MainActivity goes up by one for each geocode that reaches
                        // the map, here and in GeocodeTask.
                        MainActivity.getInstance().adCounter++;
                        MainActivity.getInstance().databaseHelper.insertRecentPlace(new RecentSearchPlace(query, addresses.get(0).getLatitude() + "", addresses.get(0).getLongitude() + "", address));
                        MainActivity.getInstance().showMapFragment(new RecentSearchPlace(query, addresses.get(0).getLatitude() + "", addresses.get(0).getLongitude() + "", address));

                    } else {
                        alertHelper.showAlert(getActivity(), getResources().getString(R.string.text_Title_Info), getResources().getString(R.string.text_Search_WrongPlace), false);
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                } catch (Exception e) {
                    // Any exception in this method, from building the URL to showing the map, ends
                    // in the network error toast unless suppressErrors is set.
                    if (!suppressErrors) {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        Toast.makeText(getActivity(), getResources().getString(R.string.text_Search_NetworkError), Toast.LENGTH_LONG).show();
                        e.printStackTrace();
                    }
                }
            }
        }

        /**
         * The web geocoding fallback: params[0] is the request URL and params[1] is the name to
         * save and show. The reply text is parsed as JSON on the main thread, in showResult.
         */
        public class GeocodeTask extends AsyncTask<String, Void, Void> {
            ProgressDialog progressDialog;
            String address;
            String response;

            @Override
            protected void onPreExecute() {
                progressDialog = new ProgressDialog(getActivity());
                progressDialog.setMessage(getResources().getString(R.string.text_ProgressBar_Searching));
                progressDialog.setCancelable(false);
                progressDialog.show();
            }

            @Override
            protected Void doInBackground(String... params) {
                try {
                    address = params[1];
                    // If the download throws, response stays null and showResult shows the network
                    // error toast.
                    response = new TextDownloader(params[0]).fetch();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                showResult();
            }

            protected void showResult() {
                if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
                if (this.response == null) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.text_Search_NetworkError), Toast.LENGTH_LONG).show();
                } else
                    try {
                        JSONObject response = new JSONObject(this.response);

                        // Any status other than NOT_FOUND and ZERO_RESULTS is taken as a match,
                        // and results[0].geometry.location supplies lat and lng. If that first
                        // entry or one of its fields is missing, the JSONException leads to the
                        // wrong-place alert below.
                        if (!response.getString("status").equals("NOT_FOUND") && !response.getString("status").equals("ZERO_RESULTS")) {
                            double longitude =
                                    ((JSONArray) response.get("results")).getJSONObject(0).getJSONObject("geometry").getJSONObject("location").getDouble("lng");
                            double latitude =
                                    ((JSONArray) response.get("results")).getJSONObject(0).getJSONObject("geometry").getJSONObject("location").getDouble("lat");
                            String formattedAddress = ((JSONArray) response.get("results")).getJSONObject(0).getString("formatted_address");

                            if (progressDialog != null && progressDialog.isShowing())
                                progressDialog.dismiss();
                            // The history write that follows goes through the fragment's
                            // historyStore, not the MainActivity helper used by the other paths.
                            MainActivity.getInstance().adCounter++;
                            //put search data to database
                            historyStore.insertRecentPlace(new RecentSearchPlace(address, latitude + "", longitude + "", formattedAddress));
                            MainActivity.getInstance().showMapFragment(new RecentSearchPlace(address, latitude + "", longitude + "", formattedAddress));
                        } else
                            alertHelper.showAlert(getActivity(), getResources().getString(R.string.text_Title_Info), "Address not found. Please try again!!!", false);


                    } catch (JSONException e) {
                        e.printStackTrace();
                        alertHelper.showAlert(getActivity(), getResources().getString(R.string.text_Title_Info), getResources().getString(R.string.text_Search_WrongPlace), false);
                    }
            }
        }



        /**
         * Hides the keyboard when the fragment stops, as onPause also does.
         */
        @Override
        public void onStop(){
            super.onStop();
            MainActivity.getInstance().hideKeyboard();
        }
// AdMob
        private void setupAds() {
            // Initializes the Mobile Ads SDK with the app id from resources and loads one banner
            // request. The listener makes the banner visible only after it loads, and sends an
            // analytics event labelled Search for each load, failure and click.
            MobileAds.initialize(getActivity(), getResources().getString(R.string.admob_app_id));

            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("2C2AAF441428FF3848B8640072BA6B7C")
                    .build();
            adView.loadAd(adRequest);
            adView.setAdListener(new AdLoadListener(getActivity()) {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    adView.setVisibility(View.VISIBLE);
                    MainActivity.getInstance().tracker.send(new HitBuilders.EventBuilder()
                            .setCategory(AppNameHelper.getAppName(MainActivity.getInstance()) + "(AdMob Actions)")
                            .setAction("Shown (BannerAd)")
                            .setLabel("Search")
                            .build());
                }

                @Override
                public void onAdOpened() {
                }

                @Override
                public void onAdFailedToLoad(int error) {
                    super.onAdFailedToLoad(error);
                    MainActivity.getInstance().tracker.send(new HitBuilders.EventBuilder()
                            .setCategory(AppNameHelper.getAppName(MainActivity.getInstance()) + "(AdMob Actions)")
                            .setAction("Failed (BannerAd)")
                            .setLabel("Search")
                            .build());
                }

                @Override
                public void onAdClosed() {
                }

                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                    MainActivity.getInstance().tracker.send(new HitBuilders.EventBuilder()
                            .setCategory(AppNameHelper.getAppName(MainActivity.getInstance()) + "(AdMob Actions)")
                            .setAction("Click (BannerAd)")
                            .setLabel("Search")
                            .build());
                }
            });

        }

        @Override
        public void onPause(){
            // The banner is paused before the superclass call here and resumed after it in
            // onResume.
            if(adView!=null)
                adView.pause();
            super.onPause();
            MainActivity.getInstance().hideKeyboard();
        }

        @Override
        public void onResume(){
            super.onResume();
            if(adView!=null)
                adView.resume();
        }

        @Override
        public void onDestroyView() {
            // The client made for this view in onCreateView is disconnected with the view.
            apiClient.disconnect();
            super.onDestroyView();
        }

        @Override
        public void onDestroy() {
            // Frees the banner when the fragment itself is destroyed, after onDestroyView has
            // already disconnected the client.
            if(adView!=null)
                adView.destroy();
            super.onDestroy();
        }
    }
