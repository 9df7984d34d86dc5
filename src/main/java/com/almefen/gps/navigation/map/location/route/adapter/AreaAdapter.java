/*
 * Shows saved areas as rows of name and result and handles two gestures on each row. A tap copies
 * the area, its unit and its position into static fields of Share and opens MapsActivity, so the
 * map screen gets the selection only through Share. A long press stores the row index in Share.pos
 * and shows a bottom-sheet confirmation. Confirming removes that index from the "my_area" list in
 * TinyDB, writes the list back, and rebuilds MyAreaActivity's static list and view. Share.pos is
 * the only link between the long press and the delete, so it must be set before deleteDialog runs.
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
import com.almefen.gps.navigation.map.location.route.activity.MyAreaActivity;
import com.almefen.gps.navigation.map.location.route.model.Area;
import com.almefen.gps.navigation.map.location.route.utils.Share;
import com.almefen.gps.navigation.map.location.route.utils.TinyDB;

import java.util.ArrayList;

import org.jetbrains.annotations.Nullable;

public class AreaAdapter extends RecyclerView.Adapter<AreaAdapter.MyViewHolder> {

    Activity activity;
    ArrayList<Area> areaList = new ArrayList<>();

    public AreaAdapter(Activity activity, ArrayList<Area> resultList) {
        this.areaList = resultList;
        this.activity = activity;
    }

    /**
     * Returning true consumes the long press, so the row's click listener does not also open the
     * map.
     */
    private boolean onAreaLongClick(int pos, View view) {
        Log.e("TAG", "Long click area");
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
    public AreaAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View listItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_area, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(listItem);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(AreaAdapter.MyViewHolder holder, int position) {
        // The empty-string concatenation turns name and result into text whatever their type; a
        // null value shows as "null".
        holder.titleView.setText("Area : ");
        holder.nameView.setText("" + areaList.get(position).getName());
        holder.resultView.setText("" + areaList.get(position).getResult());

        holder.dataLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every Share field must be set before nextActivity(), because the started
                // activity reads whatever they hold at that moment.
                Share.pos = position;
                Share.area_temp_unit = areaList.get(Share.pos).getUnit();
                Log.e("TAG", "Clicked size-->" + areaList.get(position).getAreaPintlist());
                Share.area = areaList.get(position);
                Share.is_update_area = false;
                nextActivity();
            }
        });

        // Both listeners use the position captured at bind time, that is, the index this row had
        // when it was last bound.
        holder.dataLayout.setOnLongClickListener(v -> onAreaLongClick(position, v));
    }

    public void deleteDialog() {
        final Dialog dialog = new BottomSheetDialog(activity, R.style.Transparent);
        // Android requires window features to be requested before setContentView adds content, so
        // this order must stay.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_delete_history);
        dialog.setCanceledOnTouchOutside(true);

        TextView tvTitleNoHistory = dialog.findViewById(R.id.tvTitleNoHistory);
        TextView tvYes = dialog.findViewById(R.id.tvYes);
        TextView tvNo = dialog.findViewById(R.id.tvNo);

        String deleteMsg = activity.getResources().getString(R.string.delete_area_msg);
        tvTitleNoHistory.setText(deleteMsg);

        tvYes.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(@Nullable View view) {

                TinyDB tinydb = new TinyDB(activity);
                ArrayList<Area> getAreaListData = new ArrayList<>();
                // The delete works on a copy read from storage, not on areaList, so Share.pos must
                // match the stored order. For example, Share.pos 2 in a stored list of four
                // removes the third entry and writes back three.
                getAreaListData = tinydb.getListAreaObject("my_area");
                getAreaListData.remove(Share.pos);
                tinydb.putListAreaObject("my_area", getAreaListData);

                // MyAreaActivity's static list is cleared and refilled in stored order so the list
                // screen mirrors the saved data.
                MyAreaActivity.arealist.clear();
                for (int i = 0; i < getAreaListData.size(); i++) {
                    MyAreaActivity.arealist.add(i, getAreaListData.get(i));
                }

                // With entries left, the screen's adapter is refreshed; with none, the
                // RecyclerView is hidden and the no-data layout is shown instead.
                if (MyAreaActivity.arealist.size() > 0) {
                    MyAreaActivity.aadapter.notifyDataSetChanged();
                } else {
                    MyAreaActivity.rc_area.setVisibility(View.GONE);
                    MyAreaActivity.clNoDataFound.setVisibility(View.VISIBLE);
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

        // The sheet's window is stretched to full screen. On API 21 and later the status bar is
        // drawn transparent with the layout extending behind it, and older versions fall back to a
        // translucent status bar.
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
        return areaList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView nameView, resultView, titleView;
        ConstraintLayout dataLayout;

        public MyViewHolder(View itemView) {
            super(itemView);

            nameView = itemView.findViewById(R.id.tv_name);
            resultView = itemView.findViewById(R.id.tv_result);
            titleView = itemView.findViewById(R.id.tvDistanceTitle);
            dataLayout = itemView.findViewById(R.id.lout_data);
        }
    }
}
