/*
 * Shows the device's current position on a map together with its reverse-geocoded address, city,
 * state and country, and lets the user share a map link to it. When the layout is set, the views,
 * geocoder and tracker are wired up and the map is requested asynchronously. Once the map is
 * ready, an AsyncTask reads the tracker's coordinates and geocodes them off the UI thread, storing
 * the results in the activity's fields. It then fills the text views and drops a camera-centred
 * marker on the UI thread. Any failure opens a full-screen sheet whose close button ends the
 * activity.
 */
package com.almefen.gps.navigation.map.location.route.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.appcenter.utilities.OnSingleClickListener;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.almefen.gps.navigation.map.location.route.BaseActivity;
import com.almefen.gps.navigation.map.location.route.R;
import com.almefen.gps.navigation.map.location.route.adsmanager.AdsConstant;
import com.almefen.gps.navigation.map.location.route.adsmanager.adshelper.OfflineNativeAdvancedHelper;
import com.almefen.gps.navigation.map.location.route.adsmanager.inapp.AdsManager;
import com.almefen.gps.navigation.map.location.route.utils.GPSTracker2;
import com.almefen.gps.navigation.map.location.route.utils.NetworkManager;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;

public class CurrentLocationActivityNew extends BaseActivity implements OnMapReadyCallback {
    /**
     * Address parts written by AddressProgress.doInBackground and read later by onPostExecute;
     * they start as empty strings, except postalCode and featureName, which start null.
     */
    String address = "";
    List<Address> addresses;
    String city = "";
    String country = "";
    GPSTracker2 gpsTracker;
    Geocoder geocoder;
    private GoogleMap googleMap1;

    private ImageView ivBack;
    private ImageView ivShare;
    String featureName;
    private SupportMapFragment mapFragment;

    String postalCode;
    String state = "";
    private TextView txt_address;
    private TextView txt_city;
    private TextView txt_country;
    private TextView txt_lat;
    private TextView txt_lng;
    private TextView txt_state;
    /**
     * Text forms of the coordinates, set only after a geocoding lookup succeeds; the share link
     * reads them, so it carries empty values until then.
     */
    String latitude = "";
    String longitude = "";

    /**
     * Must run before initViewListener, which attaches listeners to ivBack and ivShare and would
     * otherwise dereference null views.
     */
    private void initView() {
        this.ivBack = (ImageView) findViewById(R.id.ivBack);
        this.ivShare = (ImageView) findViewById(R.id.ivShare);
        this.ivBack.setVisibility(View.VISIBLE);
        this.ivShare.setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tvTitle)).setText(getResources().getString(R.string.current_location));
        this.txt_lat = (TextView) findViewById(R.id.txt_latitude);
        this.txt_lng = (TextView) findViewById(R.id.txt_longitude);
        this.txt_address = (TextView) findViewById(R.id.txt_address);
        this.txt_city = (TextView) findViewById(R.id.txt_city);
        this.txt_state = (TextView) findViewById(R.id.txt_state);
        this.txt_country = (TextView) findViewById(R.id.txt_country);
        this.geocoder = new Geocoder(this, Locale.getDefault());
        this.gpsTracker = new GPSTracker2(this);
        this.mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // The map is not usable yet; onMapReady is called back later and starts the address
        // lookup.
        this.mapFragment.getMapAsync((OnMapReadyCallback) this);
    }


    private void initViewAction() {

    }


    private void initViewListener() {
        this.ivBack.setOnClickListener(this);
        this.ivShare.setOnClickListener(this);
        // Replaces the listener set on the line above, so share taps go through this single-click
        // handler rather than onClick.
        this.ivShare.setOnClickListener(new OnSingleClickListener() {
            public void onSingleClick(View v) {
                // Sharing needs a connection; without one the user is sent to the network settings
                // alert instead.
                if (NetworkManager.isWiFiConnected(mContext) ||
                        NetworkManager.isInternetConnected(mContext)) {
                    // Builds a map query URL from the stored latitude and longitude strings; with
                    // coordinates 12.5 and 77.1 the query part reads q=12.5,77.1.
                    String uri = "http://maps.google.com/maps?q=" + latitude + "," + longitude + "&iwloc=A";
                    String str = getString(R.string.my_address) + "\n\n" + uri;
                    Intent intent = new Intent("android.intent.action.SEND");
                    intent.setType("text/plain");
                    intent.putExtra("android.intent.extra.SUBJECT", getString(R.string.here_is_my_location));
                    intent.putExtra("android.intent.extra.TEXT", str);
                    startActivity(Intent.createChooser(intent, getString(R.string.share_location)));
                    AdsConstant.isInternalCall = true;
                } else {
                    NetworkManager.showInternetSettingsAlert(mContext);
                }
            }
        });
    }

    /**
     * Full-screen bottom sheet reporting a slow connection; its close button both dismisses it and
     * finishes the activity, so the user returns to the previous screen.
     */
    private void noInternet() {
        final Dialog dialog = new BottomSheetDialog(CurrentLocationActivityNew.this, R.style.Transparent);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_distance_area_point_error);
        dialog.setCanceledOnTouchOutside(true);
        TextView tvUnit = dialog.findViewById(R.id.tvUnit);
        ImageView ivClose = dialog.findViewById(R.id.ivClose);
        tvUnit.setText(getResources().getString(R.string.your_internet_connection_might_be_slow));
        ivClose.setOnClickListener(new OnSingleClickListener() {
            public void onSingleClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        // Layout params are copied from the window's current attributes first so only width and
        // height change to MATCH_PARENT.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        // From API 21 the sheet draws behind a transparent status bar; older versions fall back to
        // a translucent status flag.
        if (Build.VERSION.SDK_INT >= 21) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(0);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        AdsConstant.isInternalCall = true;
        dialog.show();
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

    /**
     * Applies a custom exit animation after the normal back handling.
     */
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(17432576, 17432577);
    }

    /**
     * Only the back icon is handled here; share clicks are taken by the single-click listener from
     * initViewListener.
     */
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.ivBack) {
            onBackPressed();
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_current_location_new);
        // If the GPS provider is off, location settings are opened, but setup below still runs, so
        // the lookup may proceed with whatever the tracker reports.
        if (!((LocationManager) getSystemService("location")).isProviderEnabled("gps")) {
            AdsConstant.isInternalCall = true;
            startActivity(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"));
            overridePendingTransition(17432576, 17432577);
        }
        initView();
        initViewAction();
        initViewListener();
    }

    /**
     * Each time the map becomes ready a new lookup task is started with that map instance.
     */
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap1 = googleMap;
        new AddressProgress(this.googleMap1).execute(new Void[0]);
    }

    /**
     * onPreExecute shows a blocking progress dialog, doInBackground resolves coordinates and
     * address on a worker thread, and onPostExecute updates views and the map on the UI thread.
     */
    public class AddressProgress extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog;
        /**
         * These doubles shadow the activity's String latitude and longitude, which is why the
         * outer ones are written through CurrentLocationActivityNew.this.
         */
        double latitude;
        GoogleMap map;
        double longitude;

        public AddressProgress(GoogleMap map2) {
            this.map = map2;
        }

        protected void onPreExecute() {
            super.onPreExecute();
            this.progressDialog = new ProgressDialog(mContext);
            // Not cancelable, so the screen stays blocked until onPostExecute dismisses it.
            this.progressDialog.setCancelable(false);
            this.progressDialog.setMessage(getResources().getString(R.string.please_wait));
            this.progressDialog.show();
        }

        protected Void doInBackground(Void... voids) {

            try {
                this.latitude = gpsTracker.getLatitude();
                this.longitude = gpsTracker.getLongitude();
                Log.e("TAG", "doInBackground: LAT/LNG : " + this.latitude + "/" + this.longitude);
                try {
                    // Asks for at most one result; on IOException the list keeps its earlier
                    // value, null on a first run, so the get(0) below throws and the outer catch
                    // takes over. An empty result list ends the same way.
                    addresses = geocoder.getFromLocation(this.latitude, this.longitude, 1);
                }catch (IOException ioException){
                    Log.e("TAG", "doInBackground: Could not find address" + ioException.getMessage());
                }

                address = addresses.get(0).getAddressLine(0);
                Log.e("Live Adress", "--->" + address);
                city = addresses.get(0).getLocality();
                state = addresses.get(0).getAdminArea();
                country = addresses.get(0).getCountryName();
                postalCode = addresses.get(0).getPostalCode();
                featureName = addresses.get(0).getFeatureName();
                Log.e("TAG", "doInBackground: " + addresses.get(0).getCountryCode());
                // Reached only when every address read above succeeded, so the share link gets
                // coordinates only after a full lookup.
                CurrentLocationActivityNew.this.latitude = Double.toString(this.latitude);
                CurrentLocationActivityNew.this.longitude = Double.toString(this.longitude);
            } catch (Exception e) {
                Log.e("Exception Address", "Exception in doInBackGround" + e.getMessage());
                // The dialog is created and shown on the UI thread, since doInBackground runs on a
                // worker thread.
                runOnUiThread(new Runnable() {
                    public void run() {
                        noInternet();
                    }
                });
            }
            return null;
        }

        /**
         * Runs on the UI thread even after a failed lookup; views then show whatever the fields
         * held before, initially empty strings.
         */
        protected void onPostExecute(Void aVoid) {
            try {
                this.progressDialog.dismiss();
                txt_lat.setText(CurrentLocationActivityNew.this.latitude);
                txt_lng.setText(CurrentLocationActivityNew.this.longitude);
                txt_address.setText(address);
                txt_city.setText(city);
                txt_state.setText(state);
                txt_country.setText(country);
                if (this.map != null) {
                    // Uses the task's own doubles, not the outer strings; the marker title is the
                    // first address line.
                    this.map.addMarker(new MarkerOptions().position(new LatLng(this.latitude, this.longitude)).title(address));
                    // Centres the camera on the position at zoom 15, animated rather than jumped.
                    this.map.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(new LatLng(this.latitude, this.longitude)).zoom(15.0f).build()));
                    return;
                }
                Log.e("GoogleMap", "Google Map is null");
            } catch (Exception e) {
                Log.e("Exception", "Exception in postExecution" + e.getMessage());
                // Any exception while updating views or the map leads to the same closing sheet as
                // a failed lookup.
                noInternet();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so the ad frame is reloaded or hidden each time the user
        // returns to this screen.
        if (new AdsManager(this).isNeedToShowAds()) {
            OfflineNativeAdvancedHelper.INSTANCE.loadOfflineGoogleNativeBanner(this, findViewById(R.id.frame_ads));
        }else {
            findViewById(R.id.frame_ads).setVisibility(View.GONE);

        }
    }
}
