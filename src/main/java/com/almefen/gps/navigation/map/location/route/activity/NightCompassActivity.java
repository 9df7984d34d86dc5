/*
 * Shows a compass over a live camera view and lets the user switch the camera flash between off
 * and torch. Heading readings from the orientation sensor drive both a text label and a rotation
 * animation of the compass image. The flash state lives in isFlashLightOn and is shared by
 * startCompass, the flash button and onPause. onResume opens the camera through startCompass and
 * registers the sensor listener; onPause closes the camera, turns the flash off and unregisters,
 * so every resume begins from the same state.
 */
package com.almefen.gps.navigation.map.location.route.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.almefen.gps.navigation.map.location.route.BaseActivity;
import com.almefen.gps.navigation.map.location.route.R;
import com.almefen.gps.navigation.map.location.route.adsmanager.adshelper.GiftIconHelper;
import com.almefen.gps.navigation.map.location.route.adsmanager.inapp.AdsManager;
import com.almefen.gps.navigation.map.location.route.utils.CameraView;
import com.almefen.gps.navigation.map.location.route.utils.CompassScreen;

import org.jetbrains.annotations.NotNull;

/**
 * The activity registers itself as the SensorEventListener, so orientation readings arrive in
 * onSensorChanged only between onResume and onPause.
 */
public class NightCompassActivity extends BaseActivity implements SensorEventListener {
    private NightCompassActivity activity;
    private ImageView ivBack, icFlash;
    private TextView tvTitle;
    private CompassScreen compass_screen;
    /**
     * Angle the last animation left the compass image at, which is the negated heading shifted by
     * whole turns so each step takes the short way round; the next animation starts from here so
     * the image turns smoothly instead of jumping back to zero.
     */
    private float currentDegree = 0f;
    private SensorManager mSensorManager;
    private TextView tv_heading;
    private Sensor sensor;
    /**
     * Read as "torch is on": each toggle switches the flash off when this is true and to torch
     * when false, then flips it. It starts true, and onPause resets it to true, so the toggle in
     * startCompass on every resume switches the flash off.
     */
    private boolean isFlashLightOn = true;
    private boolean flashOff = true;

    private CameraView cameraView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_night_compass);
        activity = NightCompassActivity.this;

        initView();
        initViewAction();
        initViewListener();

        AdsManager adsManager = new AdsManager(this);
        if (adsManager.isNeedToShowAds()){
            new GiftIconHelper(this);
        }

    }

    private void initView() {
        ivBack = findViewById(R.id.ivBack);
        icFlash = findViewById(R.id.icFlash);
        icFlash.setVisibility(View.VISIBLE);

        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);

        cameraView = findViewById(R.id.camera_view);

        compass_screen = findViewById(R.id.compass_screen);

        // An orientation sensor reports azimuth in values[0]; this is null on a device without
        // one, which onResume checks before registering.
        sensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);

        tv_heading = findViewById(R.id.tv_heading);
        tv_heading.setTextColor(getResources().getColor(R.color.white));

        tvTitle = findViewById(R.id.tvTitle);
    }

    private void initViewAction() {
        ivBack.setVisibility(View.VISIBLE);
        tvTitle.setText(getResources().getString(R.string.night_mode));
    }

    private void initViewListener() {
        ivBack.setOnClickListener(this);
        icFlash.setOnClickListener(this);
    }

    /**
     * Only reports the flash hardware feature, so the click handler still checks the open camera's
     * supported flash modes before toggling.
     */
    private boolean isFlashSupported() {
        return getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }

    private void releaseCameraAndPreview() {
        if (null != cameraView.mCamera) {
            cameraView.mCamera.release();
            cameraView.mCamera = null;
        }
    }

    /**
     * Opens the camera, then applies one flash toggle; because isFlashLightOn is true at every
     * resume, the call from onResume takes the first branch, sets the flash off and unselects the
     * button. Without flash hardware the alert is shown instead.
     */
    private void startCompass() {
        cameraView.openCamera();
        if (isFlashSupported()) {
            if (isFlashLightOn) {
                if (null == cameraView) {
                    return;
                }
                flashOff = true;
                icFlash.setSelected(false);
                // parameters and mCamera are each checked for null before use, so if no camera
                // object is present only the button state and flag change.
                if (cameraView.parameters != null) {
                    cameraView.parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                }
                if (cameraView.mCamera != null) {
                    cameraView.mCamera.setParameters(cameraView.parameters);
                }
                isFlashLightOn = false;
                Log.i("OFF", "FLASH OFF");
            } else {
                if (null == cameraView) {
                    return;
                }
                flashOff = false;
                icFlash.setSelected(true);
                if (cameraView.parameters != null) {
                    cameraView.parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                }
                if (cameraView.mCamera != null) {
                    cameraView.mCamera.setParameters(cameraView.parameters);
                    cameraView.mCamera.startPreview();
                }
                isFlashLightOn = true;
                Log.i("ON", "FLASH ON");
            }
        } else {
            showNoFlashAlert();
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;

            // Reads fresh parameters from the open camera before toggling and does nothing when no
            // camera is open; a null list of supported flash modes means the camera exposes no
            // flash control, reported with a toast.
            case R.id.icFlash:
                if (isFlashSupported()) { // check if flash light available in your device or not
                    if (cameraView.mCamera != null) {
                        cameraView.parameters = cameraView.mCamera.getParameters();
                        if (cameraView.parameters.getSupportedFlashModes() != null) {
                            if (isFlashLightOn) {
                                if (null == cameraView) {
                                    return;
                                }
                                flashOff = true;
                                icFlash.setSelected(false);
                                cameraView.parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                                cameraView.mCamera.setParameters(cameraView.parameters);
                                isFlashLightOn = false;
                                Log.i("OFF", "FLASH OFF");
                            } else {
                                if (null == cameraView) {
                                    return;
                                }
                                flashOff = false;
                                icFlash.setSelected(true);
                                cameraView.parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                                cameraView.mCamera.setParameters(cameraView.parameters);
                                cameraView.mCamera.startPreview();
                                isFlashLightOn = true;
                                Log.i("ON", "FLASH ON");
                            }
                        } else {
                            Toast.makeText(activity, getResources().getString(R.string.flash_is_not_available), Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    showNoFlashAlert();
                }
                break;
        }
    }

    private void showNoFlashAlert() {
        new AlertDialog.Builder(activity)
                .setMessage(getResources().getString(R.string.your_device_hardware_does_not_support_flashlight))
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle(getResources().getString(R.string.error))
                .setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        icFlash.setClickable(true);
        startCompass();

        // SENSOR_DELAY_GAME gives a faster update rate than the default UI rate, so the heading
        // and the animation follow the phone closely.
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
        // The camera is closed first, then flash-off parameters go to whatever camera reference
        // remains, and isFlashLightOn is put back to true so the next onResume toggles the flash
        // off.
        if (cameraView != null) {
            if (null != cameraView) {
                cameraView.closeCamera();
                flashOff = true;
                icFlash.setSelected(false);
                if (cameraView.parameters != null) {
                    cameraView.parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                }
                if (cameraView.mCamera != null) {
                    cameraView.mCamera.setParameters(cameraView.parameters);
                }
                isFlashLightOn = true;
            }
            // Unregisters only when a sensor existed, matching the condition under which onResume
            // registered.
            if (sensor != null) {
                mSensorManager.unregisterListener(activity);
            }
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
    public void onSensorChanged(SensorEvent event) {
        // Rounds the azimuth to a whole degree, so the label, the text and the animation all use
        // the same value.
        float degree = Math.round(event.values[0]);
        // each 22.5 degree sector maps to a compass direction label
        int degreeK = (int) (degree / 22.5f) % 16;
        String degreeText = "";
        // Each label covers two adjacent sectors: N spans sectors 15 and 0 (337.5 to 22.5
        // degrees), and NE spans 22.5 to 67.5. A sector outside 0 to 15 leaves the label empty.
        if (degreeK == 15 || degreeK == 0)
            degreeText = getResources().getString(R.string.degree_n);
        else if (degreeK == 1 || degreeK == 2)
            degreeText = getResources().getString(R.string.degree_ne);
        else if (degreeK == 3 || degreeK == 4)
            degreeText = getResources().getString(R.string.degree_e);
        else if (degreeK == 5 || degreeK == 6)
            degreeText = getResources().getString(R.string.degree_se);
        else if (degreeK == 7 || degreeK == 8)
            degreeText = getResources().getString(R.string.degree_s);
        else if (degreeK == 9 || degreeK == 10)
            degreeText = getResources().getString(R.string.degree_sw);
        else if (degreeK == 11 || degreeK == 12)
            degreeText = getResources().getString(R.string.degree_w);
        else if (degreeK == 13 || degreeK == 14)
            degreeText = getResources().getString(R.string.degree_nw);
        // 0x00B0 is the degree sign, giving text such as "100.0° E".
        tv_heading.setText(Float.toString(degree) + (char) 0x00B0 + " " + degreeText);
        // Rotates the image about its own centre from the previous angle to minus the heading, the
        // short way round, so north on the image keeps pointing north as the phone turns; fillAfter
        // holds the final angle once the 210 ms run ends.
        float toDegree = CompassScreen.turnTo(currentDegree, degree);
        RotateAnimation ra = new RotateAnimation(currentDegree, toDegree, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        ra.setDuration(210);
        ra.setFillAfter(true);
        compass_screen.startAnimation(ra);
        currentDegree = toDegree;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }
}
