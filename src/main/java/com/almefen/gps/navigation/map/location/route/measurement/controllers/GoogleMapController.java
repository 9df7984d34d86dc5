/*
 * Wraps a GoogleMap so callers can animate its padding and read a logo correction from resources.
 * setPadding passes its four values through ViewKt.dpToPx and tweens the map's padding over 200
 * ms, starting from the four stored padding fields and ending at the converted targets. The fields
 * are written only on the last frame.
 */
package com.almefen.gps.navigation.map.location.route.measurement.controllers;

import android.animation.ValueAnimator;
import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.mcxiaoke.koi.ext.ViewKt;
import com.almefen.gps.navigation.map.location.route.R;
import com.almefen.gps.navigation.map.location.route.measurement.testApp;

import org.jetbrains.annotations.NotNull;

public class GoogleMapController {
    /**
     * The padding fields start at 0 and hold the padding of the last finished animation, which is
     * where the next animation starts. A call made while an animation is running therefore tweens
     * from these fields, not from the padding shown on screen.
     */
    public int paddingTop;
    public int paddingLeft;
    public int paddingRight;
    public int paddingBottom;
    public final GoogleMap view;

    public GoogleMapController(@NotNull GoogleMap view) {
        this.view = view;
    }

    public final int getLogoObscuringCorrection() {
        // Reads the resource through testApp.getContext(); the overload below takes an explicit
        // Context.
        return this.getLogoObscuringCorrection(testApp.getContext());
    }

    public final int getLogoObscuringCorrection(@NotNull Context context) {
        // getDimensionPixelSize returns the dimension already converted to whole pixels.
        return context.getResources().getDimensionPixelSize( R.dimen.map_logo_obscuring_correction2);
    }

    public final int getLogoObscuringCorrectionInDp() {
        return this.getLogoObscuringCorrectionInDp(testApp.getContext());
    }

    public final int getLogoObscuringCorrectionInDp(@NotNull Context context) {
        // Reads an integer resource as stored, with no unit conversion.
        return context.getResources().getInteger( R.integer.map_logo_obscuring_correction_raw_dp2);
    }

    public final void setPadding(final int left, final int top, final int right, final int bottom) {
        final int topPx = ViewKt.dpToPx(top);
        final int bottomPx = ViewKt.dpToPx(bottom);
        final int leftPx = ViewKt.dpToPx(left);
        final int rightPx = ViewKt.dpToPx(right);

        ValueAnimator valueAnimator = ValueAnimator.ofFloat(new float[]{0.0F, 1.0F});
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(@NotNull ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();

                // Each side is old + (target - old) * value, truncated to int. For example, with
                // stored left 0, leftPx 40 and value 0.25, the left padding is 10.
                GoogleMapController.this.view.setPadding((int) (GoogleMapController.this.paddingLeft + (leftPx - GoogleMapController.this.paddingLeft) * value), (int) (GoogleMapController.this.paddingTop + (topPx - GoogleMapController.this.paddingTop) * value), (int) (GoogleMapController.this.paddingRight + (rightPx - GoogleMapController.this.paddingRight) * value), (int) (GoogleMapController.this.paddingBottom + (bottomPx - GoogleMapController.this.paddingBottom) * value));
                // The animator's last frame gives 1.0F, and that frame commits the targets as the
                // new stored padding.
                if (value == 1.0F) {
                    GoogleMapController.this.paddingTop = topPx;
                    GoogleMapController.this.paddingLeft = leftPx;
                    GoogleMapController.this.paddingRight = rightPx;
                    GoogleMapController.this.paddingBottom = bottomPx;
                }
            }
        });
        valueAnimator.setDuration(200L);
        valueAnimator.start();
    }
}
