package com.almefen.gps.navigation.map.location.route.rateandfeedback

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.Gravity
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.RatingBar
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.almefen.gps.navigation.map.location.route.R
import com.almefen.gps.navigation.map.location.route.activity.ExitScreenActivity
import com.almefen.gps.navigation.map.location.route.adsmanager.isLoaded
import com.google.android.gms.ads.interstitial.InterstitialAd

/** The stars the user gave in the rating dialog. */
interface OnRateListener {
    fun onRate(rate: Int)
}

/** Opens the app's page in the store app, or in the browser when no store app is there. */
fun rateApp(activity: AppCompatActivity) {
    val uri = Uri.parse("market://details?id=" + activity.packageName)
    try {
        activity.startActivity(Intent(Intent.ACTION_VIEW, uri))
    } catch (e: ActivityNotFoundException) {
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + activity.packageName)))
    }
}

/**
 * Asks whether to leave the app. Leaving shows the interstitial when one is ready (its close opens the
 * exit screen through the activity's ad listener), else opens the exit screen at once.
 */
fun exitDialog(activity: AppCompatActivity, interstitialAd: InterstitialAd?) {
    AlertDialog.Builder(activity)
        .setMessage(R.string.exit_title)
        .setPositiveButton(R.string.exit) { _, _ ->
            if (interstitialAd != null && activity.isLoaded(interstitialAd)) {
                interstitialAd.show(activity)
            } else {
                activity.startActivity(Intent(activity, ExitScreenActivity::class.java))
            }
        }
        .setNegativeButton(R.string.cancel, null)
        .show()
}

/** Five stars to choose from (the bar keeps its own width, so no more are drawn); Rate hands the stars on, Later puts the rating off until a later exit. */
fun ratingDialog(activity: AppCompatActivity, onRateListener: OnRateListener) {
    val ratingBar = RatingBar(activity).apply {
        numStars = 5
        stepSize = 1f
    }
    AlertDialog.Builder(activity)
        .setTitle(R.string.rate_title)
        .setView(FrameLayout(activity).apply { addView(ratingBar, FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, Gravity.CENTER)) })
        .setPositiveButton(R.string.rate) { _, _ -> onRateListener.onRate(ratingBar.rating.toInt()) }
        .setNegativeButton(R.string.later) { _, _ -> ExitSPHelper(activity).saveDismissed(true) }
        .show()
}
