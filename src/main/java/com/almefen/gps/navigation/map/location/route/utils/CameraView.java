package com.almefen.gps.navigation.map.location.route.utils;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * The back camera's live preview behind a compass. The screens reach the open camera and its
 * parameters through mCamera and parameters (the torch).
 */
public class CameraView extends SurfaceView implements SurfaceHolder.Callback {
    public Camera mCamera;
    public Camera.Parameters parameters;
    private boolean surfaceReady;

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public void openCamera() {
        if (mCamera != null) return;
        try {
            mCamera = Camera.open();
            parameters = mCamera.getParameters();
            if (surfaceReady) startPreview();
        } catch (RuntimeException e) {
            Log.e("CameraView", "openCamera: " + e);
        }
    }

    public void closeCamera() {
        if (mCamera == null) return;
        mCamera.stopPreview();
        mCamera.release();
        mCamera = null;
    }

    private void startPreview() {
        try {
            mCamera.setDisplayOrientation(90);
            mCamera.setPreviewDisplay(getHolder());
            mCamera.startPreview();
        } catch (Exception e) {
            Log.e("CameraView", "startPreview: " + e);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        if (mCamera != null) startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        if (mCamera != null) mCamera.stopPreview();
    }
}
