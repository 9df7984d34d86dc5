/*
 * Shows route history entries with source, destination and a heart whose icon reflects each
 * entry's favourite flag, and reports heart taps, row taps and long presses to an optional
 * onItemClick listener. Each bind attaches fresh handlers that capture the bound position and
 * entry, so a callback reports the values from the holder's latest bind. setListContent replaces
 * the whole list and redraws, while removeAt deletes one entry and rebinds the remaining rows so
 * their captured positions match the list again.
 */
package com.almefen.gps.navigation.map.location.route.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.almefen.gps.navigation.map.location.route.model.RouteFindHistory;
import com.almefen.gps.navigation.map.location.route.R;

import java.util.ArrayList;

public class RouteHistoryRecyclerAdapter extends RecyclerView.Adapter<RouteHistoryRecyclerAdapter.MyViewHolder> {

    /**
     * Replaced, not copied, by setListContent; removeAt changes it in place, so the list the
     * caller passed in shrinks too.
     */
    ArrayList<RouteFindHistory> histories;
    onItemClick listener;

    public RouteHistoryRecyclerAdapter(Activity activity, ArrayList<RouteFindHistory> arrayList, onItemClick onItemClick) {
        this.histories = arrayList;
        this.listener = onItemClick;
    }

    @Override
    public int getItemCount() {
        histories.size();
        return histories.size();
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int i) {
        RouteFindHistory findHistory = histories.get(i);
        holder.sourceView.setText(findHistory.getSource());
        holder.destinationView.setText(findHistory.getDestination());
        // The flag is a string: "true" in any letter case, such as "TRUE", shows the favourite
        // icon, and every other value shows the unfavourite one.
        if (findHistory.getIsFav().equalsIgnoreCase("true"))
            holder.favIcon.setImageResource(R.drawable.ic_favotite);
        else
            holder.favIcon.setImageResource(R.drawable.ic_unfavoirite);
        // i and findHistory are fixed at bind time, so if rows move without a rebind a tap reports
        // the position and entry from that earlier bind.
        holder.favIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null)
                    listener.onHeartClick(i, findHistory);
            }
        });
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null)
                    listener.onCardClick(holder.itemView, i, findHistory);
            }
        });
        // Returning true marks the long press as handled, so the card's click listener does not
        // also fire.
        holder.cardView.setOnLongClickListener(view -> {
            if (listener != null)
                listener.onLongClick(i, findHistory);
            return true;
        });
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.history_row, parent, false);
        return new MyViewHolder(view);
    }

    /**
     * Swaps in a new list, which may be longer or shorter, and redraws every row.
     */
    public void setListContent(ArrayList<RouteFindHistory> arrayList) {
        this.histories = arrayList;
        notifyDataSetChanged();
    }

    public interface onItemClick {
        public void onCardClick(View view, int posn, RouteFindHistory routeFindHistory);

        public void onHeartClick(int posn, RouteFindHistory routeFindHistory);

        public void onLongClick(int posn, RouteFindHistory routeFindHistory);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView sourceView;
        TextView destinationView;
        ImageView favIcon;
        CardView cardView;

        public MyViewHolder(View view) {
            super(view);
            sourceView = (TextView) view.findViewById(R.id.txt_source);
            destinationView = (TextView) view.findViewById(R.id.txt_destination);
            favIcon = (ImageView) view.findViewById(R.id.img_fav);
            cardView = (CardView) view.findViewById(R.id.history_card);
            ImageView rightArrow = (ImageView) view.findViewById(R.id.img_right_arrow);
        }

        @Override
        public void onClick(View view) {

        }

        public void removeAt(int position) {
            histories.remove(position);
            notifyItemRemoved(position);
            // Rebinding the remaining rows refreshes the positions captured by the click handlers;
            // removing position 1 from four entries leaves three, and rows 0 to 2 are bound again
            // so the old row 2 now reports 1.
            notifyItemRangeChanged(0, histories.size());
        }
    }
}
