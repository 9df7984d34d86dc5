/*
 * Lists grid names from an array and marks the row whose index equals selected, which starts from
 * the saved GRID_POS (0 when nothing is saved). A tap stores the tapped row's current adapter
 * position as the new selection. It then rebinds every row so that only that row shows the mark,
 * and reports the position to the listener. The adapter itself saves nothing.
 */
package com.almefen.gps.navigation.map.location.route.Camera.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.almefen.gps.navigation.map.location.route.R;
import com.almefen.gps.navigation.map.location.route.utils.SharedPrefs;

/** The grid choices of the camera; the tapped one is marked and reported with its position. */
public class GridAdapter extends RecyclerView.Adapter<GridAdapter.Holder> {

    public interface OnGridClickListener {
        void onClick(int pos, View v);
    }

    private final String[] entries;
    private final OnGridClickListener listener;
    private int selected;

    public GridAdapter(Context context, String[] entries, OnGridClickListener listener) {
        this.entries = entries;
        this.listener = listener;
        selected = SharedPrefs.getInt(context, "GRID_POS", 0);
    }

    @Override
    public int getItemCount() {
        return entries.length;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_grid, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int pos) {
        holder.title.setText(entries[pos]);
        // The selected state and the tick both follow selected on every bind, so a recycled row
        // drops any stale mark.
        holder.itemView.setSelected(pos == selected);
        holder.itemView.findViewById(R.id.ivGridSelected).setVisibility(pos == selected ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setOnClickListener(v -> {
            // The holder's current position is read at tap time rather than the pos captured at
            // bind time, which could be stale if rows moved.
            selected = holder.getAdapterPosition();
            notifyDataSetChanged();
            listener.onClick(selected, v);
        });
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView title;

        Holder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tvGridName);
        }
    }
}
