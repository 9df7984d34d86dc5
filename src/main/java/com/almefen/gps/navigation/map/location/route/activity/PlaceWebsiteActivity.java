/*
 * Opens the web page given in the url extra inside an in-app WebView and shows a progress dialog
 * while pages load. onCreate finds the views first, then runs initViewAction only when GPS is on
 * and Wi-Fi or mobile data is connected. Otherwise it shows the internet or GPS settings alert,
 * and the page is not loaded. onDestroy detaches the page callbacks and dismisses the dialog
 * before the activity goes away.
 */
package com.almefen.gps.navigation.map.location.route.activity;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.almefen.gps.navigation.map.location.route.R;
import com.almefen.gps.navigation.map.location.route.utils.Utils;
import com.almefen.gps.navigation.map.location.route.utils.NetworkManager;

public class PlaceWebsiteActivity extends AppCompatActivity implements View.OnClickListener {


    PlaceWebsiteActivity activity;

    private Toolbar toolbar;
    private TextView txt_toolbar, txt_nodata;
    private ImageView img_history, img_favourite;
    private WebView web_place;
    ProgressDialog progressDialog;
    /**
     * Read from the url extra in initViewAction and passed straight to loadUrl.
     */
    private String websiteUrl = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_place_website);

        initView();
        // GPS is required as well as a network. With no network at all the internet alert wins;
        // the GPS alert shows when a network is present but GPS is off.
        if (NetworkManager.isGPSConnected(activity)
                && (NetworkManager.isWiFiConnected(activity) || NetworkManager.isInternetConnected(activity))) {
            initViewAction();
            initViewListner();
        } else if (!NetworkManager.isWiFiConnected(activity)) {
            if (!NetworkManager.isInternetConnected(activity)) {
                NetworkManager.showInternetSettingsAlert(activity);
            } else if (!NetworkManager.isGPSConnected(activity)) {
                NetworkManager.showGPSSettingsAlert(activity);
            }
        } else if (!NetworkManager.isGPSConnected(activity)) {
            NetworkManager.showGPSSettingsAlert(activity);
        }
    }

    private void initView() {
        toolbar = findViewById(R.id.toolbar);
        txt_toolbar = findViewById(R.id.txt_toolbar);
        img_history = findViewById(R.id.iv_more_app);
        img_favourite = findViewById(R.id.img_favourite);
        activity = this;
        web_place = (WebView) findViewById(R.id.web_place);
    }

    private void initViewAction() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        txt_toolbar.setText("Website");
        img_history.setVisibility(View.INVISIBLE);
        img_favourite.setVisibility(View.INVISIBLE);
        websiteUrl = getIntent().getStringExtra("url");

        // Setting a client keeps link navigation inside this WebView instead of handing it to a
        // browser. It is replaced below when the internet check passes.
        web_place.setWebViewClient(new WebViewClient());
        WebSettings settings = web_place.getSettings();
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        settings.setLightTouchEnabled(true);
        settings.setSupportZoom(true);
        // setDisplayZoomControls is only called above API 10, so older devices skip it.
        if (android.os.Build.VERSION.SDK_INT > 10) {
            settings.setDisplayZoomControls(false);
        }
        settings.setSaveFormData(true);
        settings.setSavePassword(true);
        settings.setBuiltInZoomControls(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setUseWideViewPort(false);
        settings.setTextSize(WebSettings.TextSize.valueOf("NORMAL"));

        Utils utils = new Utils(activity);
        utils.checkInternet();
        // Utils.INTERNET_FLAG is read after checkInternet runs; when it is false, nothing is
        // loaded and no dialog is created.
        if (Utils.INTERNET_FLAG) {
            // Created already showing and not cancellable. onPageStarted shows it again for each
            // later page, and onPageFinished hides it.
            progressDialog = ProgressDialog.show(activity, "", "Loading...", true, false);
            web_place.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    progressDialog.dismiss();
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    progressDialog.show();
                }
            });

            web_place.loadUrl(websiteUrl);
        }
    }

    private void initViewListner() {


    }

    @Override
    protected void onDestroy() {
        if (web_place != null) {
            // Swapping in a plain client first stops the page callbacks from calling show or
            // dismiss on the dialog once loading is stopped.
            web_place.setWebViewClient(new WebViewClient());
            web_place.stopLoading();
        }
        // A dialog still showing when the activity is destroyed would leak its window, so it is
        // dismissed before super.onDestroy.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {

    }
}
