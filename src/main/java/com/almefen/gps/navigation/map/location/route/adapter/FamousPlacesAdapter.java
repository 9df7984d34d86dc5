/*
 * Shows a list of FamousPlaceData rows in a RecyclerView, each with its name and drawable image. A
 * tap reports the row's position, name, latitude and longitude to an OnPlaceClick callback.
 * onCreateViewHolder inflates a famous_place_row view, and MyViewHolder looks up its two child
 * views once. onBindViewHolder then fills those views for a given position and sets the click
 * handler. The list is stored by reference, so the caller must notify the adapter after changing
 * it.
 */
package com.almefen.gps.navigation.map.location.route.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.almefen.gps.navigation.map.location.route.model.FamousPlaceData;
import com.almefen.gps.navigation.map.location.route.R;

import java.util.ArrayList;

public class FamousPlacesAdapter extends RecyclerView.Adapter<FamousPlacesAdapter.MyViewHolder> {

    ArrayList<FamousPlaceData> places;
    OnPlaceClick listener;

    public interface OnPlaceClick {
        void onPlaceItemClick(int position, String  name , double lat , double lng);
    }


    public FamousPlacesAdapter(Context context, ArrayList<FamousPlaceData> places, OnPlaceClick listener) {
        this.places = places;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return places.size();
    }

    @Override
    public void onBindViewHolder(@NonNull FamousPlacesAdapter.MyViewHolder holder, final int position) {
        holder.txt_placename.setText(places.get(position).getPlaceName());
        holder.img_place.setImageResource(places.get(position).getDrawable());

        // A new click handler is attached on every bind, so a recycled row view reports the item
        // it shows now rather than an earlier one.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null listener, taps on a row do nothing.
                if (listener != null)
                    listener.onPlaceItemClick(position, places.get(position).getPlaceName() , places.get(position).getLatitude() , places.get(position).getLongitude());

            }
        });

    }

    @NonNull
    @Override
    public FamousPlacesAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent is passed so the row's layout params resolve. attachToRoot is false because
        // RecyclerView adds the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.famous_place_row, parent, false);

        return new MyViewHolder(view);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView img_place;
        private TextView txt_placename;

        public MyViewHolder(View view) {
            super(view);
            // The views are found once per holder, so later binds skip the view-tree search.
            img_place = (ImageView) view.findViewById(R.id.img_place);
            txt_placename = (TextView) view.findViewById(R.id.txt_placename);


        }

    }
}
