/*
 * Lists the saved distances, kept in TinyDB under "my_distance", in a vertical RecyclerView, and
 * shows an empty-state view when there are none. onCreate loads the list and builds the adapter
 * over it. Each onResume shows an offline native banner when ads are on. If
 * Share.is_update_distance is set, onResume also reloads the list from storage in place and
 * refreshes both the adapter and the empty state. isInForeGround is cleared in onStop and
 * onDestroy.
 */
package com.almefen.gps.navigation.map.location.route.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.almefen.gps.navigation.map.location.route.BaseActivity;
import com.almefen.gps.navigation.map.location.route.R;
import com.almefen.gps.navigation.map.location.route.adapter.DistanceAdapter;
import com.almefen.gps.navigation.map.location.route.adsmanager.AdsUtilsKt;
import com.almefen.gps.navigation.map.location.route.adsmanager.ShareAppKt;
import com.almefen.gps.navigation.map.location.route.adsmanager.adshelper.OfflineNativeAdvancedHelper;
import com.almefen.gps.navigation.map.location.route.adsmanager.inapp.AdsManager;
import com.almefen.gps.navigation.map.location.route.model.Distance;
import com.almefen.gps.navigation.map.location.route.utils.Share;
import com.almefen.gps.navigation.map.location.route.utils.TinyDB;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public class MyDistanceActivity extends BaseActivity {
    /**
     * Written only as false in this class, in onStop and onDestroy.
     */
    public static boolean isInForeGround = false;
    private MyDistanceActivity activity;

    private ImageView ivBack, ivMoreApps, ivShare;
    TinyDB tinyDb;
    /**
     * Static and reassigned on each creation. The adapter is built over this exact object.
     */
    public static ArrayList<Distance> distancelist = new ArrayList<>();
    public static DistanceAdapter dadapter;
    public static RecyclerView rc_distance;
    public static ConstraintLayout clNoDataFound;

    private TextView tvTitle;

    @NotNull
    @Override
    public Activity getContext() {
        return MyDistanceActivity.this;
    }

    @Override
    public void initActions() {

    }

    @Override
    public void initData() {

    }

    private void initView() {
        tvTitle=findViewById(R.id.tvTitle);
        tvTitle.setText(getResources().getString(R.string.my_distance));
        ivBack = findViewById(R.id.ivBack);
        ivMoreApps = findViewById(R.id.ivMoreApps);
        ivShare = findViewById(R.id.ivShare);

        ivBack.setVisibility(View.VISIBLE);

    }

    private void initViewAction() {
        // Uses activity, which onCreate assigns before calling this method. Reversing that order
        // would give TinyDB and the layout manager a null context.
        tinyDb = new TinyDB(activity);
        clNoDataFound = findViewById(R.id.clNoDataFound);
        rc_distance = findViewById(R.id.rc_distance);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
        rc_distance.setLayoutManager(mLayoutManager);
        distancelist = tinyDb.getListDistanceObject("my_distance");
        dadapter = new DistanceAdapter(MyDistanceActivity.this, distancelist);
        rc_distance.setAdapter(dadapter);

        // The empty state is set here at creation. A later reload in onResume updates
        // these visibilities again.
        showListOrEmptyState();
        // Cleared here, and again in onCreate straight after, because the list was just loaded
        // from storage.
        Share.is_update_distance = false;
    }

    private void initViewListener() {
        ivBack.setOnClickListener(this);
        ivMoreApps.setOnClickListener(this);
        ivShare.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_distance);
        activity = MyDistanceActivity.this;
        initView();
        initViewAction();
        initViewListener();
        Share.is_update_distance = false;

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
                ShareAppKt.shareApp(activity);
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
        // Without ads, only the banner slot is hidden, and the more-apps and share buttons keep
        // the visibility the layout gave them. With ads, more-apps is shown and share is hidden.
        if (!adsCmn.isNeedToShowAds()) {
            findViewById(R.id.flAdplaceholder).setVisibility(View.GONE);

        } else {
            OfflineNativeAdvancedHelper.INSTANCE.loadOfflineGoogleNativeBanner(activity, (FrameLayout) findViewById(R.id.flAdplaceholder));
            ivMoreApps.setVisibility(View.VISIBLE);
            ivShare.setVisibility(View.GONE);
        }
        // The flag is not reset here, so once it is set, every later resume reloads the list.
        if (Share.is_update_distance) {
            ArrayList<Distance> distancelist2 = new ArrayList<>();
            distancelist2 = tinyDb.getListDistanceObject("my_distance");

            // Cleared and refilled in place, so the list object the adapter holds receives the new
            // rows before notifyDataSetChanged.
            distancelist.clear();
            for (int i = 0; i < distancelist2.size(); i++) {
                distancelist.add(distancelist2.get(i));
            }
            dadapter.notifyDataSetChanged();
            showListOrEmptyState();
        }
    }

    /** Shows the list, or the empty state when nothing is saved. */
    private void showListOrEmptyState() {
        // Empty means a size of zero. Then the list is hidden and the no-data view is shown, and
        // otherwise the reverse.
        boolean isEmpty = distancelist.size() < 1;
        rc_distance.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        clNoDataFound.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onStop() {
        super.onStop();
        isInForeGround = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isInForeGround = false;
    }
}
