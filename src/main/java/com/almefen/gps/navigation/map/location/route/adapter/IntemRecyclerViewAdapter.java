/*
 * Shows place types from a map as rows of icon and name, and reports taps through ItemListener.
 * Keys are copied and sorted alphabetically once in the constructor, and each position indexes
 * that key list to find its PlaceTypeData. A tap passes that entry's getPlacename() to the
 * listener.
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

import com.squareup.picasso.Picasso;
import com.almefen.gps.navigation.map.location.route.R;
import com.almefen.gps.navigation.map.location.route.model.PlaceTypeData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class IntemRecyclerViewAdapter extends RecyclerView.Adapter<IntemRecyclerViewAdapter.MyViewHolder> {

    protected IntemRecyclerViewAdapter.ItemListener listener;
    HashMap<String, PlaceTypeData> placeTypes;
    private ArrayList<String> keyList;

    public IntemRecyclerViewAdapter(Context context, HashMap<String, PlaceTypeData> placeTypes, IntemRecyclerViewAdapter.ItemListener listener) {
        this.listener = listener;
        this.placeTypes = placeTypes;

        // The key list is a snapshot: entries added to the map later are not in it, while
        // getItemCount still reads the map size, so the map must not change after construction.
        this.keyList = new ArrayList<>(placeTypes.keySet());
        Collections.sort(keyList);
    }

    @Override
    public int getItemCount() {
        return placeTypes.size();
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        holder.nameView.setText(keyList.get(position));
        // Picasso loads the drawable resource, and setImageResource then sets the same resource
        // directly on the view.
        Picasso.get().load(placeTypes.get(keyList.get(position)).getDrawable()).into(holder.imageView);
        holder.imageView.setImageResource(placeTypes.get(keyList.get(position)).getDrawable());
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View listItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.place_type_row, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(listItem);
        return myViewHolder;
    }

    public interface ItemListener {
        void onItemClick(String myStringItem);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView nameView;
        ImageView imageView;

        public MyViewHolder(View itemView) {
            super(itemView);
            // The holder itself is the click listener, and it looks up the item by
            // getAdapterPosition() at click time rather than by a captured index.
            itemView.setOnClickListener(this);

            nameView = itemView.findViewById(R.id.txt_placename);
            imageView = itemView.findViewById(R.id.img_place);
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                listener.onItemClick(placeTypes.get(keyList.get(getAdapterPosition())).getPlacename());
            }
        }
    }
}
