/*
 * ListView adapter that shows suggestion strings in the autocomplete row layout. It uses the
 * view-holder pattern: the TextView is looked up only when a row is inflated, and recycled rows
 * reuse the holder kept in the view's tag.
 */
package com.almefen.gps.navigation.map.location.route.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.almefen.gps.navigation.map.location.route.Database.DataHandler;
import com.almefen.gps.navigation.map.location.route.R;

import java.util.ArrayList;

public class VoiceSearchListAdapter extends BaseAdapter {
    Context context;
    /**
     * Holds the caller's list itself, not a copy, so changes to that list appear once the list
     * view refreshes.
     */
    ArrayList<String> suggestions = new ArrayList<>();

    public VoiceSearchListAdapter(Context context, ArrayList<String> suggestions) {
        this.context = context;
        this.suggestions = suggestions;
        new DataHandler(context);
     }


    @Override
    public int getCount() {
        return suggestions.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the suggestion string shown at that position.
        return suggestions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (convertView == null) {
            // Logs only on fresh inflation, not on reuse, so the log shows how many rows were
            // actually created.
            Log.e("getView", "autocomplete_list_item");
            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.row_autocomplete_item, null);
            holder = new Holder();
            holder.autocompleteText = (TextView) convertView.findViewById(R.id.autocompleteText);
            convertView.setTag(holder);
        }else {
            holder = (Holder)convertView.getTag();
        }
        // Text is set on every call, so a recycled row never keeps an old suggestion.
        holder.autocompleteText.setText(suggestions.get(position));
        return convertView;
    }

    public class Holder {
        TextView autocompleteText;
    }
}
