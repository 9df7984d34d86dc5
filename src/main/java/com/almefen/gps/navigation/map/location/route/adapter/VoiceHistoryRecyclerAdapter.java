/*
 * RecyclerView adapter that shows the place name of each voice-search history entry.
 * setListContent swaps in a new list and refreshes everything. A holder's removeAt deletes one
 * entry and notifies the adapter. Both work on the same history reference, so removals change the
 * list object the caller passed in.
 */
package com.almefen.gps.navigation.map.location.route.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.almefen.gps.navigation.map.location.route.model.VoiceSearchData;
import com.almefen.gps.navigation.map.location.route.R;

import java.util.ArrayList;

public class VoiceHistoryRecyclerAdapter extends RecyclerView.Adapter<VoiceHistoryRecyclerAdapter.MyViewHolder> {

    ArrayList<VoiceSearchData> history = new ArrayList<>();
    public VoiceHistoryRecyclerAdapter(Activity activity, ArrayList<VoiceSearchData> history) {
       this.history = history;
    }
    @Override
    public int getItemCount() {
        return history.size();
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        VoiceSearchData searchData = history.get(position);
        holder.placeText.setText(searchData.getPlace());
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext())
                .inflate(R.layout.voice_search_row,parent,false);

        return new MyViewHolder(view);
    }

    /**
     * This is an inner, non-static class, so removeAt can reach the adapter's history list and its
     * notify methods.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView placeText;
        public MyViewHolder(View itemView) {
            super(itemView);
            placeText =(TextView) itemView.findViewById(R.id.txt_placename);
        }

        @Override
        public void onClick(View v) {

        }

        /**
         * The position must lie between 0 and size minus 1, or remove throws
         * IndexOutOfBoundsException.
         */
        public void removeAt(int position) {
            history.remove(position);
            // The removal is announced first so the row can animate out. Then every remaining row
            // is rebound so its position-based content refreshes. For example, removing index 2
            // from five entries calls notifyItemRemoved(2) and then notifyItemRangeChanged(0, 4).
            notifyItemRemoved(position);
            notifyItemRangeChanged(0, history.size());
        }
    }

    public void setListContent(ArrayList<VoiceSearchData> searchData) {
        this.history=searchData;
        // The new list may be longer or shorter, so the whole list is announced as changed.
        notifyDataSetChanged();
    }
}
