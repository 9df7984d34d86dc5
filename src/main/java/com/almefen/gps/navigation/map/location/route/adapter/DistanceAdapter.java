/*
 * Shows saved distance measurements as rows of name and result, using the same row and dialog
 * layouts as the area list. A tap puts the distance, its unit and its position into static fields
 * of Share, resets Share.is_update_distance and opens MapsActivity, which gets the selection only
 * through Share. A long press records the row index in Share.pos and opens a bottom-sheet
 * confirmation. Confirming removes that index from the "my_distance" list in TinyDB, saves the
 * list, and rebuilds MyDistanceActivity's static list and view. The delete depends on Share.pos
 * being set by the long press before deleteDialog runs.
 */
package com.almefen.gps.navigation.map.location.route.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.example.appcenter.utilities.OnSingleClickListener;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.almefen.gps.navigation.map.location.route.R;
import com.almefen.gps.navigation.map.location.route.activity.MapsActivity;
import com.almefen.gps.navigation.map.location.route.activity.MyDistanceActivity;
import com.almefen.gps.navigation.map.location.route.model.Distance;
import com.almefen.gps.navigation.map.location.route.utils.Share;
import com.almefen.gps.navigation.map.location.route.utils.TinyDB;

import java.util.ArrayList;

import org.jetbrains.annotations.Nullable;

public class DistanceAdapter extends RecyclerView.Adapter<DistanceAdapter.MyViewHolder> {

    ArrayList<Distance> distanceList;
    Activity activity;

    public DistanceAdapter(Activity activity, ArrayList<Distance> distanceList) {
        this.distanceList = distanceList;
        this.activity = activity;
    }

    /**
     * Returning true consumes the long press, so the row is not also treated as a tap that opens
     * the map.
     */
    private boolean onDistanceLongClick(int pos, View view) {
        Log.e("TAG", "Long click Distance");
        Share.pos = pos;
        deleteDialog();
        return true;
    }

    private void nextActivity() {
        Intent i = new Intent(activity, MapsActivity.class);
        activity.startActivity(i);
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Reuses the area row layout; onBindViewHolder overwrites its title text with the distance
        // label.
        View listItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_area, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(listItem);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.titleView.setText(activity.getResources().getString(R.string.lbl_distance));
        // Concatenating with an empty string renders name and result as text whatever their type,
        // with null shown as "null".
        holder.nameView.setText("" + distanceList.get(position).getName());
        holder.resultView.setText("" + distanceList.get(position).getResult());

        holder.dataLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All Share fields are set before nextActivity() because MapsActivity reads them
                // when it starts; position is the index captured when this row was bound.
                Share.pos = position;
                Share.distance_temp_unit = distanceList.get(position).getUnit();
                Share.distance = distanceList.get(position);
                Share.is_update_distance = false;
                nextActivity();
            }
        });

        holder.dataLayout.setOnLongClickListener(view -> onDistanceLongClick(position, view));
    }

    public void deleteDialog() {
        final Dialog dialog = new BottomSheetDialog(activity, R.style.Transparent);
        // Window features must be requested before setContentView, so this call has to stay first.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_delete_history);
        dialog.setCanceledOnTouchOutside(true);

        TextView tvTitleNoHistory = dialog.findViewById(R.id.tvTitleNoHistory);
        TextView tvYes = dialog.findViewById(R.id.tvYes);
        TextView tvNo = dialog.findViewById(R.id.tvNo);

        String deleteMsg = activity.getResources().getString(R.string.delete_distance_msg);
        tvTitleNoHistory.setText(deleteMsg);

        tvYes.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(@Nullable View view) {

                TinyDB tinydb = new TinyDB(activity);
                ArrayList<Distance> getAreaListData = new ArrayList<>();
                // Deletes from a copy loaded from storage rather than from distanceList, so
                // Share.pos must index the stored order. For example, pos 0 in a stored list of
                // two removes the first entry and saves one.
                getAreaListData = tinydb.getListDistanceObject("my_distance");
                getAreaListData.remove(Share.pos);
                tinydb.putListDistanceObject("my_distance", getAreaListData);

                // The static list on MyDistanceActivity is cleared and refilled in stored order so
                // that screen shows exactly what was saved.
                MyDistanceActivity.distancelist.clear();
                for (int i = 0; i < getAreaListData.size(); i++) {
                    MyDistanceActivity.distancelist.add(i, getAreaListData.get(i));
                }

                // If entries remain, the screen's adapter is refreshed; if the last one was
                // deleted, the RecyclerView is hidden and the no-data layout is shown.
                if (MyDistanceActivity.distancelist.size() > 0) {
                    MyDistanceActivity.dadapter.notifyDataSetChanged();
                } else {
                    MyDistanceActivity.rc_distance.setVisibility(View.GONE);
                    MyDistanceActivity.clNoDataFound.setVisibility(View.VISIBLE);
                }

                Toast.makeText(activity, activity.getText(R.string.delete_success_msg), Toast.LENGTH_LONG).show();
                dialog.dismiss();
            }
        });

        tvNo.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(@Nullable View view) {
                dialog.dismiss();
            }
        });

        // Makes the sheet fill the screen. From API 21 the status bar becomes transparent with
        // content laid out behind it, while older versions use a translucent status bar flag.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        layoutParams.copyFrom(window.getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
        if (Build.VERSION.SDK_INT >= 21) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        dialog.show();
    }

    @Override
    public int getItemCount() {
        return distanceList.size();
    }

    /**
     * Caches the row views once per inflated row; the ids are the area row's, including
     * tvDistanceTitle for the title.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView nameView, resultView, titleView;
        ConstraintLayout  dataLayout;

        public MyViewHolder(View itemView) {
            super(itemView);

            nameView = itemView.findViewById(R.id.tv_name);
            resultView = itemView.findViewById(R.id.tv_result);
            titleView = itemView.findViewById(R.id.tvDistanceTitle);
            dataLayout = itemView.findViewById(R.id.lout_data);
        }
    }
}
