/*
 * Shows templates as toggle rows whose checked state is stored as a boolean preference under each
 * template's key. Binding takes the checked state from the model. A tap flips the row's icon and
 * preference directly, but refuses to turn off the last checked one among the first three
 * templates. After every valid tap the listener gets the row position, whichever way the toggle
 * went.
 */
package com.almefen.gps.navigation.map.location.route.cameraview.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.almefen.gps.navigation.map.location.route.R;
import com.almefen.gps.navigation.map.location.route.cameraview.ui.interfaces.OnRecyclerItemClickListener;
import com.almefen.gps.navigation.map.location.route.cameraview.ui.model.TemplateModel;
import com.almefen.gps.navigation.map.location.route.utils.SharedPrefs;

import java.util.List;

public class TemplateAdapter extends RecyclerView.Adapter<TemplateAdapter.Holder> {

    Context context;
    List<TemplateModel> templates;
    OnRecyclerItemClickListener listener;

    public TemplateAdapter(Context context, List<TemplateModel> templates, OnRecyclerItemClickListener listener) {
        this.context = context;
        this.templates = templates;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return templates.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, final int pos) {
        holder.date.setText(templates.get(pos).getTitle());
        holder.check.setSelected(templates.get(pos).isSelected());
    }

    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_template, parent, false));
    }

    public class Holder extends RecyclerView.ViewHolder {
        ImageView check;
        TextView date;

        public Holder(@NonNull View itemView) {
            super(itemView);

            check = itemView.findViewById(R.id.chk_template);
            date = itemView.findViewById(R.id.tv_temp_date);

            RelativeLayout tempLay = itemView.findViewById(R.id.temp_main_lay);
            tempLay.setOnClickListener(view -> onItemClick(view));
        }

        private void onItemClick(View view) {
            if (getAdapterPosition() >= 0) {
                // The icon's selected flag serves as the row's current state.
                if (check.isSelected()) {
                    SharedPrefs.savePref(context, templates.get(getAdapterPosition()).getSpKey(), false);
                    // Entries 0 to 2 are read with default true, so the list must hold at least
                    // three templates, and a key never saved counts as checked.
                    boolean b1 = SharedPrefs.getBoolean(context, templates.get(0).getSpKey(), true);
                    boolean b2 = SharedPrefs.getBoolean(context, templates.get(1).getSpKey(), true);
                    boolean b3 = SharedPrefs.getBoolean(context, templates.get(2).getSpKey(), true);
                    // At least one template must stay selected
                    if (!b1 && !b2 && !b3) {
                        // Example: templates 0 and 2 are already off and checked template 1 is
                        // tapped. Its false is stored first, so b1, b2 and b3 all read false, then
                        // true is stored again and the icon stays checked.
                        SharedPrefs.savePref(context, templates.get(getAdapterPosition()).getSpKey(), true);
                        check.setSelected(true);
                        Toast.makeText(context, context.getResources().getString(R.string.please_select_at_least_one_record), Toast.LENGTH_SHORT).show();
                    } else {
                        // Another template is still on, so this one is shown as off to match its
                        // stored false.
                        check.setSelected(false);
                    }
                } else {
                    check.setSelected(true);
                    SharedPrefs.savePref(context, templates.get(getAdapterPosition()).getSpKey(), true);
                }
                // Reached on every valid tap, including a refused uncheck, so a callback does not
                // always mean the state changed.
                if (listener != null) {
                    listener.OnClick_(getAdapterPosition(), view);
                }
            }
        }
    }

    public void refreshAdapter(List<TemplateModel> templates) {
    }
}
