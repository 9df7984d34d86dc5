package com.almefen.gps.navigation.map.location.route.adsmanager.adshelper

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import com.google.android.gms.ads.nativead.NativeAd

/**
 * Native ads in a screen's ad container, and the ad kept for the full-screen
 * OfflineNativeAdDialogHelper (unNativeAd). They come from the ads service, which fills nothing
 * here (OUTSIDE.md), so the container is hidden, as after a failed load, and unNativeAd stays null.
 */
object OfflineNativeAdvancedHelper {

    var unNativeAd: NativeAd? = null

    fun loadOfflineNativeAdvance(activity: Activity, container: FrameLayout) = hide(container)

    fun loadOfflineGoogleNativeBanner(activity: Activity, container: FrameLayout) = hide(container)

    private fun hide(container: FrameLayout) {
        container.removeAllViews()
        container.visibility = View.GONE
    }
}
