/*
 * Binds a list of icon resource ids into compass_item_row rows and reports taps with the name at
 * the same index. names and icons are parallel lists: getItemCount uses names.size() while
 * onBindViewHolder reads icons at the same position, so icons must be at least as long as names.
 */
package com.almefen.gps.navigation.map.location.route.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.almefen.gps.navigation.map.location.route.R;

import java.util.ArrayList;

public class CompassRecyclerAdapter extends RecyclerView.Adapter<CompassRecyclerAdapter.MyViewHolder> {
    ArrayList<String> names;
    onClickItem itemClickListener;
    ArrayList<Integer> icons;
    public CompassRecyclerAdapter(Context context, ArrayList<String> names, ArrayList<Integer> icons, onClickItem itemClickListener) {
        this.names = names;
        this.itemClickListener = itemClickListener;
        this.icons = icons;
    }



    @Override
    public int getItemCount() {
        return names.size();
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        holder.iconView.setImageResource(icons.get(position));
        // The listener captures the position from bind time and reports names.get(position) for
        // it; when itemClickListener is null, taps do nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(itemClickListener!=null)
                    itemClickListener.onItemClick(names.get(position),position);
            }
        });
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.compass_item_row, parent, false);
        MyViewHolder viewHolder = new MyViewHolder(itemView);
        return viewHolder;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView iconView;

        public MyViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.img_compass);
        }
    }

    public interface onClickItem{
        void onItemClick(String name, int position);
    }
}
