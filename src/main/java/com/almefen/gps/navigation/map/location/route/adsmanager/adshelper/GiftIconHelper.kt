package com.almefen.gps.navigation.map.location.route.adsmanager.adshelper

import android.app.Activity
import android.view.View
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import com.almefen.gps.navigation.map.location.route.R

/**
 * The gift icon of a screen that shows ads (R.id.cl_gift_icon, where its layout has one): it swings
 * to and fro while the screen is up. Screens make one only when AdsManager says ads are shown.
 */
class GiftIconHelper(activity: Activity) {
    init {
        val swing = RotateAnimation(-15f, 15f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        swing.duration = 600
        swing.repeatCount = Animation.INFINITE
        swing.repeatMode = Animation.REVERSE
        activity.findViewById<View>(R.id.cl_gift_icon)?.startAnimation(swing)
    }
}
