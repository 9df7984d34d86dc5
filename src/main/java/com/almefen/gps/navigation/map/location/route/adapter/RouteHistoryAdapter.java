/*
 * Adapts a list of RouteFindHistory entries to history_row views for a list widget, showing each
 * entry's source and destination. A new row is inflated once and keeps its two text views in a
 * Holder stored as the view tag, which recycled rows reuse.
 */
package com.almefen.gps.navigation.map.location.route.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.almefen.gps.navigation.map.location.route.model.RouteFindHistory;
import com.almefen.gps.navigation.map.location.route.R;

import java.util.ArrayList;

public class RouteHistoryAdapter extends BaseAdapter {

    Context context;
    ArrayList<RouteFindHistory> routes;

    public RouteHistoryAdapter(Context context, ArrayList<RouteFindHistory> routes) {
        this.context = context;
        this.routes = routes;
    }

    public int getCount() {
        return this.routes.size();
    }

    public Object getItem(int i) {
        return this.routes.get(i);
    }

    public long getItemId(int i) {
        // Ids are just positions, so they shift when entries are inserted or removed.
        return i;
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        Holder holder;
        // Text is set on every call, for both newly inflated and recycled rows.
        if (view == null) {
            // With a null root the row's XML root layout params are not applied.
            view = ((LayoutInflater) this.context.getSystemService("layout_inflater")).inflate(R.layout.history_row, null);
            holder = new Holder();
            RouteFindHistory routeFindHistory = this.routes.get(i);
            holder.destinationView = (TextView) view.findViewById(R.id.txt_destination);
            holder.sourceView = (TextView) view.findViewById(R.id.txt_source);
            TextView textView = (TextView) view.findViewById(R.id.txt_source_place);
            TextView textView2 = (TextView) view.findViewById(R.id.txt_destination_place);
            holder.sourceView.setText(routeFindHistory.getSource());
            holder.destinationView.setText(routeFindHistory.getDestination());
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        // Recycled rows skip the branch above, so the entry is read here to give them this
        // position's text.
        RouteFindHistory routeFindHistory2 = this.routes.get(i);
        holder.sourceView.setText(routeFindHistory2.getSource());
        holder.destinationView.setText(routeFindHistory2.getDestination());
        return view;
    }

    public class Holder {
        TextView destinationView;
        TextView sourceView;

    }
}
