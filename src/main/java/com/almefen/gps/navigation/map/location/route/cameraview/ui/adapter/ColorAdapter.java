/*
 * Shows a list of ColorModel entries as rows, each with a title and a swatch whose background is
 * tinted to the entry's color. RecyclerView asks getItemCount and onCreateViewHolder for rows, and
 * onBindViewHolder fills them. A tap on a row's container is passed to the listener with the row's
 * current adapter position.
 */
package com.almefen.gps.navigation.map.location.route.cameraview.ui.adapter;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.almefen.gps.navigation.map.location.route.R;
import com.almefen.gps.navigation.map.location.route.cameraview.ui.interfaces.OnRecyclerItemClickListener;
import com.almefen.gps.navigation.map.location.route.cameraview.ui.model.ColorModel;

import java.util.List;

public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.Holder> {

    /**
     * Held by reference, so changes to this list show only after the caller notifies the adapter.
     */
    List<ColorModel> colors;
    OnRecyclerItemClickListener listener;

    public ColorAdapter(Activity activity, List<ColorModel> colors, OnRecyclerItemClickListener listener) {
        this.colors = colors;
        this.listener = listener;
    }


    @Override
    public int getItemCount() {
        return colors.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, final int pos) {
        holder.title.setText(colors.get(pos).getTitle());

        // The swatch's background must resolve to a GradientDrawable, or this cast throws
        // ClassCastException. getCurrent picks the active drawable when the background is a state
        // list.
        GradientDrawable bgShape = (GradientDrawable) holder.background.getBackground().getCurrent();
        bgShape.setColor(colors.get(pos).getColor());
    }

    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_color, parent, false));
    }

    public class Holder extends RecyclerView.ViewHolder {
        TextView title, background;
        RelativeLayout layout;

        public Holder(@NonNull View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.tv_color_title);
            background = itemView.findViewById(R.id.tv_color_background);
            layout = itemView.findViewById(R.id.Rel_background);
            layout.setOnClickListener(view -> onItemClick(view));
        }

        private void onItemClick(View view) {
            // getAdapterPosition returns NO_POSITION (-1) once the row is removed or while a data
            // change is pending, so taps in that window are dropped.
            if (getAdapterPosition() >= 0 && view != null) {
                if (listener != null) {
                    listener.OnClick_(getAdapterPosition(), view);
                }
            }
        }
    }
}
