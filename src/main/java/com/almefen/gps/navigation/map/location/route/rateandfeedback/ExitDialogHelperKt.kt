/*
 * Chooses between the rating dialog and the plain exit dialog, using the rated, dismissed and
 * exit-count state read through ExitSPHelper. Either path that reaches ratingDialog passes a
 * listener that sends scores above 3 to rateApp and scores 1 to 3 to feedbackDialog.
 */
@file:JvmName("ExitDialogHelperKt")

package com.almefen.gps.navigation.map.location.route.rateandfeedback

import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.almefen.gps.navigation.map.location.route.rateandfeedback.library_feedback.feedbackDialog

// Number of exits after which the rating dialog is offered instead of the exit dialog
const val rateDialogCount = 5

fun AppCompatActivity.displayExitDialog(isRating: Boolean,interstitialAd: InterstitialAd?) {
    val activity = this
    val helper = ExitSPHelper(activity)
    var onRateListener:OnRateListener
    // An explicit rating request does nothing once the app is rated, and only this path saves the
    // chosen score.
    if (isRating) {
        if (helper.isRated()) {
            return
        }
        onRateListener = object : OnRateListener {
            override fun onRate(rate: Int) {
                helper.saveRatingCount(rate)
                if (rate > 0) {
                    if (rate > 3) {
                        rateApp(activity)
                    } else {
                        feedbackDialog(activity, rate)
                    }
                }
            }
        }
    } else {
        // Example: with an exitCount of 4, below rateDialogCount of 5, the exit dialog shows and
        // the dismissed flag is cleared.
        if (helper.isRated() || helper.exitCount < rateDialogCount|| helper.isDismissed()) {
            helper.saveDismissed(false)
            exitDialog(activity,interstitialAd)
            return
        }
        onRateListener = object : OnRateListener {
            override fun onRate(rate: Int) {
                // A score of 0 opens neither rateApp nor feedbackDialog.
                if (rate > 0) {
                    if (rate > 3) {
                        rateApp(activity)
                    } else {
                        feedbackDialog(activity, rate)
                    }
                }
            }
        }
    }

    ratingDialog(activity, onRateListener)
}
