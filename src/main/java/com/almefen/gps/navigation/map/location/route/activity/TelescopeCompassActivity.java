/*
 * Shows a camera preview with a compass image over it, turning the image and a heading label to
 * follow the device's orientation sensor. onResume opens the camera through startCompass and
 * registers for sensor events, and onPause undoes both so the camera is free while the screen is
 * hidden. Each sensor event rounds the azimuth, picks one of eight direction labels and animates
 * the compass from currentDegree to a target from CompassScreen.turnTo. The surface callbacks
 * attach the preview to the SurfaceView, open the camera if it is still closed, and release it
 * when the surface goes away.
 */
package com.almefen.gps.navigation.map.location.route.activity;

import android.app.Activity;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.almefen.gps.navigation.map.location.route.BaseActivity;
import com.almefen.gps.navigation.map.location.route.R;
import com.almefen.gps.navigation.map.location.route.adsmanager.adshelper.GiftIconHelper;
import com.almefen.gps.navigation.map.location.route.adsmanager.inapp.AdsManager;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;
import com.almefen.gps.navigation.map.location.route.utils.CompassScreen;

public class TelescopeCompassActivity extends BaseActivity implements SensorEventListener, SurfaceHolder.Callback {
    private SensorManager mSensorManager;
    /**
     * Rotation last given to the compass image, in degrees; each animation starts from it and
     * stores its end here, so successive turns join up without a jump.
     */
    private float currentDegree = 0f;
    private ImageView compass;
    private Sensor sensor;
    private Camera mCamera;
    private SurfaceView cv_cemera;
    private Camera.Parameters parameters;
    private SurfaceHolder surfaceHolder;
    /**
     * Reference to this activity, used as the Toast context in onResume.
     */
    private TelescopeCompassActivity activity;
    private byte[] mBuffer;
    private TextView tv_heading;
    private ImageView ivBack;
    private TextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, since the lookups there search it;
        // initViewAction and initViewListener then use the views that initView stored.
        setContentView(R.layout.activity_telescope_compass);
        activity = this;
        initView();
        initViewAction();
        initViewListener();

        // The gift icon helper is built only when ads are to be shown.
        if (new AdsManager(this).isNeedToShowAds())
            new GiftIconHelper(this);
    }

    private void initView() {
        ivBack = findViewById(R.id.image_back);
        cv_cemera = findViewById(R.id.cv_cemera);
        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        // The orientation sensor reports azimuth in degrees in values[0]; getDefaultSensor returns
        // null when the device has none, which onResume checks.
        sensor = mSensorManager.
                getDefaultSensor(Sensor.TYPE_ORIENTATION);
        tv_heading = findViewById(R.id.tv_heading);
        tv_heading.setTextColor(getResources().getColor(R.color.white));
        compass = findViewById(R.id.compass);
        tvTitle = findViewById(R.id.tvTitle);
    }

    private void initViewAction() {
        tvTitle.setText(getResources().getString(R.string.telescope_mode));
        ivBack.setVisibility(View.VISIBLE);
    }

    private void initViewListener() {
        ivBack.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Ad visibility is rechecked on every resume, so a change in ad status shows when the user
        // comes back.
        if (!new AdsManager(this).isNeedToShowAds())
            findViewById(R.id.adsView).setVisibility(View.GONE);
        else findViewById(R.id.adsView).setVisibility(View.VISIBLE);
        Log.e("TAG", "onResume: TelescopeCompassActivity");
        // The camera is opened even when no compass sensor exists, so the preview still appears
        // alongside the toast.
        startCompass();
        if (sensor != null) {
            mSensorManager.registerListener(this, mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION), SensorManager.SENSOR_DELAY_GAME);
        } else {
            Log.e("Error", "Your device does not support compass. ");
            Toast.makeText(activity, getResources().getString(R.string.device_does_not_support_compass), Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Releasing the camera and clearing mCamera lets the next onResume or surfaceCreated open
        // it again; a camera left open would make the next Camera.open fail.
        mSensorManager.unregisterListener(this);
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // values[0] is rounded to a whole degree before both the label and the rotation. Example:
        // 47.6 rounds to 48, and 48 / 22.5 = 2.13 gives sector 2, the NE label.
        float degree = Math.round(event.values[0]);
        int indexValue = (int) (degree / 22.5f) % 16;
        String degreeValue = "";
        // Sectors are paired to give eight labels, so each label covers 45°. Sectors 15 and 0
        // together make N, spanning 337.5° up to just under 22.5°. A reading that rounds to 360
        // wraps to sector 0 and is labelled N.
        if (indexValue == 15 || indexValue == 0) {
            degreeValue = getResources().getString(R.string.degree_n);
        }
        if (indexValue == 1 || indexValue == 2) {
            degreeValue = getResources().getString(R.string.degree_ne);
        }
        if (indexValue == 3 || indexValue == 4) {
            degreeValue = getResources().getString(R.string.degree_e);
        }
        if (indexValue == 5 || indexValue == 6) {
            degreeValue = getResources().getString(R.string.degree_se);
        }
        if (indexValue == 7 || indexValue == 8) {
            degreeValue = getResources().getString(R.string.degree_s);
        }
        if (indexValue == 9 || indexValue == 10) {
            degreeValue = getResources().getString(R.string.degree_sw);
        }
        if (indexValue == 11 || indexValue == 12) {
            degreeValue = getResources().getString(R.string.degree_w);
        }
        if (indexValue == 13 || indexValue == 14) {
            degreeValue = getResources().getString(R.string.degree_nw);
        }
        tv_heading.setText(Float.toString(degree) + "° " + degreeValue);
        float toDegree = CompassScreen.turnTo(currentDegree, degree);
        // Pivots at half width and half height turn the image about its centre; fillAfter keeps
        // the end rotation so the image does not snap back when the 210 ms animation ends.
        RotateAnimation ra = new RotateAnimation(currentDegree, toDegree, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        ra.setDuration(210);
        ra.setFillAfter(true);
        compass.startAnimation(ra);
        currentDegree = toDegree;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    private void startCompass() {
        Log.e("startCompass", "Inside startCompass");
        try {
            // Camera.open with no argument opens the first back-facing camera; a failure throws
            // RuntimeException, which is logged and leaves mCamera unchanged. The 90 degree
            // display rotation suits a portrait screen.
            mCamera = Camera.open();
            mCamera.setDisplayOrientation(90);
        } catch (RuntimeException ex) {
            ex.printStackTrace();
            Log.e("Exception", ex.getMessage());
        }
        try {

            // Both the camera and the view must exist before the preview is attached; an
            // IOException from setPreviewDisplay is only logged.
            if (null != mCamera && null != cv_cemera) {
                mCamera.setPreviewDisplay(cv_cemera.getHolder());
                mCamera.startPreview();
            }
        } catch (IOException ex) {
            Log.e("IOException", ex.getMessage());
            ex.printStackTrace();
        }
        if (null != mCamera) {
            parameters = mCamera.getParameters();
            surfaceHolder = cv_cemera.getHolder();
            // The surface callbacks are added only when a camera opened, so surfaceChanged and
            // surfaceDestroyed then act on that camera.
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        try {
            if (this.mCamera != null) {
                parameters = mCamera.getParameters();
                // Any exception while reading or applying parameters is printed and skipped, and
                // the preview below is still started with whatever parameters the camera holds.
                parameters.set("orientation", "portrait");

                for (Integer previewFormat : parameters.getSupportedPreviewFormats()) {
                }
                for (Camera.Size previewSize : parameters.getSupportedPreviewSizes()) {
                }
                this.mCamera.setParameters(parameters);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (this.mCamera != null) {
            this.mCamera.getParameters().getPreviewSize();
            this.mCamera.startPreview();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // The surface opens the camera only when startCompass could not. If it fails, the
            // exception is logged and mCamera stays as it was.
            if (mCamera == null) mCamera = Camera.open();
        } catch (RuntimeException ex) {
            ex.printStackTrace();
            Log.e("Exception", ex.getMessage());
        }
        try {
            if (mCamera != null) {
                // If attaching the preview or setting orientation throws, the catch releases the
                // camera and clears mCamera, so later callbacks and onPause skip it.
                mCamera.setPreviewDisplay(holder);

                mCamera.addCallbackBuffer(this.mBuffer);
                mCamera.setDisplayOrientation(90);
            }
        } catch (Exception ex) {
            if (mCamera != null) {
                Log.e("Here", "We Came here for release camera");
                mCamera.release();
                mCamera = null;
            }
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        try {
            // This throws a NullPointerException when no camera is open; it is caught and logged.
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        } catch (Exception ex) {
            Log.e("Exception", ex.getMessage());
            ex.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The activity itself is the back image's click listener; after BaseActivity's handling, a
        // tap on that image closes the screen.
        if (v.getId() == R.id.image_back)
            onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @NotNull
    @Override
    public Activity getContext() {
        // Returns this activity to BaseActivity code that asks for a context.
        return this;
    }

    @Override
    public void initActions() {

    }

    @Override
    public void initData() {

    }
}
