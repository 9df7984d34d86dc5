/*
 * Runs short view animations. slide moves a view by multiples of its own size, so the four bar
 * slides differ only in their start and end. fade changes alpha over a given time; fadeIn makes
 * the view visible before fading, and fadeOut sets it GONE right after starting the fade.
 */
package com.almefen.gps.navigation.map.location.route.measurement.utils;

import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/** Slides of the measuring bars and fades of buttons. */
public class Animations {
    private static void slide(View view, float fromY, float toY) {
        // RELATIVE_TO_SELF values are fractions of the view's own size: Y from -1 to 0 starts one
        // full height above the view's place and ends in it, over 250 ms.
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(250);
        view.startAnimation(animation);
    }

    public static void topDown(Context context, View view) { slide(view, -1, 0); }

    public static void topUp(Context context, View view) { slide(view, 0, -1); }

    public static void bottomUp(Context context, View view) { slide(view, 1, 0); }

    public static void bottomDown(Context context, View view) { slide(view, 0, 1); }

    public static void fadeIn(Context context, View view, long duration) {
        view.setVisibility(View.VISIBLE);
        fade(view, 0, 1, duration);
    }

    public static void fadeOut(Context context, View view, long duration) {
        fade(view, 1, 0, duration);
        view.setVisibility(View.GONE);
    }

    private static void fade(View view, float from, float to, long duration) {
        Animation animation = new AlphaAnimation(from, to);
        animation.setDuration(duration);
        view.startAnimation(animation);
    }
}
