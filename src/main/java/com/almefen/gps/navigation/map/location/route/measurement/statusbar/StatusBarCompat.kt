package com.almefen.gps.navigation.map.location.route.measurement.statusbar

import android.app.Activity
import android.graphics.Color
import android.view.WindowManager

object StatusBarCompat {

    /** Lets the status bar show the window's own colour behind it. */
    @JvmStatic
    fun translucentStatusBar(activity: Activity) {
        val window = activity.window
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT
    }
}
