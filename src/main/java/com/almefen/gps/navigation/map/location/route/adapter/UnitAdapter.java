/*
 * Shows a list of strings, one per row, and forwards each tap to OnItemClickListener. The listener
 * receives the tapped view and that row's index. The caller supplies both the strings and the
 * listener through the constructor.
 */
package com.almefen.gps.navigation.map.location.route.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.almefen.gps.navigation.map.location.route.R;

import java.util.List;

public class UnitAdapter extends RecyclerView.Adapter<UnitAdapter.MyViewHolder> {
    private Context mContext;
    private OnItemClickListener mOnItemClickListener;
    private List<String> ary_criterion;

    public UnitAdapter(Context context, List<String> list, OnItemClickListener onItemClickListener) {
        this.mContext = context;
        this.ary_criterion = list;
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        return this.ary_criterion.size();
    }

    @Override
    public void onBindViewHolder(MyViewHolder myViewHolder, final int i) {
        try {
            myViewHolder.popupText.setText(this.ary_criterion.get(i));
            // myViewHolder.itemView here means the holder's own LinearLayout field, which hides
            // RecyclerView.ViewHolder.itemView. So the tap target, and the view passed to the
            // listener, is the ll_itemView layout. i is captured at bind time, and the listener is
            // replaced on each bind, so a recycled row reports its current index.
            myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mOnItemClickListener.onItemClick(view, i);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new MyViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_unit, viewGroup, false));
    }

    /**
     * Receives the tapped row's view and its position in the string list.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int i);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * Deliberately shares the name of the base class's itemView, so code that accesses it
         * through a MyViewHolder reference gets this layout.
         */
        LinearLayout itemView;
        TextView popupText;

        public MyViewHolder(View view) {
            super(view);
            itemView = (LinearLayout) view.findViewById(R.id.ll_itemView);
            popupText = (TextView) view.findViewById(R.id.tv_popup_item);
            view.findViewById(R.id.view_split);
        }
    }
}
