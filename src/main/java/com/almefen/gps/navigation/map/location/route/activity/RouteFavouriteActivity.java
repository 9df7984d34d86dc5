/*
 * Lists the route searches marked as favourite and lets the user open one in Google Maps,
 * unfavourite one, or clear all favourites. onCreate loads the full route history from
 * DataHandler, filters it into routeFavouriteList and binds that list to the adapter. The adapter
 * reports card taps and favourite taps back through onCardClick and onFavClick. Single removal and
 * clear-all both update the database, then switch between the list and the empty view with the
 * same visibility rules. Ads are loaded in onResume only when AdsManager says they are needed.
 */
package com.almefen.gps.navigation.map.location.route.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.appcenter.utilities.OnSingleClickListener;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.almefen.gps.navigation.map.location.route.BaseActivity;
import com.almefen.gps.navigation.map.location.route.R;
import com.almefen.gps.navigation.map.location.route.adapter.RouteFavRecyclerAdapter;
import com.almefen.gps.navigation.map.location.route.adsmanager.AdsConstant;
import com.almefen.gps.navigation.map.location.route.adsmanager.adshelper.OfflineNativeAdvancedHelper;
import com.almefen.gps.navigation.map.location.route.adsmanager.inapp.AdsManager;
import com.almefen.gps.navigation.map.location.route.Database.DataHandler;
import com.almefen.gps.navigation.map.location.route.model.RouteFindHistory;

import java.util.ArrayList;
import java.util.Collections;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RouteFavouriteActivity extends BaseActivity implements RouteFavRecyclerAdapter.onItemClick {
    private ImageView ivBack, ivDelete;
    private RouteFavouriteActivity activity;
    private RecyclerView rc_route_fav_history;
    private RouteFavRecyclerAdapter routeFavRecyclerAdapter;
    private TextView tvTitle;
    private ConstraintLayout clNoDataFound;
    private DataHandler dataHandler;
    /**
     * routeHistoryList holds everything DataHandler returned; routeFavouriteList is the filtered
     * subset and the same list object the adapter displays, so any change to it must be followed
     * by an adapter notification.
     */
    private ArrayList<RouteFindHistory> routeHistoryList, routeFavouriteList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_route_favourite);
        activity = RouteFavouriteActivity.this;
        dataHandler = new DataHandler(activity);

        initView();
        initViewAction();
        initViewListener();

    }

    private void initView() {
        ivBack = findViewById(R.id.ivBack);
        ivDelete = findViewById(R.id.ivDelete);
        tvTitle = findViewById(R.id.tvTitle);
        rc_route_fav_history = findViewById(R.id.rc_route_fav_history);
        clNoDataFound = findViewById(R.id.clNoDataFound);
        tvTitle.setText(getResources().getString(R.string.favorites_history));
        ivBack.setVisibility(View.VISIBLE);
        ivDelete.setVisibility(View.VISIBLE);
        routeHistoryList = new ArrayList<>();
        routeFavouriteList = new ArrayList<>();
    }

    private void initViewAction() {
        clNoDataFound.setVisibility(View.GONE);
        // Replaces the empty list created in initView with the database result; the favourites
        // list is filled in place, so the adapter built next sees its contents.
        routeHistoryList = dataHandler.getRouteHistory();
        for (int i = 0; i < routeHistoryList.size(); i++) {
            // isFav is stored as a string; "true" in any letter case counts as a favourite,
            // anything else does not.
            if (routeHistoryList.get(i).getIsFav().equalsIgnoreCase("true")) {
                routeFavouriteList.add(routeHistoryList.get(i));
            }
        }
        // Reverses the order returned by getRouteHistory, so the last favourite in that order is
        // shown at the top.
        Collections.reverse(routeFavouriteList);
        setAdapter();
        // With no favourites the empty view shows and the delete icon is dimmed to half alpha and
        // disabled, so the clear dialog cannot be opened.
        if (routeFavouriteList.size() > 0) {
            clNoDataFound.setVisibility(View.GONE);
            rc_route_fav_history.setVisibility(View.VISIBLE);
            ivDelete.setAlpha(1f);
            ivDelete.setEnabled(true);
        } else {
            clNoDataFound.setVisibility(View.VISIBLE);
            rc_route_fav_history.setVisibility(View.GONE);
            ivDelete.setAlpha(0.5f);
            ivDelete.setEnabled(false);
        }
    }

    private void initViewListener() {
        ivBack.setOnClickListener(this);
        ivDelete.setOnClickListener(this);
    }

    private void setAdapter() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        rc_route_fav_history.setLayoutManager(mLayoutManager);
        routeFavRecyclerAdapter = new RouteFavRecyclerAdapter(activity, routeFavouriteList, this);
        rc_route_fav_history.setAdapter(routeFavRecyclerAdapter);
    }

    /**
     * Shows a full-screen bottom sheet asking whether to clear all favourites; Yes starts
     * SetFlagInDB and dismisses the sheet, No only dismisses it.
     */
    public void deleteDialog() {
        final Dialog dialog = new BottomSheetDialog(this, R.style.Transparent);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_delete_history);
        dialog.setCanceledOnTouchOutside(true);

        TextView tvTittle = dialog.findViewById(R.id.tvTitleNoHistory);
        TextView tvYes = dialog.findViewById(R.id.tvYes);
        TextView tvNo = dialog.findViewById(R.id.tvNo);
        tvTittle.setText(getResources().getString(R.string.delete_all_history_route_fav));

        tvYes.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(@Nullable View v) {
                new SetFlagInDB().execute();
                dialog.dismiss();
            }
        });

        tvNo.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(@Nullable View v) {
                dialog.dismiss();
            }
        });

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);

        // From Lollipop on, the window draws its own system bar background with a transparent
        // status bar and lays out behind it; older versions fall back to a translucent status bar
        // flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }


        dialog.show();
    }

    /**
     * Clears the favourite flag on every listed route off the main thread, then updates the views
     * on the main thread in onPostExecute.
     */
    private class SetFlagInDB extends AsyncTask<String, Void, Void> {

        @Override
        protected Void doInBackground(String... strings) {

            for (int i = 0; i < routeFavouriteList.size(); i++) {
                Log.e("LOOP", "onClick: SIZE_DELETE " + routeFavouriteList.get(i).getId());

                RouteFindHistory find = routeHistoryList.get(i);

                // Each route is marked false in memory and then updated in the database by its id,
                // so the stored rows lose their favourite flag.
                routeFavouriteList.get(i).setIsfav("false");
                dataHandler.updateRouteHistoryByID(routeFavouriteList.get(i).getId());

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // After clearing, the list is always empty, so the else branch runs: the empty view
            // shows and the delete icon is dimmed and disabled.
            routeFavouriteList.clear();
            routeFavRecyclerAdapter.notifyDataSetChanged();
            if (routeFavouriteList.size() > 0) {
                clNoDataFound.setVisibility(View.GONE);
                rc_route_fav_history.setVisibility(View.VISIBLE);
                ivDelete.setAlpha(1f);
                ivDelete.setEnabled(true);
            } else {
                clNoDataFound.setVisibility(View.VISIBLE);
                rc_route_fav_history.setVisibility(View.GONE);
                ivDelete.setAlpha(0.5f);
                ivDelete.setEnabled(false);
            }
        }

    }

    @Override
    public void onCardClick(View v, int posta, RouteFindHistory find) {
        TextView txt_source = v.findViewById(R.id.txt_source);
        TextView txt_destination = v.findViewById(R.id.txt_destination);
        String stringSource = txt_source.getText().toString();
        String stringDestination = txt_destination.getText().toString();
        StringBuilder sb = new StringBuilder();
        sb.append("http://maps.google.com/maps?");
        sb.append("saddr=");
        sb.append(Uri.encode(stringSource));
        sb.append("&daddr=");
        sb.append(Uri.encode(stringDestination));
        String sa = sb.toString();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(sa));
        sb.delete(0, sb.toString().length());
        intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
        // AdsConstant.isInternalCall is set true before launching. If Maps is not installed, the
        // ActivityNotFoundException gives a toast asking to install it; any other exception is
        // only printed.
        try {
            AdsConstant.isInternalCall = true;
            startActivityForResult(intent, 1111);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        } catch (Exception ae) {
            if (ae instanceof ActivityNotFoundException) {
                Toast.makeText(activity, getResources().getString(R.string.please_install_google_maps_application), Toast.LENGTH_SHORT).show();
            } else {
                ae.printStackTrace();
            }
        }

    }

    @Override
    public void onFavClick(int posta, RouteFindHistory find) {
        if (find.getIsFav().equalsIgnoreCase("true"))
            find.setIsfav("false");
        else
            find.setIsfav("true");
        routeFavouriteList.remove(posta);
        routeFavRecyclerAdapter.notifyItemRemoved(posta);
        if (routeFavouriteList.size() > 0) {
            clNoDataFound.setVisibility(View.GONE);
            rc_route_fav_history.setVisibility(View.VISIBLE);
            ivDelete.setAlpha(1f);
            ivDelete.setEnabled(true);
        } else {
            clNoDataFound.setVisibility(View.VISIBLE);
            rc_route_fav_history.setVisibility(View.GONE);
            ivDelete.setAlpha(0.5f);
            ivDelete.setEnabled(false);
        }
        dataHandler.updateRouteHistory(find);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.ivDelete:
                deleteDialog();
                break;
        }
    }

    @NotNull
    @Override
    public Activity getContext() {
        return this;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initActions() {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Loads the offline native banner into ad_frame_adM when ads are needed; otherwise that
        // frame is hidden.
        if (new AdsManager(this).isNeedToShowAds()){
            OfflineNativeAdvancedHelper.INSTANCE.loadOfflineGoogleNativeBanner(this,findViewById(R.id.ad_frame_adM));
        }else {
            findViewById(R.id.ad_frame_adM).setVisibility(View.GONE);
        }

    }
}
