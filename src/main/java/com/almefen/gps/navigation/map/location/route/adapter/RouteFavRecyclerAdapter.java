/*
 * Lists favourite routes as source and destination rows and hands two actions back to an
 * onItemClick listener: unfavouriting and opening a route. Tapping the heart opens a confirmation
 * dialog and only its OK button calls onFavClick; tapping anywhere else on the row calls
 * onCardClick at once. Both callbacks read the holder's adapter position when the click happens
 * and take the route at that position from the list.
 */
package com.almefen.gps.navigation.map.location.route.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.almefen.gps.navigation.map.location.route.model.RouteFindHistory;
import com.almefen.gps.navigation.map.location.route.R;

import java.util.ArrayList;

public class RouteFavRecyclerAdapter extends RecyclerView.Adapter<RouteFavRecyclerAdapter.MyViewHolder> {

    Activity activity;
    ArrayList<RouteFindHistory> routes;
    /**
     * Called without a null check, so a non-null listener is required for either click to work.
     */
    onItemClick listener;

    public RouteFavRecyclerAdapter(Activity activityy, ArrayList<RouteFindHistory> arrayList, onItemClick onItemClick) {
        this.activity = activityy;
        this.routes = arrayList;
        this.listener = onItemClick;
    }

    @Override
    public int getItemCount() {
        return routes.size();
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int i) {
        // The icon is the same for every row, whatever the route's data.
        holder.favIcon.setImageResource(R.drawable.ic_favotite);
        holder.destinationView.setText(routes.get(i).getDestination());
        holder.sourceView.setText(routes.get(i).getSource());
        // Handlers are replaced on each bind, so a reused holder never keeps its previous row's
        // handler, and they read the position at click time instead of capturing i.
        holder.favIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("Are you sure want to unfavorite history?");
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Nothing is removed from routes here; the position and route are only
                        // passed to the listener.
                        listener.onFavClick(holder.getAdapterPosition(), routes.get(holder.getAdapterPosition()));
                    }
                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel only closes the dialog; no callback runs.
                        dialog.cancel();
                    }
                });
                builder.show();
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onCardClick(holder.itemView, holder.getAdapterPosition(), routes.get(holder.getAdapterPosition()));
            }
        });
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.history_row, parent, false);
        return new MyViewHolder(view);
    }

    public interface onItemClick {
        public void onFavClick(int posn, RouteFindHistory routeFindHistory);

        public void onCardClick(View view, int posn, RouteFindHistory routeFindHistory);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView sourceView;
        TextView destinationView;
        ImageView favIcon;

        public MyViewHolder(View view) {
            super(view);
            sourceView = (TextView) view.findViewById(R.id.txt_source);
            destinationView = (TextView) view.findViewById(R.id.txt_destination);
            favIcon = (ImageView) view.findViewById(R.id.img_fav);
        }
    }
}
