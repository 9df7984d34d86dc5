/*
 * Lists date-time pattern strings as radio-style rows and marks the one equal to the current
 * format. The current format comes from the "date_format" preference, or from the caller through
 * the four-argument constructor. refAdapter swaps the format and rebinds every row. A tap only
 * passes the row position to the listener, so the caller picks which pattern to keep and then
 * calls refAdapter.
 */
package com.almefen.gps.navigation.map.location.route.cameraview.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.almefen.gps.navigation.map.location.route.R;
import com.almefen.gps.navigation.map.location.route.cameraview.ui.helper.HelperClass;
import com.almefen.gps.navigation.map.location.route.cameraview.ui.interfaces.OnRecyclerItemClickListener;
import com.almefen.gps.navigation.map.location.route.utils.SharedPrefs;

public class DateTimeAdapter extends RecyclerView.Adapter<DateTimeAdapter.Holder> {

    String[] dates;
    OnRecyclerItemClickListener listener;
    Context context;
    String format;

    public DateTimeAdapter(Context context, String[] dates, OnRecyclerItemClickListener listener) {
        this.context = context;
        this.dates = dates;
        this.listener = listener;
        // When the preference is absent, "dd/MM/yy hh:mm a" is used, so that pattern's row starts
        // checked if it is in dates.
        format = SharedPrefs.getString(context, "date_format", "dd/MM/yy hh:mm a");
    }

    public DateTimeAdapter(Context context, String[] dates, OnRecyclerItemClickListener listener, String format) {
        this.context = context;
        this.dates = dates;
        this.listener = listener;
        this.format = format;
    }

    @Override
    public int getItemCount() {
        return dates.length;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returning the position gives every row its own view type, so a holder is reused only for the
     * same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, final int pos) {
        // The label is whatever HelperClass builds from the pattern, while the check below
        // compares the raw pattern string.
        holder.title.setText(HelperClass.setDateTimeFormat(dates[pos]));
        // This is an exact string match. For example, format "dd/MM/yy hh:mm a" checks only an
        // entry with identical characters, and no match leaves every row grey.
        boolean bln = dates[pos].equals(format);
        holder.image.setImageResource(bln ? R.drawable.ic_radio_btn_primary : R.drawable.ic_radio_btn_grey);
    }

    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_date_time, parent, false));
    }

    public void refAdapter(String format) {
        this.format = format;
        // A full rebind is used because both the old and the new checked rows must redraw.
        notifyDataSetChanged();
    }

    public class Holder extends RecyclerView.ViewHolder {
        TextView title;
        RelativeLayout layout;
        ImageView image;

        public Holder(@NonNull View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.tv_temp_name);
            layout = itemView.findViewById(R.id.dt_main_lay);
            image = itemView.findViewById(R.id.chk_date_time);

            layout.setOnClickListener(view -> onItemClick(view));
        }

        private void onItemClick(View view) {
            // Taps are skipped while the row has no adapter position (-1).
            if (getAdapterPosition() >= 0) {
                if (listener != null) {
                    listener.OnClick_(getAdapterPosition(), view);
                }
            }
        }
    }
}
