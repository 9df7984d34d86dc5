/*
 * Lists the saved areas, kept in TinyDB under the key "my_area", in a vertical RecyclerView, and
 * shows an empty-state view when there are none. The list, adapter and views are static fields set
 * during onCreate. Each onResume shows either an offline native banner with a more-apps button or
 * a share button, and marks the screen as in the foreground. While Share.is_update_area is set,
 * each onResume also reloads the list from storage and refreshes the adapter. onStop and onDestroy
 * clear the foreground flag.
 */
package com.almefen.gps.navigation.map.location.route.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.almefen.gps.navigation.map.location.route.BaseActivity;
import com.almefen.gps.navigation.map.location.route.R;
import com.almefen.gps.navigation.map.location.route.adapter.AreaAdapter;
import com.almefen.gps.navigation.map.location.route.adsmanager.AdsUtilsKt;
import com.almefen.gps.navigation.map.location.route.adsmanager.ShareAppKt;
import com.almefen.gps.navigation.map.location.route.adsmanager.adshelper.OfflineNativeAdvancedHelper;
import com.almefen.gps.navigation.map.location.route.adsmanager.inapp.AdsManager;
import com.almefen.gps.navigation.map.location.route.model.Area;
import com.almefen.gps.navigation.map.location.route.utils.Share;
import com.almefen.gps.navigation.map.location.route.utils.TinyDB;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public class MyAreaActivity extends BaseActivity {

    /**
     * True from onResume until onStop or onDestroy. It is static so it can be read without a
     * reference to this screen.
     */
    public static boolean isInForeGround = false;
    private MyAreaActivity activity;
    private ImageView ivBack;
    private TextView tvTitle;
    /**
     * Static and reassigned in each initViewAction, so it holds whatever the latest instance
     * loaded.
     */
    public static ArrayList<Area> arealist = new ArrayList<>();
    public static AreaAdapter aadapter;
    TinyDB tinyDb;
    public static RecyclerView rc_area;
    public static ConstraintLayout clNoDataFound;
    private ImageView ivMoreApps,ivShare;

    @NotNull
    @Override
    public Activity getContext() {
        return MyAreaActivity.this;
    }

    @Override
    public void initActions() {

    }

    @Override
    public void initData() {

    }

    private void initView() {
        tvTitle=findViewById(R.id.tvTitle);
        tvTitle.setText(getResources().getString(R.string.my_area));
        ivBack=findViewById(R.id.ivBack);
        ivBack.setVisibility(View.VISIBLE);
        ivMoreApps = findViewById(R.id.ivMoreApps);
        ivShare = findViewById(R.id.ivShare);
    }
    private void initViewAction() {
        tinyDb = new TinyDB(this);
        clNoDataFound = findViewById(R.id.clNoDataFound);
        rc_area = findViewById(R.id.rc_area);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(MyAreaActivity.this, RecyclerView.VERTICAL, false);
        rc_area.setLayoutManager(mLayoutManager);
        // Loads the whole saved list. The adapter is then built over this same list object.
        arealist = tinyDb.getListAreaObject("my_area");
        aadapter = new AreaAdapter(MyAreaActivity.this, arealist);
        rc_area.setAdapter(aadapter);
        // The empty state is decided here and again after a refresh in onResume.
        showListOrEmptyState();
    }

    /** Shows the list, or the empty state when nothing is saved. */
    private void showListOrEmptyState() {
        // A size below 1 means the list is empty. In that case the RecyclerView is hidden and the
        // no-data view is shown.
        boolean isEmpty = arealist.size() < 1;
        rc_area.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        clNoDataFound.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
    }

    private void initViewListener() {
        ivBack.setOnClickListener(this);
        ivMoreApps.setOnClickListener(this);
        ivShare.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_area2);
        activity = MyAreaActivity.this;
        initView();
        initViewAction();
        initViewListener();

        // Cleared at creation because the list was just loaded. onResume never resets it, so once
        // it is set, every later resume reloads the list.
        Share.is_update_area=false;

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivMoreApps:
                AdsUtilsKt.launchAppCenter(activity);
                break;

            case R.id.ivShare:
                ShareAppKt.shareApp(this);
                break;

            case R.id.ivBack:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdsManager adsCmn = new AdsManager(this);
        // Without ads, the banner slot is removed and the share button replaces more-apps. With
        // ads, the two buttons swap back.
        if (!adsCmn.isNeedToShowAds()) {
            findViewById(R.id.flAdplaceholder).setVisibility(View.GONE);
            ivMoreApps.setVisibility(View.GONE);
            ivShare.setVisibility(View.VISIBLE);

        } else {
            OfflineNativeAdvancedHelper.INSTANCE.loadOfflineGoogleNativeBanner(activity, (FrameLayout) findViewById(R.id.flAdplaceholder));
            ivMoreApps.setVisibility(View.VISIBLE);
            ivShare.setVisibility(View.GONE);
        }
        // Set before the reload, so it stays true for the rest of this visible period.
        isInForeGround=true;
            if (Share.is_update_area) {
                ArrayList<Area> areaList2 = new ArrayList<>();
                areaList2 = tinyDb.getListAreaObject("my_area");

                // Refilled in place rather than replaced, so the same list object the adapter was
                // built with receives the new rows before notifyDataSetChanged.
                arealist.clear();
                for (int i = 0; i < areaList2.size(); i++) {
                    arealist.add(areaList2.get(i));
                }
                aadapter.notifyDataSetChanged();
                showListOrEmptyState();
                // Logs the point count of the area at index Share.pos in the reloaded list.
                Log.e("TAG", "UPDAT--->"+arealist.get(Share.pos).getAreaPintlist().size() );
            }
    }

    @Override
    protected void onStop() {
        super.onStop();
        isInForeGround=false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isInForeGround=false;
    }
}
