/*
 * Shows a map centred on the device's position beside a compass that turns with the orientation
 * sensor. onCreate wires the views and asks for the map. Once onMapReady fires, AddressProgress
 * reads the GPS position and looks up its address off the main thread, then adds a titled marker
 * and zooms the camera in. Sensor events arrive only between onResume and onPause. Each event
 * rewrites the heading text and animates the compass on from the angle kept in currentDegree. A
 * failed lookup opens a full-screen sheet whose close button ends the activity.
 */
package com.almefen.gps.navigation.map.location.route.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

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
import com.almefen.gps.navigation.map.location.route.adsmanager.adshelper.GiftIconHelper;
import com.almefen.gps.navigation.map.location.route.adsmanager.inapp.AdsManager;
import com.almefen.gps.navigation.map.location.route.utils.CompassScreen;
import com.almefen.gps.navigation.map.location.route.utils.GPSTracker2;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class MapCompassActivity extends BaseActivity implements OnMapReadyCallback,SensorEventListener {
    private ImageView ivBack;
    private SensorManager mSensorManager;
    /**
     * Null when the device has no orientation sensor. onResume and onPause both check it before
     * touching the listener.
     */
    private Sensor sensor;
    private CompassScreen compass_screen;
    /**
     * Holds the last rotation passed to the compass animation. It is the negated heading, shifted by
     * whole turns so each step takes the short way round, and the next animation starts where the
     * previous one stopped.
     */
    private float currentDegree = 0f;
    private TextView tv_heading,tvTitle;
    /**
     * Built with the default locale, so address lines come back in the device's language.
     */
    private Geocoder geocoder;
    private List<Address> addresses;
    /**
     * Written by doInBackground and read by onPostExecute, which AsyncTask runs in that order, so
     * the marker title sees the value just set. It stays empty if no lookup has succeeded.
     */
    private String address="";
    private GPSTracker2 gps;
    @NotNull
    @Override
    public Activity getContext() {
        return MapCompassActivity.this;
    }

    @Override
    public void initActions() {
    }

    @Override
    public void initData() {
    }

    private void initView() {
        ivBack=findViewById(R.id.ivBack);

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // The map arrives later through onMapReady, and that is where the location lookup starts.
        // Nothing here waits for it.
        mapFragment.getMapAsync(this);

        compass_screen = findViewById(R.id.compass_screen);
        mSensorManager =  (SensorManager) getSystemService(SENSOR_SERVICE);
        // Returns null when the hardware lacks this sensor. onResume uses that null to decide
        // between registering and showing a toast.
        sensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        tv_heading = findViewById(R.id.tv_heading);
        geocoder = new Geocoder(this, Locale.getDefault());
        gps=new GPSTracker2(this);
        tvTitle=findViewById(R.id.tvTitle);
    }
    private void initViewAction() {
        tvTitle.setText(getResources().getString(R.string.map_mode));
        ivBack.setVisibility(View.VISIBLE);

    }
    private void initViewListener() {
        ivBack.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_compass);
        initView();
        initViewAction();
        initViewListener();

        AdsManager adsCmn = new AdsManager(this);
        if (adsCmn.isNeedToShowAds()) {
            GiftIconHelper giftIconHelper = new GiftIconHelper(this);

        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        AdsManager adsCmn = new AdsManager(this);
        // Checked on every resume, so the gift icon follows any change in ad status made while the
        // screen was away.
        if (!adsCmn.isNeedToShowAds()){
            findViewById(R.id.giftID).setVisibility(View.GONE);
        }else {
            findViewById(R.id.giftID).setVisibility(View.VISIBLE);
        }
        if (sensor != null) {
            // Paired with the unregister in onPause, so no sensor events arrive while the screen
            // is hidden. SENSOR_DELAY_GAME gives frequent updates, and each one starts a short
            // rotation.
            mSensorManager.registerListener(this,
                    mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION),
                    SensorManager.SENSOR_DELAY_GAME);
        } else {
            Toast.makeText(this, getResources().getString(R.string.device_does_not_support_compass),
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (sensor != null) {
            mSensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onClick(@NotNull View v) {
        // The base class handles shared clicks first. Only the back arrow is handled here.
        super.onClick(v);
        if (v.getId()==R.id.ivBack){
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        Log.e("onMapReady", "Inside onMapReady" );
        // One lookup per map delivery. The task keeps the map so it can place the marker once the
        // address is known.
        new AddressProgress(googleMap).execute();
    }
    @SuppressLint("StaticFieldLeak")
    public class AddressProgress extends AsyncTask<Void,Void,Void> {
       ProgressDialog progressDialog;
        double latitude;
        double longitude;
       GoogleMap googleMap;
        public AddressProgress(GoogleMap googleMap) {
   this.googleMap=googleMap;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Created in onPreExecute, which runs on the main thread before the background work.
            // The dialog can't be cancelled, so the user waits until onPostExecute dismisses it.
            progressDialog = new ProgressDialog(mContext);
            progressDialog.setCancelable(false);
            progressDialog.setMessage(getResources().getString(R.string.please_wait));
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try{
                // Runs on a worker thread because the geocoder call can block on the network.
                latitude =gps.getLatitude();
                longitude=gps.getLongitude();
                try{
                    // Asks for at most one result for the current coordinates.
                    addresses = geocoder.getFromLocation(latitude, longitude, 1);
                }
                catch (IOException e)
                {
                    Log.e("IOException","IOException in Address asy"+e.getMessage());
                }
                // Any failure along the way, including an empty or missing result, lands in the
                // outer catch and leaves address unchanged.
                address = addresses.get(0).getAddressLine(0);
                Log.e("Live_Address","--->"+address);
                Log.e("TAG", "doInBackground: "+addresses.get(0).getCountryCode() );
            }
            catch (Exception e)
            {
                Log.e("Exception1","Exception"+e.getMessage());
                // The dialog touches views, so it is posted to the main thread. onPostExecute
                // still runs afterward and places the marker at whatever coordinates were read.
                runOnUiThread(MapCompassActivity.this::noInternet);
       }
            return null;
        }
        @Override
        protected void onPostExecute(Void unused) {
           try{
               progressDialog.dismiss();

               if (googleMap != null) {
                   // The marker sits at the read coordinates, titled with the address line. The
                   // camera then animates to the same point at zoom level 15.
                   googleMap.addMarker(new MarkerOptions().position(new LatLng(latitude, longitude)).title(address));

                   CameraPosition cameraPosition = new CameraPosition.Builder()
                           .target(new LatLng(latitude, longitude)).zoom(15).build();

                   googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
               } else {
                   Log.e("GoogleMap", "Google Map is null");
               }
           }
           catch (Exception e){
               // If this step fails, the same error sheet is shown directly, because onPostExecute
               // already runs on the main thread.
               Log.e("Exception2",e.getMessage());
               noInternet();
           }
        }
    }



    @Override
    public void onSensorChanged(SensorEvent event) {

        // For this sensor type, values[0] is the azimuth in degrees from north, 0 to 360. Rounding
        // drops the fraction, so the text reads, for example, "350.0°".
        float degree = Math.round(event.values[0]);

        String direction = "";
        // 16 sectors of 22.5 degrees, two per compass direction
        int value = (int) (degree / 22.5f) % 16;
        // For example, 350 / 22.5 = 15.55, cast to 15, gives N. 30 gives 1, which is NE, and 67.5
        // gives 3, which is E. A reading rounded to 360 gives 16, and % 16 folds it back to 0, so
        // N spans 337.5 through to just under 22.5.
        switch (value) {

            case 15:
            case 0:
                direction = getResources().getString(R.string.degree_n);
                break;

            case 1:
            case 2:
                direction = getResources().getString(R.string.degree_ne);
                break;

            case 3:
            case 4:
                direction = getResources().getString(R.string.degree_e);
                break;

            case 5:
            case 6:
                direction = getResources().getString(R.string.degree_se);
                break;

            case 7:
            case 8:
                direction = getResources().getString(R.string.degree_s);
                break;

            case 9:
            case 10:
                direction = getResources().getString(R.string.degree_sw);
                break;

            case 11:
            case 12:
                direction = getResources().getString(R.string.degree_w);
                break;

            case 13:
            case 14:
                direction = getResources().getString(R.string.degree_nw);
                break;

            // Reached only by a sector outside 0 to 15, which leaves the direction empty so the
            // text shows just the number.
            default:
                break;

        }

        tv_heading.setText(Float.toString(degree) + "\u00b0 " + direction);

        // turnTo takes the last angle and the new heading and returns the end angle. That result
        // is stored below, so the next animation starts where this one ends.
        float toDegree = CompassScreen.turnTo(currentDegree, degree);
        RotateAnimation ra = new RotateAnimation(currentDegree, toDegree,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        ra.setDuration(210);
        // Keeps the view at the end angle after the 210 ms run instead of snapping back to its
        // layout rotation.
        ra.setFillAfter(true);
        compass_screen.startAnimation(ra);
        currentDegree = toDegree;

    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    private void noInternet() {
        // A bottom sheet with the Transparent style, used as a full-screen error view with a
        // slow-connection message.
        Dialog dialog = new BottomSheetDialog(this, R.style.Transparent);
        // requestFeature must come before setContentView, otherwise the window throws.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_distance_area_point_error);
        // Tapping outside only dismisses the sheet. The close button also finishes the activity.
        dialog.setCanceledOnTouchOutside(true);
        TextView tvMessage;
        ImageView ivClose;
        tvMessage = dialog.findViewById(R.id.tvUnit);
        ivClose = dialog.findViewById(R.id.ivClose);
        tvMessage.setText(getResources().getString(R.string.slow_internet));

       ivClose.setOnClickListener(new OnSingleClickListener() {
           @Override
           public void onSingleClick(@Nullable View view) {
               dialog.dismiss();
               MapCompassActivity.this.finish();
           }
       });

        // Copies the window's current attributes and stretches the window to fill the screen in
        // both directions.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        // From Lollipop on, the window draws its own status bar background, made transparent, with
        // content laid out beneath it. Older versions fall back to a translucent status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        AdsConstant.isInternalCall = true;
        dialog.show();
    }
}
