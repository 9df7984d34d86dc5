/*
 * Shows a country name and its dialling code, passed in the launching intent under the keys "city"
 * and "code", below a toolbar that has a back button. Ad state decides the extra views: onCreate
 * shows the gift icon when AdsManager says ads are needed. onResume either hides the ad container
 * and gift icon or loads an offline native ad into llAdView.
 */
package com.almefen.gps.navigation.map.location.route.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.almefen.gps.navigation.map.location.route.BaseActivity;
import com.almefen.gps.navigation.map.location.route.R;
import com.almefen.gps.navigation.map.location.route.adsmanager.adshelper.GiftIconHelper;
import com.almefen.gps.navigation.map.location.route.adsmanager.adshelper.OfflineNativeAdvancedHelper;
import com.almefen.gps.navigation.map.location.route.adsmanager.inapp.AdsManager;
import com.almefen.gps.navigation.map.location.route.extensions.ActivityKt;

import org.jetbrains.annotations.NotNull;

public class ISDCodeResultActivity extends BaseActivity {
    private ConstraintLayout cl_gift_icon;
    private ImageView ivBack;
    private TextView txt_code, txt_country;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_isdcode_result);
        // Hides the soft keyboard as this screen opens.
        ActivityKt.hideKeyboard(this);
        initView();
        initViewAction();
        initViewListener();

        //----------SET GIFT ICON FUNCTION--------------------------
        AdsManager adsManager = new AdsManager(this);
        // The empty branch leaves the gift icon's visibility as the layout defines it; onResume
        // hides it when no ads are needed.
        if (!adsManager.isNeedToShowAds()) {

        } else {
            GiftIconHelper giftIconHelper = new GiftIconHelper(this);
            cl_gift_icon.setVisibility(View.VISIBLE);

        }
    }

    private void initView() {
        ivBack = findViewById(R.id.ivBack);
        ivBack.setVisibility(View.VISIBLE);
        txt_code = findViewById(R.id.txt_country_code);
        txt_country = findViewById(R.id.txt_country_name);
        TextView tvTitle = findViewById(R.id.tvTitle);
        cl_gift_icon = findViewById(R.id.cl_gift_icon);
        tvTitle.setText(getResources().getString(R.string.result));
    }

    private void initViewAction() {
        // If an extra is absent, getStringExtra returns null and the TextView shows no text.
        txt_country.setText(getIntent().getStringExtra("city"));
        txt_code.setText(getIntent().getStringExtra("code"));
    }

    private void initViewListener() {
        ivBack.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(@NotNull View v) {
        // super.onClick runs first, so any handling in BaseActivity happens before the back action
        // here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        AdsManager adsManager = new AdsManager(this);
        // Checked again on every resume, so the ad views follow the current ad state each time the
        // screen comes back.
        if (!adsManager.isNeedToShowAds()) {
            findViewById(R.id.llAdView).setVisibility(View.GONE);
            findViewById(R.id.cl_gift_icon).setVisibility(View.GONE);
        } else {

            OfflineNativeAdvancedHelper.INSTANCE.loadOfflineNativeAdvance(this,
                    findViewById(R.id.llAdView));
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void initActions() {

    }

    @NotNull
    @Override
    public Activity getContext() {
        return this;
    }
}
