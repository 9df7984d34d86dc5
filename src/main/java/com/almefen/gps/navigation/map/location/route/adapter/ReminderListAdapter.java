/*
 * Supplies one row_reminder_list row per ReminderModel in the list passed in. The list is stored
 * by reference, not copied, so the row count follows whatever the caller later adds to or removes
 * from that same list.
 */
package com.almefen.gps.navigation.map.location.route.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.almefen.gps.navigation.map.location.route.model.ReminderModel;
import com.almefen.gps.navigation.map.location.route.R;

import java.util.ArrayList;

public class ReminderListAdapter extends RecyclerView.Adapter<ReminderListAdapter.ReminderListViewHolder> {
    private Activity mContext;
    private ArrayList<ReminderModel> listReminders;

    public ReminderListAdapter(Activity activity, ArrayList<ReminderModel> arrayList) {
        this.mContext = activity;
        this.listReminders = arrayList;
    }

    public int getItemCount() {
        return this.listReminders.size();
    }

    public void onBindViewHolder(@NonNull ReminderListViewHolder reminderListViewHolder, int i) {
    }

    @NonNull
    public ReminderListViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Passing the parent with attachToRoot false applies the parent's layout params without
        // adding the view, since RecyclerView attaches rows itself.
        return new ReminderListViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_reminder_list, viewGroup, false));
    }

    protected static class ReminderListViewHolder extends RecyclerView.ViewHolder {
        public ReminderListViewHolder(View view) {
            super(view);
        }
    }
}
