/*
 * Shows the result of an STD code lookup: the intent extras "code", "city" and "country" are
 * copied into three text views. The keyboard is hidden on entry, and on each resume the ad views
 * are shown or hidden depending on AdsManager.
 */
package com.almefen.gps.navigation.map.location.route.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.almefen.gps.navigation.map.location.route.BaseActivity;
import com.almefen.gps.navigation.map.location.route.R;
import com.almefen.gps.navigation.map.location.route.adsmanager.adshelper.GiftIconHelper;
import com.almefen.gps.navigation.map.location.route.adsmanager.adshelper.OfflineNativeAdvancedHelper;
import com.almefen.gps.navigation.map.location.route.adsmanager.inapp.AdsManager;
import com.almefen.gps.navigation.map.location.route.extensions.ActivityKt;

import org.jetbrains.annotations.NotNull;

public class STDCodeResultActivity extends BaseActivity {
    private STDCodeResultActivity activity;
    private ImageView ivBack;
    private TextView tvTitle, txt_city_code, txt_city_name, txt_country;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stdcode_result);
        activity = STDCodeResultActivity.this;

        ActivityKt.hideKeyboard(this);

        initView();
        initViewAction();
        initViewListener();

        // The gift icon is added only when AdsManager reports that ads should be shown.
        if (new AdsManager(this).isNeedToShowAds()) {
            new GiftIconHelper(this);
        }
    }

    private void initView() {
        tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText(getResources().getString(R.string.result));
        ivBack = findViewById(R.id.ivBack);
        ivBack.setVisibility(View.VISIBLE);

        txt_city_code = findViewById(R.id.txt_city_code);
        txt_city_name = findViewById(R.id.txt_city_name);
        txt_country = findViewById(R.id.txt_country);

    }

    private void initViewAction() {
        // A missing extra gives null, and setText with null shows empty text, so an absent field
        // leaves its view blank.
        txt_city_code.setText(getIntent().getStringExtra("code"));
        txt_city_name.setText(getIntent().getStringExtra("city"));
        txt_country.setText(getIntent().getStringExtra("country"));


    }

    private void initViewListener() {
        ivBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.ivBack:
                onBackPressed();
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
        // Without ads, ad_frame_adM is removed from the layout but ad_frame is only made
        // invisible, so it still takes its space. With ads, the offline native ad loads into
        // ad_frame_adM and ad_frame is made visible.
        if (!new AdsManager(this).isNeedToShowAds()){
            findViewById(R.id.ad_frame_adM).setVisibility(View.GONE);
            findViewById(R.id.ad_frame).setVisibility(View.INVISIBLE);
        }else {
            OfflineNativeAdvancedHelper.INSTANCE.loadOfflineNativeAdvance(this,findViewById(R.id.ad_frame_adM));
            findViewById(R.id.ad_frame).setVisibility(View.VISIBLE);
        }
    }
}
