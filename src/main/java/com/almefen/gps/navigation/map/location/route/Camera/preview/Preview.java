package com.almefen.gps.navigation.map.location.route.Camera.preview;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;

import com.almefen.gps.navigation.map.location.route.utils.CameraView;

/** The camera screen's live preview of the back camera, which also takes the picture. */
public class Preview extends CameraView {

    public Preview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Takes a picture; its JPEG goes to jpeg. Nothing happens while the camera is not open. */
    public void takePicture(Camera.PictureCallback jpeg) {
        if (mCamera != null) mCamera.takePicture(null, null, jpeg);
    }
}
