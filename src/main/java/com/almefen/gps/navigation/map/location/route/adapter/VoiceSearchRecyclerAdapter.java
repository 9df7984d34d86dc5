/*
 * RecyclerView adapter that shows each suggestion string in the same autocomplete row layout that
 * VoiceSearchListAdapter uses. The count and the bound text both read the list held in the
 * suggestions field.
 */
package com.almefen.gps.navigation.map.location.route.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.almefen.gps.navigation.map.location.route.R;

import java.util.ArrayList;

public class VoiceSearchRecyclerAdapter extends RecyclerView.Adapter<VoiceSearchRecyclerAdapter.MyViewHolder> {
    ArrayList<String> suggestions = new ArrayList<>();
    public VoiceSearchRecyclerAdapter(Context context, ArrayList<String> suggestions) {
        // Stores a reference to the caller's list. Later edits to that list are picked up on the
        // next bind, but the adapter itself never signals them.
        this.suggestions = suggestions;
    }

    @Override
    public int getItemCount() {
        return suggestions.size();
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // The position indexes the list directly, so the list must not shrink between the count
        // query and binding.
        holder.autocompleteText.setText(suggestions.get(position));
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_autocomplete_item,parent,false);

        return new MyViewHolder(view);
    }

    public class MyViewHolder  extends RecyclerView.ViewHolder implements View.OnClickListener{
        /**
         * Looked up once per holder, so binding only sets text.
         */
        TextView autocompleteText;
        public MyViewHolder(View itemView) {
            super(itemView);
            autocompleteText = (TextView) itemView.findViewById(R.id.autocompleteText);
        }

        @Override
        public void onClick(View v) {

        }
    }
}
