package com.almefen.gps.navigation.map.location.route.utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The compass dial drawn over the camera and map compasses; the screens turn it against the
 * heading with a rotate animation.
 */
public class CompassScreen extends AppCompatImageView {
    public CompassScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
