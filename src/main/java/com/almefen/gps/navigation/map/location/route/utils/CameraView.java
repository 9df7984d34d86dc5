package com.almefen.gps.navigation.map.location.route.utils;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * The live back-camera preview under the camera and night compasses. openCamera takes the camera
 * and shows its preview once the surface exists; closeCamera stops and releases it. mCamera and
 * parameters stay open to the screens, which switch the torch through them.
 */
public class CameraView extends SurfaceView implements SurfaceHolder.Callback {
    public Camera mCamera;
    public Camera.Parameters parameters;

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public void openCamera() {
        if (mCamera != null) return;
        try {
            mCamera = Camera.open();
            mCamera.setDisplayOrientation(90);
            parameters = mCamera.getParameters();
            if (getHolder().getSurface() != null && getHolder().getSurface().isValid()) startPreview(getHolder());
        } catch (RuntimeException e) {
            Log.e("CameraView", "openCamera: " + e.getMessage());
        }
    }

    public void closeCamera() {
        if (mCamera == null) return;
        mCamera.stopPreview();
        mCamera.release();
        mCamera = null;
    }

    private void startPreview(SurfaceHolder holder) {
        try {
            mCamera.setPreviewDisplay(holder);
            mCamera.startPreview();
        } catch (IOException e) {
            Log.e("CameraView", "startPreview: " + e.getMessage());
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (mCamera != null) startPreview(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (mCamera != null) mCamera.stopPreview();
    }
}
