/*
 * Shows a plain compass dial that turns with the device orientation sensor, with a text line
 * giving the heading in degrees and a compass-point label. onCreate finds the views, gets the
 * orientation sensor and registers for its updates; onResume registers again and sets up the ad
 * area, and onPause removes the listener. Each update in onSensorChanged rounds the azimuth, picks
 * one of eight labels and animates img_compass from currentDegree to the new angle, then stores
 * that angle for the next update.
 */
package com.almefen.gps.navigation.map.location.route.activity;

import android.app.Activity;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.almefen.gps.navigation.map.location.route.BaseActivity;
import com.almefen.gps.navigation.map.location.route.R;
import com.almefen.gps.navigation.map.location.route.adsmanager.adshelper.GiftIconHelper;
import com.almefen.gps.navigation.map.location.route.adsmanager.adshelper.OfflineNativeAdvancedHelper;
import com.almefen.gps.navigation.map.location.route.adsmanager.inapp.AdsManager;

import org.jetbrains.annotations.NotNull;
import com.almefen.gps.navigation.map.location.route.utils.CompassScreen;

public class SimpleCompassActivity extends BaseActivity implements SensorEventListener {

    private SimpleCompassActivity activity;

    private ImageView ivBack;
    private TextView tvTitle;
    private SensorManager mSensorManager;
    private TextView tv_heading;
    private Sensor sensor;
    private ImageView img_compass;
    /**
     * Last angle the dial was turned to; the next RotateAnimation starts here so the dial moves on
     * from where it stopped.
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
        tv_heading = findViewById(R.id.tv_heading);
        img_compass = findViewById(R.id.img_compass);

        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        // Null when the device has no orientation sensor; initViewAction checks this before
        // registering.
        sensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);

        tvTitle=findViewById(R.id.tvTitle);
    }

    @Override
    public void initActions() {
    }

    /**
     * Registers for orientation updates at game rate when the sensor exists, else shows a toast,
     * then sets the title and shows the back icon. activity is set in onCreate before this runs
     * and serves as the toast context.
     */
    private void initViewAction() {

        if (sensor != null) {
            mSensorManager.registerListener(this,
                    mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION),
                    SensorManager.SENSOR_DELAY_GAME);
        } else {
            Toast.makeText(activity,getResources().getString(R.string.device_does_not_support_compass), Toast.LENGTH_SHORT).show();
        }

        tvTitle.setText(getResources().getString(R.string.standard_mode));
        ivBack.setVisibility(View.VISIBLE);
    }

    private void initViewListener() {
        ivBack.setOnClickListener(this);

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
     * The layout is set first so initView can find the views, and activity is set before
     * initViewAction uses it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_compass);
        activity = this;

        initView();
        initViewAction();
        initViewListener();

        // The gift icon helper is created only when ads are to be shown.
        AdsManager adsManager = new AdsManager(this);
        if(adsManager.isNeedToShowAds()){
            new GiftIconHelper(this);
        }
    }


    @Override
    protected void onPause() {
        super.onPause();


        // remove the sensor listener to save battery
        mSensorManager.unregisterListener(this);
    }


    /**
     * With ads on, loads an offline native banner into llAds and shows the banner container; with
     * ads off both are hidden. The listener is registered again here each time the screen returns,
     * undoing the removal in onPause.
     */
    @Override
    protected void onResume() {
        super.onResume();
        AdsManager adsManager = new AdsManager(this);
        if(!adsManager.isNeedToShowAds()){
            findViewById(R.id.llAds).setVisibility(View.GONE);
            findViewById(R.id.adsContainerBanner).setVisibility(View.GONE);
        } else {
            OfflineNativeAdvancedHelper.INSTANCE.loadOfflineGoogleNativeBanner(this,(FrameLayout) findViewById(R.id.llAds));
            findViewById(R.id.adsContainerBanner).setVisibility(View.VISIBLE);
        }

        mSensorManager.registerListener(this,
                mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION),
                SensorManager.SENSOR_DELAY_GAME);

    }

    @Override
    public void onSensorChanged(SensorEvent event) {

        // get the angle around the z-axis rotated
        float degree = Math.round(event.values[0]);

        // There are 16 sectors of 22.5 degrees, with two per compass point, so each label spans 45
        // degrees. For example, 100 / 22.5 = 4.44, which truncates to 4 and reads E. A rounded 360
        // gives 16, which also reads N.
        int val = (int) (degree / 22.5f);
        String direction = "";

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



        // Shows the rounded azimuth as a float with its label, for example 100.0° E.
        tv_heading.setText(Float.toString(degree) + "° " + direction);


        // create a rotation animation (reverse turn degree degrees)

        float toDegree = CompassScreen.turnTo(currentDegree, degree);
        // Pivots at the centre of the dial image, half its width and half its height.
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
        img_compass.startAnimation(ra);
        // Stored so the next update animates on from this angle instead of from the previous
        // start.
        currentDegree = toDegree;


    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

}
