/*
 * Shows a list of place types as rows of icon plus name and reports a tapped row to the
 * ItemListener given to the constructor. Each holder is built from place_type_row. Binding copies
 * the place type and its name into the holder and its views, and the holder keeps them so its
 * click handler can pass the same pair to the listener.
 */
package com.almefen.gps.navigation.map.location.route.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.almefen.gps.navigation.map.location.route.model.PlaceTypeData;
import com.almefen.gps.navigation.map.location.route.R;

import java.util.ArrayList;

public class RecyclerPlaceAdapter extends RecyclerView.Adapter<RecyclerPlaceAdapter.MyViewHolder> {

    protected ItemListener listener;
    /**
     * Raw list whose elements are cast to PlaceTypeData at bind time, so any other element type
     * fails there with ClassCastException; its size alone sets the row count.
     */
    ArrayList placeTypes;
    ArrayList<String> placeNames;

    public RecyclerPlaceAdapter(Context context, ArrayList placeTypes, ItemListener itemListener, ArrayList<String> names) {
        this.placeTypes = placeTypes;
        this.listener = itemListener;
        this.placeNames = names;
    }

    @Override
    public int getItemCount() {
        return placeTypes.size();
    }

    @Override
    public void onBindViewHolder(MyViewHolder myViewHolder, int i) {
        // A holder marked not recyclable is not reused for another position, so RecyclerView
        // creates new holders instead.
        myViewHolder.setIsRecyclable(false);
        // With two or more names each row takes the name at its own position; with exactly one,
        // every row shows that name, so names ["Cafe"] with three place types labels all three
        // rows Cafe.
        if (placeNames.size() > 1)
            myViewHolder.setData((PlaceTypeData) placeTypes.get(i), placeNames.get(i));
        else
            myViewHolder.setData((PlaceTypeData) placeTypes.get(i), placeNames.get(0));

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.place_type_row, parent, false);
        return new MyViewHolder(view);
    }

    public interface ItemListener {
        public void onItemClick(PlaceTypeData data, String placeName);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView imageView;
        TextView nameView;
        PlaceTypeData placeType;
        String placeName;

        public MyViewHolder(View view) {
            super(view);
            view.setOnClickListener(this);
            nameView = (TextView) view.findViewById(R.id.txt_placename);
            imageView = (ImageView) view.findViewById(R.id.img_place);
            LinearLayout mLayout = (LinearLayout) view.findViewById(R.id.linearlayout);
        }

        @Override
        public void onClick(View view) {
            // With a null listener a tap does nothing.
            if (listener != null)
                listener.onItemClick(placeType, placeName);
        }

        public void setData(PlaceTypeData placeType, String placeName) {
            this.placeType = placeType;
            this.placeName = placeName;
            nameView.setText(placeName);
            imageView.setImageResource(placeType.getDrawable());
        }
    }
}
