/*
 * Shows a list of nearby places in a RecyclerView, one nearby_place_row per entry, and reports a
 * tapped row's place to the ItemListener given at construction. The adapter keeps a reference to
 * the caller's list, not a copy. Changes the caller makes to that list appear once the caller
 * notifies the adapter. Each bind sets the row's three texts and replaces its click listener.
 */
package com.almefen.gps.navigation.map.location.route.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.almefen.gps.navigation.map.location.route.R;
import com.almefen.gps.navigation.map.location.route.model.PlaceResultListData;
import com.almefen.gps.navigation.map.location.route.utils.Utils;

import java.util.ArrayList;

/**
 * Rows of nearby places: name, address and distance; a tap hands the place to the listener.
 */
public class NearByPlaceAdapter extends RecyclerView.Adapter<NearByPlaceAdapter.MyViewHolder> {

    public interface ItemListener {
        void onItemClick(PlaceResultListData responseData);
    }

    /**
     * The list is held as given, and getItemCount and onBindViewHolder read it directly, so it
     * must not be null.
     */
    ArrayList<PlaceResultListData> places;
    ItemListener listener;

    public NearByPlaceAdapter(Context context, ArrayList<PlaceResultListData> arrayList, ItemListener listener) {
        this.places = arrayList;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return places.size();
    }

    @Override
    public void onBindViewHolder(MyViewHolder myViewHolder, int i) {
        final PlaceResultListData data = this.places.get(i);
        myViewHolder.nameView.setText(data.getName());
        myViewHolder.addressView.setText(data.getVicinity());
        // The distance is printed with the shared unit from Utils, separated by one space; for
        // example, a distance of 1.2 with unit "km" reads "1.2 km".
        myViewHolder.distanceView.setText(data.getDistance() + " " + Utils.distance_unit);
        // The listener is set again on every bind because a recycled view would otherwise keep the
        // click target of the row it showed before; data is final so the anonymous class can
        // capture it.
        myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(data);
            }
        });
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.nearby_place_row, parent, false));
    }

    /**
     * The holder looks up the three TextViews once per inflated row, so later binds reuse them
     * instead of searching the view tree again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        TextView addressView;
        TextView distanceView;

        public MyViewHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.txt_placename);
            addressView = view.findViewById(R.id.txt_placeaddress);
            distanceView = view.findViewById(R.id.txt_distance);
        }
    }
}
