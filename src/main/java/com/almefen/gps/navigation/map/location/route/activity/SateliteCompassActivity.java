/*
 * Shows a satellite-style map centred on the device position beside a compass dial that turns with
 * the orientation sensor. onCreate stores the activity reference, finds the views, asks the map
 * fragment for its map and builds the geocoder and GPS helper. When the map arrives, onMapReady
 * styles it and starts AddressProgress, which reads the GPS position, looks up one address off the
 * main thread, then drops a marker and zooms the camera there. Between onResume and onPause each
 * sensor update rewrites the heading text and animates the dial from currentDegree. A failed
 * lookup opens a full-screen notice whose close button ends the activity.
 */
package com.almefen.gps.navigation.map.location.route.activity;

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
import com.google.android.gms.maps.model.MapStyleOptions;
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

public class SateliteCompassActivity extends BaseActivity implements OnMapReadyCallback, SensorEventListener {

    /**
     * Set to this at the start of onCreate, before initView runs, because the map callback, the
     * GPS helper, the dialogs and the toast are all given this reference.
     */
    private SateliteCompassActivity activity;

    private ImageView ivBack;
    private TextView tvTitle;
    private SupportMapFragment map;
    private CompassScreen compass_screen;
    private SensorManager mSensorManager;
    private TextView tv_heading;
    private Sensor sensor;
    /**
     * Filled by AddressProgress on its background thread; those given an empty-string start read
     * as blank rather than null before a lookup finishes. Only address is read back, as the marker
     * title.
     */
    private String address = "", city = "", state = "", country = "", postalCode = "", knownName = "", numberStr = "", lat, lng, longitudeee = "";
    /**
     * Result of the latest reverse-geocode; at most one entry is requested.
     */
    private List<Address> addresses;
    private Geocoder geocoder;
    private ImageView imageViewCompass;
    private GPSTracker2 gps;
    /**
     * Kept from onMapReady; the same map is handed to AddressProgress.
     */
    private GoogleMap googleMap1;
    /**
     * Angle in degrees the dial was last rotated to; each animation starts from it, so the first
     * update turns from an unrotated dial.
     */
    private float currentDegree = 0f;

    @Override
    @NotNull
    public Activity getContext() {
        return this;
    }

    @Override
    public void initData() {

    }

    private void initView() {
        ivBack = findViewById(R.id.ivBack);

        map = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // The map arrives later through onMapReady on this activity, and that callback is what
        // starts the address lookup.
        map.getMapAsync(activity);

        compass_screen = findViewById(R.id.compass_screen);

        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        // The orientation sensor's first value is the azimuth in degrees; null here means the
        // device lacks the sensor, which onResume checks before registering.
        sensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        tv_heading = findViewById(R.id.tv_heading);
        // Uses the device locale, so the returned address text follows the user's language
        // settings.
        geocoder = new Geocoder(this, Locale.getDefault());

        gps = new GPSTracker2(activity);
        imageViewCompass = findViewById(R.id.imageViewCompass);


        tvTitle = findViewById(R.id.tvTitle);
    }

    @Override
    public void initActions() {
    }

    private void initViewAction() {
        tvTitle.setText(getResources().getString(R.string.satellite_mode));
        ivBack.setVisibility(View.VISIBLE);
    }

    private void initViewListener() {
        ivBack.setOnClickListener(this);
    }

    /**
     * Builds a full-screen bottom sheet saying the connection may be slow; closing it dismisses
     * the sheet and finishes the activity. Called from the background catch through runOnUiThread
     * and from the catch in onPostExecute.
     */
    private void noInternet() {
        final Dialog dialog = new BottomSheetDialog(activity, R.style.Transparent);
        // A window feature has to be requested before content is set, so this comes before
        // setContentView.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_distance_area_point_error);
        dialog.setCanceledOnTouchOutside(true);

        TextView tvUnit = dialog.findViewById(R.id.tvUnit);
        ImageView ivClose = dialog.findViewById(R.id.ivClose);

        tvUnit.setText(getResources().getString(R.string.your_internet_connection_might_be_slow));


        ivClose.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(@Nullable View v) {
                dialog.dismiss();
                finish();

            }
        });


        // Copies the window's current attributes so that only width and height change.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        lp.copyFrom(window.getAttributes());
        //This makes the dialog fill the whole screen
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);

        // From Lollipop the status bar is made transparent and the layout extends under it; older
        // versions only get the translucent status flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        AdsConstant.isInternalCall = true;
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Lets the base class handle the click first, then treats the back icon like the system back
     * key.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.ivBack) {
            onBackPressed();
        }
    }

    /**
     * Order matters: the layout must be set before initView looks up views, and activity must be
     * set before initView passes it to the map and GPS helper.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_satelite_compass);
        activity = this;

        initView();
        initViewAction();
        initViewListener();

        // The gift icon helper is created only when ads are to be shown.
        AdsManager adsManager = new AdsManager(this);
        if (adsManager.isNeedToShowAds()) {
            new GiftIconHelper(this);
        }

    }


    /**
     * Applies the JSON style from resources, switches to satellite imagery, stores the map and
     * starts the address lookup, so the lookup never starts before a map exists.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        MapStyleOptions style = new MapStyleOptions(getResources().getString(R.string.style_json));
        googleMap.setMapStyle(style);
        googleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);

        googleMap1 = googleMap;

        Log.e("onMapReady", "Inside onMapReady");

        new AddressProgress(googleMap1).execute();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops sensor updates while the screen is not in front; onResume registers again.
        mSensorManager.unregisterListener(this);
    }


    @Override
    protected void onResume() {
        super.onResume();

        // The banner container is hidden or shown each time the screen returns, so a change in ad
        // state takes effect on resume.
        AdsManager adsManager = new AdsManager(this);
        if(!adsManager.isNeedToShowAds()){
            findViewById(R.id.adsContainerBanner).setVisibility(View.GONE);
        } else {
            findViewById(R.id.adsContainerBanner).setVisibility(View.VISIBLE);
        }

        // Registers only when initView found an orientation sensor; otherwise a toast is shown and
        // the dial stays still. SENSOR_DELAY_GAME gives frequent updates for smooth turning.
        if (sensor != null) {
            mSensorManager.registerListener(this,
                    mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION),
                    SensorManager.SENSOR_DELAY_GAME);
        } else {
            Toast.makeText(activity, getResources().getString(R.string.device_does_not_support_compass), Toast.LENGTH_SHORT).show();
        }


    }

    @Override
    public void onSensorChanged(SensorEvent event) {

        // get the angle around the z-axis rotated
        float degree = Math.round(event.values[0]);

        // Splits the circle into 16 sectors of 22.5 degrees and maps pairs of them to eight
        // labels, so N covers sectors 15 and 0 (337.5 up to 22.5). For example, 200 / 22.5 = 8.89,
        // which truncates to 8 and reads S.
        int val = (int) (degree / 22.5f);
        String direction = "";

        // A rounded value of exactly 360 gives sector 16, which also reads N.
        if (val == 15 || val == 0 || val == 16) {
            direction = getResources().getString(R.string.degree_n);
        } else if (val == 1 || val == 2) {
            direction = getResources().getString(R.string.degree_ne);
        } else if (val == 3 || val == 4) {
            direction = getResources().getString(R.string.degree_e);
        } else if (val == 5 || val == 6) {
            direction = getResources().getString(R.string.degree_se);
        } else if (val == 7 || val == 8) {
            direction = getResources().getString(R.string.degree_s);
        } else if (val == 9 || val == 10) {
            direction = getResources().getString(R.string.degree_sw);
        } else if (val == 11 || val == 12) {
            direction = getResources().getString(R.string.degree_w);
        } else if (val == 13 || val == 14) {
            direction = getResources().getString(R.string.degree_nw);
        }

        // Shows the rounded azimuth as a float with its label, for example 200.0° S.
        tv_heading.setText(Float.toString(degree) + "° " + direction);

        // create a rotation animation (reverse turn degree degrees)
        float toDegree = CompassScreen.turnTo(currentDegree, degree);
        // Pivots at the centre of the dial view, half its width and half its height.
        RotateAnimation ra = new RotateAnimation(
                currentDegree,
                toDegree,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f);


        // how long the animation will take place
        ra.setDuration(210);

        // keep the final rotation after the animation ends
        ra.setFillAfter(true);

        // Start the animation
        compass_screen.startAnimation(ra);
        // The next animation starts from the angle this one ended at, so each update turns on from
        // the last shown heading, shifted by whole turns so that going across north, for example
        // from 359 to 0, is a small step.
        currentDegree = toDegree;

    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }


    /**
     * Finds where the device is and shows it on the given map: onPreExecute shows a blocking
     * progress dialog, doInBackground reads the GPS and geocodes off the main thread, and
     * onPostExecute places the marker and camera. The outer address fields are written from the
     * background thread.
     */
    public class AddressProgress extends AsyncTask<Void, Void, Void> {

        GoogleMap googleMap;
        double latitude;
        double longitude;
        /**
         * Created in onPreExecute, so it exists by the time onPostExecute dismisses it.
         */
        ProgressDialog progressDialog;

        public AddressProgress(GoogleMap googleMap) {
            this.googleMap = googleMap;
        }


        @Override
        protected Void doInBackground(Void... arg0) {
            try {


                // Reads the position GPSTracker2 holds at this moment; the same latitude and
                // longitude later place the marker even when the lookup below fails.
                latitude = gps.getLatitude();
                longitude = gps.getLongitude();

                try {
                    // Asks for at most one address; an IOException is only logged and leaves
                    // addresses as it was.
                    addresses = geocoder.getFromLocation(latitude, longitude, 1);
                } catch (IOException e) {
                    Log.e("IOException", "IOException in Address asy" + e.getMessage());
                }

                // An empty or missing result makes get(0) throw, and the outer catch turns that
                // into the notice.
                address = addresses.get(0).getAddressLine(0); // If any additional address line present than only, check with max available address lines by getMaxAddressLineIndex()
                Log.e("Live_Address", "--->" + address);
                city = addresses.get(0).getLocality();
                state = addresses.get(0).getAdminArea();
                country = addresses.get(0).getCountryName();
                postalCode = addresses.get(0).getPostalCode();
                knownName = addresses.get(0).getFeatureName();
                Log.e("TAG", "doInBackground: " + addresses.get(0).getCountryCode());
                // Coordinates are also kept as text in these outer fields.
                numberStr = Double.toString(latitude);
                longitudeee = Double.toString(longitude);


            } catch (Exception e) {

                Log.e("Exception1", "Exception" + e.getMessage());
                // doInBackground runs off the main thread, so the dialog is posted to the UI
                // thread.
                runOnUiThread(new Runnable() {
                    public void run() {
                        noInternet();
                    }
                });
            }
            return null;


        }


        @Override
        protected void onPostExecute(Void result) {
            try {

                // Dismissed first so the blocking dialog closes even if placing the marker throws.
                progressDialog.dismiss();

                if (googleMap != null) {
                    // The marker is titled with the looked-up address line, and the camera
                    // animates to zoom 15 on the same point.
                    googleMap.addMarker(new MarkerOptions().position(new LatLng(latitude, longitude)).title(address));
                    CameraPosition cameraPosition = new CameraPosition.Builder()
                            .target(new LatLng(latitude, longitude)).zoom(15).build();
                    googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                } else {
                    Log.e("GoogleMap", "Google Map is null");
                }

            } catch (Exception e) {
                Log.e("Exception2", e.getMessage());
                // This already runs on the main thread, so the notice is shown directly.
                noInternet();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(activity);
            // Not cancelable, so the user waits for the lookup to finish.
            progressDialog.setCancelable(false);
            progressDialog.setMessage(getResources().getString(R.string.please_wait));
            progressDialog.show();

        }
    }

}
