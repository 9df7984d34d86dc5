/*
 * Shows a search panel over the map. Typed text is passed to the adapter as a live query, and an
 * empty input shows recent history read from RlDbProvider. Picking an entry by tap, the search
 * button or the keyboard Go action leads to openLocationFromASearchEntry. That method either
 * geocodes a place suggestion through the Places client or selects a measurement already loaded on
 * the map, then records the entry in history and removes the fragment. The Places client is built
 * on resume and given to the adapter once connected. The adapter loses it again if the connection
 * fails or is suspended.
 */
package com.almefen.gps.navigation.map.location.route.measurement.views.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.DataSetObserver;
import android.location.Geocoder;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.GestureDetectorCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.almefen.gps.navigation.map.location.route.R;
import com.almefen.gps.navigation.map.location.route.measurement.Data;
import com.almefen.gps.navigation.map.location.route.measurement.Layers;
import com.almefen.gps.navigation.map.location.route.measurement.db.RlDbProvider;
import com.almefen.gps.navigation.map.location.route.measurement.db.realm.model.MeasurementModelInterface;
import com.almefen.gps.navigation.map.location.route.measurement.db.realm.model.RlSearchModel;
import com.almefen.gps.navigation.map.location.route.measurement.farmis_utils.network.Network;
import com.almefen.gps.navigation.map.location.route.measurement.search.SearchAdapter;
import com.almefen.gps.navigation.map.location.route.measurement.search.SearchUtils;
import com.almefen.gps.navigation.map.location.route.measurement.states.map_states.MeasureSelectedState;
import com.almefen.gps.navigation.map.location.route.measurement.states.map_states.PoiSelectedState;
import com.almefen.gps.navigation.map.location.route.measurement.utils.Camera;

import java.util.Iterator;
import java.util.UUID;

public class FragmentSearch extends Fragment implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    public static final String TAG = FragmentSearch.class.getSimpleName();

    /* Search history settings */
    public static final int MIN_SEARCH_HISTORY_ENTRY_LIMIT = 10;
    /**
     * Number of history entries requested when the list is expanded. The collapsed list requests
     * MIN_SEARCH_HISTORY_ENTRY_LIMIT entries, and the toggle button shows only when more than that
     * minimum is stored.
     */
    public static final int MAX_SEARCH_HISTORY_ENTRY_LIMIT = 100;

    /**
     * Passed to the adapter as its bounds when the adapter is constructed in onCreateView.
     */
    private static final LatLngBounds BOUNDS = new LatLngBounds(new LatLng(-180, 180), new LatLng(180, -180));

    public TextView mEmptyView;
    public EditText mSearchInput;
    public TextView mSearchListLabel;
    /**
     * Created in onCreateView. onStart, onResume and the connection callbacks dereference it, so
     * they rely on the view having been created first.
     */
    public SearchAdapter mSearchAdapter;
    public Button mHistorySizeControlButton;

    /**
     * Null until the first onResume builds it, and disconnected in onDestroy. Because the instance
     * is retained, it outlives recreated views and adapters.
     */
    protected GoogleApiClient googleApiClient;

    private ImageButton mBackButton;
    private ImageButton mSearchButton;
    private ListView mSearchList;

    // Toggle state of the history size button; onStart resets it to the short list.
    private boolean areMoreEntriesShown = false;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A retained instance keeps googleApiClient and areMoreEntriesShown across configuration
        // changes, while this method still rebuilds the views and a new adapter each time.
        setRetainInstance(true);
        View v = inflater.inflate(R.layout.fragment_search, container, false);

        // The root view consumes every touch, and a confirmed single tap on the background closes
        // the panel.
        v.setOnTouchListener(new CloseGestureHandler());

        mBackButton = v.findViewById(R.id.button_back_arrow);
        mSearchInput = v.findViewById(R.id.input_search);
        mSearchButton = v.findViewById(R.id.button_search);
        mSearchListLabel = v.findViewById(R.id.text_search_title);
        mSearchList = v.findViewById(R.id.list_search);
        mEmptyView = v.findViewById(android.R.id.empty);
        mHistorySizeControlButton = v.findViewById(R.id.button_history_size_control);

        // Attach callbacks
        mBackButton.setOnClickListener(new View.OnClickListener() {
          @Override
            public void onClick(View view) {
                closeSearchFragment();
            }
        });

        // The handler registers itself as text, editor-action and key listener on the input, so no
        // reference to it is kept here.
        new SearchInputHandler(mSearchInput);
        mSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mode 1: search results are shown
                if (mSearchAdapter.getMode() == 1) commitSearchQuery();
            }
        });

        // The adapter starts without a client. onResume or onConnected supplies it once a
        // connection exists.
        mSearchAdapter = new SearchAdapter(requireActivity(), 0, BOUNDS, null);
        mSearchAdapter.registerDataSetObserver(new DataSetObserver() {
            // Runs after every change or invalidation of the adapter data. In history mode the
            // size button shows only when more than 10 entries are stored: with 12 stored it
            // becomes visible, and with 10 it is hidden. In search-result mode it is always
            // hidden.
            private void performActionsWhenEmpty() {
                // Mode 0: search history is shown
                if (mSearchAdapter.getMode() == 0) {
                    // This counts every stored entry, not just the shown ones, so the button stays
                    // visible after the list is expanded to up to 100 entries.
                    long numberOfEntries = RlDbProvider.INSTANCE.getSearchEntryCount();
                    if (numberOfEntries > FragmentSearch.MIN_SEARCH_HISTORY_ENTRY_LIMIT &&
                            mHistorySizeControlButton.getVisibility() != View.VISIBLE) {
                        mHistorySizeControlButton.setVisibility(View.VISIBLE);
                    } else if (numberOfEntries <= FragmentSearch.MIN_SEARCH_HISTORY_ENTRY_LIMIT &&
                            mHistorySizeControlButton.getVisibility() == View.VISIBLE) {
                        mHistorySizeControlButton.setVisibility(View.GONE);
                    }
                } else if (mHistorySizeControlButton.getVisibility() == View.VISIBLE) {
                    mHistorySizeControlButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void onChanged() {
                super.onChanged();
                performActionsWhenEmpty();
            }

            @Override
            public void onInvalidated() {
                super.onInvalidated();
                performActionsWhenEmpty();
            }
        });
        mSearchList.setAdapter(mSearchAdapter);
        mSearchList.setEmptyView(mEmptyView);
        mSearchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                openLocationFromASearchEntry(mSearchAdapter.getItem(i));
            }
        });
        mHistorySizeControlButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag records the current state, not the next one. From collapsed, a click
                // sets the label to show less, loads up to 100 entries, and then flips the flag to
                // true.
                if (areMoreEntriesShown) {
                    mHistorySizeControlButton.setText(R.string.action_show_more);
                    mSearchAdapter.displaySearchHistory(RlDbProvider.INSTANCE.getSearchEntries(
                            FragmentSearch.MIN_SEARCH_HISTORY_ENTRY_LIMIT));
                } else {
                    mHistorySizeControlButton.setText(R.string.action_show_less);
                    mSearchAdapter.displaySearchHistory(RlDbProvider.INSTANCE.getSearchEntries(
                            FragmentSearch.MAX_SEARCH_HISTORY_ENTRY_LIMIT));
                }
                areMoreEntriesShown = !areMoreEntriesShown;
            }
        });

        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each time the fragment starts, the short history is reloaded and the toggle reset, even
        // if the list was expanded before it stopped.
        mSearchAdapter.displaySearchHistory(RlDbProvider.INSTANCE.getSearchEntries(MIN_SEARCH_HISTORY_ENTRY_LIMIT));
        areMoreEntriesShown = false;
        mHistorySizeControlButton.setText(R.string.action_show_more);
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onStop() {
        super.onStop();
        InputMethodManager imm = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard that onResume opened, so it does not stay up after the panel closes.
        imm.hideSoftInputFromWindow(mSearchInput.getWindowToken(), 0);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (googleApiClient != null) googleApiClient.disconnect();
        super.onDestroy();
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onResume() {
        super.onResume();
        // There are three cases. With no client, one is built and connects asynchronously, and
        // onConnected then hands it over. With a client already connected, such as a retained
        // instance whose adapter was recreated, it is handed over at once. With a client still
        // connecting, nothing is done until onConnected.
        if (googleApiClient == null) rebuildGoogleApiClient();
        else if (googleApiClient.isConnected()) mSearchAdapter.setGoogleApiClient(googleApiClient);

        mSearchInput.requestFocus();
        InputMethodManager imm = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Focus is requested first so the toggled keyboard targets the search input.
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    private void rebuildGoogleApiClient() {
        // Only connection callbacks are registered here. connect returns immediately, and the
        // outcome arrives in onConnected or onConnectionSuspended.
        googleApiClient = new GoogleApiClient.Builder(getContext())
                .addConnectionCallbacks(this)
                .addApi(Places.GEO_DATA_API)
                .build();

        googleApiClient.connect();
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        Log.i(TAG, "GoogleApiClient connected.");
        mSearchAdapter.setGoogleApiClient(googleApiClient);
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        Log.e(TAG, "onConnectionFailed: ConnectionResult.getErrorCode() = " + connectionResult.getErrorCode());

        Toast.makeText(getContext(), getContext().getString(R.string.error_failed_to_connect_to_google_api), Toast.LENGTH_SHORT).show();
        // Clearing the adapter's client keeps it from using a client that cannot serve requests.
        mSearchAdapter.setGoogleApiClient(null);
    }

    @Override
    public void onConnectionSuspended(int cause) {
        Log.e(TAG, "GoogleApiClient connection suspended.");
        mSearchAdapter.setGoogleApiClient(null);
    }

    /**
     * Saves the given search entry and limits the number of kept search
     * entries.
     */
    public void recordSearchEntry(RlSearchModel searchModel) {
        // Trimming runs after adding, so the new entry is counted in the trim.
        RlDbProvider.INSTANCE.addSearchEntry(searchModel);
        RlDbProvider.INSTANCE.trimSearchEntryOverflow();
    }

    /**
     * Returns the loaded measurement whose id matches the entry's place id and whose
     * type is the given one, or null if there is none.
     */
    private MeasurementModelInterface findMeasurement(RlSearchModel searchModel, int placeType) {
        // Linear scan over every loaded measurement, and the first match on both id and type wins.
        Iterator<MeasurementModelInterface> iterator = Data.getInstance().getMeasurements().iterator();
        while (iterator.hasNext()) {
            MeasurementModelInterface measurement = iterator.next();
            // The place id is stored as text and parsed as a decimal long: id "42" matches
            // measurement 42. Long.valueOf throws NumberFormatException for non-numeric text. This
            // method is only called for types 1, 2 and 4.
            if (measurement.getId() == Long.valueOf(searchModel.getPlaceId()).longValue()
                    && placeType == measurement.getType()) {
                return measurement;
            }
        }
        return null;
    }

    @SuppressLint("WrongConstant")
    public void openLocationFromASearchEntry(final RlSearchModel searchModel) {
        int placeType = searchModel.getPlaceType();
        // Type 5: place suggestion, recorded only once its coordinates are known
        if (placeType == 5) {
            // The geocoder check comes before the network check, so a device without a geocoder
            // gets that error even when offline.
            if (!Geocoder.isPresent()) {
                Toast.makeText(getContext(), R.string.error_no_geocoder, Toast.LENGTH_LONG).show();
            } else if (Network.isNetworkConnected(getContext())) {
                // The lookup is asynchronous, and only the callback that carries coordinates is
                // acted on.
                SearchUtils.getPlace(searchModel.getPlaceId(), mSearchAdapter.getGoogleApiClient(), new SearchUtils.OnGeocodingResultListener() {
                    @Override
                    public void onGeocodingResult(String place) {
                        // Nothing to do here
                    }

                    @Override
                    public void onReverseGeocodingResult(LatLng position) {
                        // The entry is recorded only after coordinates are stored in it, so
                        // history entries of this type always carry a position. A null position
                        // leaves the panel open with an error.
                        if (position != null) {
                            Camera.centerPoint(Data.getInstance().getMap(), position, 2);
                            searchModel.setPlaceCoordinates(position);
                            recordSearchEntry(searchModel);
                            closeSearchFragment();
                        } else {
                            showGeocodingError();
                        }
                    }
                });
            } else {
                Toast.makeText(getContext(), R.string.no_connection, Toast.LENGTH_LONG).show();
            }
            // The suggestion branch never falls through to the measurement switch below.
            return;
        }

        // The layer set may be null. Visibility changes are then skipped, but selection still
        // proceeds.
        Layers mapLayers = FragmentMapStatesBase.getMapLayers();
        switch (placeType) {
            case 4:
                // The layer is made visible before the item is selected, so the selected point can
                // be seen.
                if (mapLayers != null)
                    mapLayers.setLayerVisibility("pois_layer", true);

                MeasurementModelInterface poi = findMeasurement(searchModel, placeType);
                if (poi == null) {
                    Toast.makeText(getContext(), R.string.searching_element_not_found_in_map, Toast.LENGTH_LONG).show();
                    return;
                }
                // Entering the selected state first, then opening the marker's info window and
                // moving the camera to the first coordinate, brings the point into view.
                Data.getInstance().getMapStatesController().setCurrentState(new PoiSelectedState(poi));

              ((Marker) poi.getHelper().getShape().getMarkers().get(0)).showInfoWindow();
                // The first stored coordinate is used as the point's position.
                Camera.toPoint(Data.getInstance().getMap(), (LatLng) poi.getCoordinateList().get(0),
                        1);

                break;
            case 1:
                if (mapLayers != null)
                    mapLayers.setLayerVisibility("distances_layer", true);

                MeasurementModelInterface distance = findMeasurement(searchModel, placeType);
                if (distance == null) {
                    Toast.makeText(getContext(), R.string.searching_element_not_found_in_map, Toast.LENGTH_LONG).show();
                    return;
                }
                // A distance and an area both use MeasureSelectedState, and the camera is fitted
                // to the shape's points.
                Data.getInstance().getMapStatesController().setCurrentState(new MeasureSelectedState(distance));

                Camera.toMeasure(Data.getInstance().getMap(), distance.getHelper().getShape().getPoints(),
                        1);

                break;
            case 2:
                if (mapLayers != null)
                    mapLayers.setLayerVisibility("areas_layer", true);

                MeasurementModelInterface area = findMeasurement(searchModel, placeType);
                if (area == null) {
                    Toast.makeText(getContext(), R.string.searching_element_not_found_in_map, Toast.LENGTH_LONG).show();
                    return;
                }
                Data.getInstance().getMapStatesController().setCurrentState(new MeasureSelectedState(area));

                Camera.toMeasure(Data.getInstance().getMap(), area.getHelper().getShape().getPoints(),
                        1);
                break;
            default:
                // Any other type, including an unrecognised value, is reported as not found and is
                // not recorded.
                Toast.makeText(getContext(), R.string.searching_element_not_found_in_map, Toast.LENGTH_LONG).show();
                return;
        }

        // Measurement types 1, 2 and 4 reach this point only when findMeasurement found the
        // measurement and it was selected; a missing measurement or an unknown type returns
        // before recording.
        recordSearchEntry(searchModel);
        closeSearchFragment();
    }

    /**
     * The first adapter item takes priority. Only when there are no results and the input is
     * non-empty is a new type-5 suggestion made. Its id is the hex form of a random UUID's high 64
     * bits, and its name is the input text. False means nothing was opened, and onEditorAction
     * passes that value back to the editor.
     */
    public boolean commitSearchQuery() {
        RlSearchModel searchEntry;
        if (mSearchAdapter.getCount() > 0) {
            searchEntry = mSearchAdapter.getItem(0);
        } else if (!TextUtils.isEmpty(mSearchInput.getText())) {
            searchEntry = new RlSearchModel(5,
                    Long.toHexString(UUID.randomUUID().getMostSignificantBits()),
                    mSearchInput.getText().toString());
        } else {
            return false;
        }

        openLocationFromASearchEntry(searchEntry);
        return true;
    }

    /**
     * Removes only this fragment, with the enter and exit animations, through a commit that runs
     * asynchronously on the main thread.
     */
    public void closeSearchFragment() {
        FragmentManager fm = requireActivity().getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.setCustomAnimations(R.anim.search_fragment_transition_in, R.anim.search_fragment_transition_out);
        ft.remove(this).commit();
    }

    /**
     * Callable from any thread. requireActivity throws IllegalStateException once the fragment is
     * detached, and the catch turns that into a printed stack trace instead of a crash.
     */
    public void showGeocodingError() {
        try {
            requireActivity().runOnUiThread(new Runnable() {
                @SuppressLint("WrongConstant")
                @Override
                public void run() {
                    Toast.makeText(getContext(), R.string.error_retrieving_coordinates,
                            Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public GoogleApiClient getGoogleApiClient() {
        return googleApiClient;
    }

    /**
     * Keeps the adapter mode, list title and empty-view text in step with the input, and maps the
     * Go action and back key to search actions.
     */
    private class SearchInputHandler implements TextWatcher, TextView.OnKeyListener,
            TextView.OnEditorActionListener {

        /**
         * With a threshold of zero, any non-empty text starts a search and clearing the input
         * returns to history.
         */
        public static final int MIN_SEARCH_QUERY_LENGTH = 0;

        /**
         * Creates a new SearchInputHandler, attached to the EditText
         * supplied as parameter
         */
        SearchInputHandler(EditText searchInput) {
            searchInput.addTextChangedListener(this);
            searchInput.setOnEditorActionListener(this);
            searchInput.setOnKeyListener(this);
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            // unused
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            // unused
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // A single character, such as "a" with length 1, already exceeds the threshold and
            // starts a search. The labels switch to result wording.
            if (editable.length() > MIN_SEARCH_QUERY_LENGTH) {
                mSearchAdapter.searchFor(editable.toString());
                mSearchListLabel.setText(R.string.search_results);
                mEmptyView.setText(R.string.no_search_results);
            } else {
                // Mode 0 puts the adapter back on history. Through the data observer, that also
                // decides whether the size button shows.
                mSearchAdapter.changeMode(0);
                mSearchListLabel.setText(R.string.search_history);
                mEmptyView.setText(R.string.no_last_searches);
            }
        }

        @Override
        @SuppressLint("WrongConstant")
        public boolean onEditorAction(TextView editText, int actionId, KeyEvent event) {
            // Handle only the Go action
            if (actionId == EditorInfo.IME_ACTION_GO) {
                // In history mode Go only hides the keyboard and returns false.
                if (mSearchAdapter.getMode() == 1) {
                    return commitSearchQuery();
                } else {
                    InputMethodManager imm = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mSearchInput.getWindowToken(), 0);
                }
            }
            return false;
        }

        @Override
        public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
            // Only the release of the back key is handled: focus is cleared and the event
            // consumed. The key-down event and other keys pass on.
            if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    view.clearFocus();
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Detects, discriminates and takes action on gestures
     * performed on the fragment.
     */
    private class CloseGestureHandler extends GestureDetector.SimpleOnGestureListener
            implements View.OnTouchListener {
        /**
         * Turns the raw touches forwarded by onTouch into gesture callbacks on this listener.
         */
        private GestureDetectorCompat mDetector;

        CloseGestureHandler() {
            // The application context is used for the detector, while this listener handles the
            // callbacks.
            mDetector = new GestureDetectorCompat(requireActivity().getApplicationContext(), this);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // Only a confirmed single tap closes the panel. A tap that turns out to be the start
            // of a double tap does not.
            closeSearchFragment();
            return true;
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // Returning true for every event, including the first down, keeps the rest of the
            // gesture coming to this view. The detector needs those events to confirm a single
            // tap.
            mDetector.onTouchEvent(event);
            return true;
        }
    }
}
