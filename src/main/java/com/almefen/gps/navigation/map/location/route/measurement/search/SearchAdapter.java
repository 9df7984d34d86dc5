/*
 * Backs a search list that shows either saved history entries or fresh search results, and mMode
 * decides which of the two the adapter will accept. showSearchHistory and showSearchResults each
 * replace the adapter's contents only when mMode matches, so the mode has to change before data is
 * pushed. Searching runs through the Filter returned by getFilter. Its performFiltering collects
 * stored measurements that match the text, then blocks on place autocomplete predictions, and
 * publishResults hands the combined list to showSearchResults. Automatic change notification is
 * off, so each content change is followed by an explicit notify call.
 */
package com.almefen.gps.navigation.map.location.route.measurement.search;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.AutocompletePrediction;
import com.google.android.gms.location.places.AutocompletePredictionBuffer;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.model.LatLngBounds;
import com.almefen.gps.navigation.map.location.route.R;
import com.almefen.gps.navigation.map.location.route.measurement.db.RlDbProvider;
import com.almefen.gps.navigation.map.location.route.measurement.db.realm.model.RlSearchModel;
import com.almefen.gps.navigation.map.location.route.measurement.farmis_utils.network.Network;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class SearchAdapter extends ArrayAdapter<RlSearchModel> implements Filterable{
    public static final String TAG = SearchAdapter.class.getSimpleName();

    /**
     * Mode values checked by the show methods and by getView, which shows the date row only in
     * history mode.
     */
    public static final int MODE_HISTORY = 0;
    public static final int MODE_RESULTS = 1;

    @IntDef({MODE_HISTORY, MODE_RESULTS})
    public @interface OperationMode {
    }

    /* Instance variables */
    private LayoutInflater mInflater;
    /**
     * Held only while connected; null means autocomplete is skipped and searches return stored
     * measurements alone.
     */
    private GoogleApiClient mGoogleApiClient;
    /**
     * mPlaceFilter and mBounds are passed unchanged to each autocomplete request; setBounds can
     * change the bounds between searches.
     */
    private AutocompleteFilter mPlaceFilter;
    private LatLngBounds mBounds;
    private int mMode;
    private List<RlSearchModel> mSearchHistoryList;


    /**
     * Builds the adapter, then stores the client, which is kept only if it is already connected.
     */
    public SearchAdapter(Context context, @OperationMode int mode, GoogleApiClient apiClient, LatLngBounds bounds, AutocompleteFilter filter) {
        this(context, mode, bounds, filter);
        setGoogleApiClient(apiClient);
    }

    @SuppressLint("WrongConstant")
    public SearchAdapter(Context context, @OperationMode int mode, LatLngBounds bounds, AutocompleteFilter filter) {
        // Resource id 0 is passed because getView inflates its own row layout.
        super(context, 0);
        mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mBounds = bounds;
        mPlaceFilter = filter;
        // changeMode runs before notifications are turned off; the list is still empty at this
        // point either way.
        changeMode(mode);
        // With automatic notification off, clear and addAll do not notify, so the show methods
        // call notifyDataSetChanged or notifyDataSetInvalidated themselves.
        setNotifyOnChange(false);
    }

    /**
     * Switching to results mode clears and invalidates the list, because null results are shown as
     * empty. Any other value is treated as history mode and reloads the stored history list.
     */
    public void changeMode(@OperationMode int mode) {
        setMode(mode);
        switch (mode) {
            case MODE_RESULTS:
                showSearchResults(null);
                break;
            default:
                showSearchHistory();
        }
    }

    /* Displays search adapter with history data */
    public void displaySearchHistory(List<RlSearchModel> history) {
        // The mode is set first because showSearchHistory does nothing outside history mode.
        setMode(MODE_HISTORY);
        setSearchHistoryList(history);
        showSearchHistory();
    }

    /* Returns a filter that queries stored measurements and the autocomplete API */
    @NonNull
    @Override
    public Filter getFilter() {
        // A new Filter is built on each call; Filter runs performFiltering on a worker thread and
        // publishResults on the main thread.
        return new Filter() {
            @Override
            public FilterResults performFiltering(CharSequence constraint) {
                List<RlSearchModel> filterData = new ArrayList<>();
                // An empty or null query yields an empty list with count 0, which in results mode
                // clears the displayed rows.
                if (!TextUtils.isEmpty(constraint)) {
                    // Stored measurements come first in the combined list, followed by
                    // autocomplete entries.
                    List<RlSearchModel> dbEntries = RlDbProvider.INSTANCE.getMeasurementsAsSearchEntries(constraint.toString());
                    filterData.addAll(dbEntries);
                    List<RlSearchModel> apiEntries = performAutocompletion(constraint);
                    filterData.addAll(apiEntries);
                }
                FilterResults results = new FilterResults();
                results.values = filterData;
                results.count = filterData.size();
                return results;
            }

            @Override
            public void publishResults(CharSequence constraint, FilterResults results) {
                //noinspection unchecked
                showSearchResults((List<RlSearchModel>) results.values);
            }
        };
    }

    public GoogleApiClient getGoogleApiClient() {
        return mGoogleApiClient;
    }

    public int getMode() {
        return mMode;
    }

    public List<RlSearchModel> getSearchHistoryList() {
        return mSearchHistoryList;
    }

    /* Binds a search entry to its row view */
    @SuppressLint("WrongConstant")
    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        // Rows are recycled: a row is inflated only when no convertView is offered.
        if (convertView == null) convertView = mInflater.inflate(R.layout.list_item_search, parent, false);
        RlSearchModel model = getItem(position);
        if (model != null) {
            ImageView icon = (ImageView) convertView.findViewById(R.id.image_icon);
            TextView description = (TextView) convertView.findViewById(R.id.text_description);
            TextView date = (TextView) convertView.findViewById(R.id.text_date);
            // Place type selects the icon: 1 distance, 2 area, 4 point of interest, 5 globe. Any
            // other type leaves the icon view as it was.
            int image = 0;
            if (model.getPlaceType() == 2) {
                image = R.drawable.area;
                icon.setImageResource(image);
            } else if (model.getPlaceType() == 1) {
                image = R.drawable.distance;
                icon.setImageResource(image);
            } else if (model.getPlaceType() == 4) {
                image = R.drawable.poi_24_black;
                icon.setImageResource(image);
            } else if (model.getPlaceType() == 5) {
                image = R.drawable.globe;
                icon.setImageResource(image);
            }

            description.setText(model.getDescription());
            if (mMode == MODE_HISTORY) {
                // The timestamp is read as milliseconds since the epoch and rendered in the medium
                // date format of the device locale.
                String dateTime = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault()).format(new Date(model.getTimestamp()));
                date.setText(dateTime);
                date.setVisibility(View.VISIBLE);
            } else {
                date.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    /* Returns AutocompletePrediction results from geo data API */
    @SuppressLint("WrongConstant")
    public List<RlSearchModel> performAutocompletion(CharSequence constraint) {
        List<RlSearchModel> itemList = new ArrayList<>();
        // Without a connected client, a Geocoder backend or a network connection, an empty list is
        // returned and only a log line is written.
        if (mGoogleApiClient == null || !Geocoder.isPresent() || !Network.isNetworkConnected(getContext())) {
            Log.e(TAG, "Google API client is not connected for autocomplete query.");
        } else {
            Log.i(TAG, "Starting autocomplete query for: " + constraint);
            PendingResult<AutocompletePredictionBuffer> results = Places.GeoDataApi.getAutocompletePredictions(mGoogleApiClient, constraint.toString(),
                    mBounds, mPlaceFilter);
            // Blocks the calling filter thread for up to 60 seconds while the request completes.
            AutocompletePredictionBuffer autoCompletePredictions = results.await(60, TimeUnit.SECONDS);
            try {
                final Status status = autoCompletePredictions.getStatus();
                // A failed status returns the empty list; the finally block still releases the
                // buffer.
                if (status != null && !status.isSuccess()) {
                    Log.e(TAG, "Error getting autocomplete prediction API call: " + status.toString());
                    // The filter runs on a worker thread: the toast is shown on the main thread.
                    new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(getContext(), "Error contacting API: " + status.toString(), Toast.LENGTH_SHORT).show());
                    return itemList;
                }
                Log.i(TAG, "Query completed. Received " + autoCompletePredictions.getCount() + " predictions.");
                for (AutocompletePrediction prediction : autoCompletePredictions) {
                    // Each prediction becomes a type 5 entry, drawn with the globe icon, with an
                    // empty string when there is no place id.
                    itemList.add(new RlSearchModel(5, prediction.getPlaceId() != null ? prediction.getPlaceId() : "",
                            prediction.getFullText(null).toString()));
                }
            } finally {
                // The buffer is released after reading; the models hold only strings taken from
                // it.
                autoCompletePredictions.release();
            }
            return itemList;
        }
        return itemList;
    }

    public void searchFor(String searchText) {
        // Results mode is set before filtering so that publishResults is allowed to display the
        // results.
        setMode(MODE_RESULTS);
        getFilter().filter(searchText);
    }

    /* Searches without switching the display mode */
    public void searchForInBackground(String searchText) {
        // The mode is left as it is, so results appear only if the adapter is already in results
        // mode.
        getFilter().filter(searchText);
    }

    public void setBounds(LatLngBounds bounds) {
        mBounds = bounds;
    }

    public void setGoogleApiClient(GoogleApiClient apiClient) {
        // A null or not yet connected client is stored as null. Calling this before the connection
        // completes disables autocomplete until it is called again.
        mGoogleApiClient = (apiClient == null || !apiClient.isConnected()) ? null : apiClient;
    }

    public void setMode(@OperationMode int mode) {
        mMode = mode;
    }

    public void setSearchHistoryList(List<RlSearchModel> searchHistoryList) {
        mSearchHistoryList = searchHistoryList;
    }

    /* Shows the stored history entries while in history mode */
    public void showSearchHistory() {
        // Outside history mode this does nothing and leaves the current rows in place.
        if (MODE_HISTORY == mMode) {
            clear();
            // A null history list clears the rows and invalidates the view instead of reporting a
            // change.
            if (mSearchHistoryList != null) {
                addAll(mSearchHistoryList);
                notifyDataSetChanged();
            } else notifyDataSetInvalidated();
        }
    }

    /* Shows the given search results while in results mode */
    public void showSearchResults(List<RlSearchModel> itemList) {
        // Outside results mode this does nothing. A null list clears the rows and invalidates the
        // view, while an empty list clears them and reports a change.
        if (MODE_RESULTS == mMode) {
            clear();
            if (itemList != null) {
                addAll(itemList);
                notifyDataSetChanged();
            } else notifyDataSetInvalidated();
        }
    }
}
