/*
 * Feeds a text field's suggestion dropdown with place descriptions. The filter sends the typed
 * text to the autocomplete of VoiceNavigationActivity.PlaceAPI, and the adapter then serves the
 * returned strings. getCount and getItem read resultList rather than ArrayAdapter's own storage,
 * so only the filter changes what is shown.
 */
package com.almefen.gps.navigation.map.location.route.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.almefen.gps.navigation.map.location.route.activity.VoiceNavigationActivity;

import java.util.ArrayList;

/**
 * Suggestions for a typed place: the Places autocomplete descriptions for the text, looked up on
 * the filter's background thread.
 */
public class PlacesAutoCompleteAdapter extends ArrayAdapter<String> implements Filterable {

    private ArrayList<String> resultList = new ArrayList<>();

    public PlacesAutoCompleteAdapter(Context context, int textViewResourceId) {
        super(context, textViewResourceId);
    }

    @Override
    public int getCount() {
        return resultList.size();
    }

    @Override
    public String getItem(int index) {
        return resultList.get(index);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();
                if (constraint != null) {
                    ArrayList<String> list = new VoiceNavigationActivity.PlaceAPI().autocomplete(constraint.toString());
                    if (list != null) {
                        filterResults.values = list;
                        filterResults.count = list.size();
                    }
                }
                return filterResults;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                if (results != null && results.count > 0) {
                    resultList = (ArrayList<String>) results.values;
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        };
    }
}
