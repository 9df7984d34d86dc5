/*
 * Loads one AdMob interstitial for each load call, using the ad unit id from the string resources,
 * and reports the outcome to the caller's InterstitialAdListener. One shared helper is handed out
 * by getInstance and can be replaced or cleared with setInstance. When an ad arrives, its
 * full-screen callback is attached first and the ad is then passed to the listener, which shows
 * it. Both dismissal and a failure to show end in onAdClosed. An exception thrown while starting
 * the load is swallowed, so the listener then gets no callback.
 */
package com.almefen.gps.navigation.map.location.route.adsmanager.adshelper

import android.app.Activity
import android.util.Log
import com.almefen.gps.navigation.map.location.route.R
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

class InterstitialAdHelper
{
    val mTAG = "Admob_" + InterstitialAdHelper::class.java.simpleName

    companion object {
        private var instance: InterstitialAdHelper? = null
        /**
         * The lock is taken only while no instance exists, and the second null check inside it
         * stops two threads that both saw null from each creating a helper.
         */
        fun getInstance(): InterstitialAdHelper? {
            if (instance == null) {
                synchronized(InterstitialAdHelper::class.java) {
                    if (instance == null)
                        instance = InterstitialAdHelper()
                }
            }
            return instance
        }

        /**
         * Passing null clears the shared helper, so the next getInstance call creates a new one.
         */
        fun setInstance(instance: InterstitialAdHelper?) {
            Companion.instance = instance
        }
    }

    // The helper keeps no ad, so the listener must hold the ad it receives in onAdLoaded in order
    // to show it.
    fun load(mContext:Activity, adListener: InterstitialAdListener) {
        try {
            // This is local to each call and captured by the callbacks below, so concurrent loads
            // do not share it.
            var mInterstitialAd: InterstitialAd? = null
            val adRequest = AdRequest.Builder().build()
            InterstitialAd.load(mContext, mContext.getString(R.string.admob_interstitialad_id), adRequest, object : InterstitialAdLoadCallback() {
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    mInterstitialAd = null
                    adListener.onAdFailedToLoad()
                }
                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    Log.i(mTAG, "onAdLoaded: ")
                    mInterstitialAd = interstitialAd
                    // Set before the listener receives the ad, so a listener that shows the ad
                    // synchronously still gets the dismissal callback.
                    mInterstitialAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
                        override fun onAdDismissedFullScreenContent() {
                            Log.i(mTAG, "onAdDismissedFullScreenContent")
                            adListener.onAdClosed()

                        }

                        // A failed show is reported through onAdClosed, so a caller waiting to
                        // continue after the ad is notified.
                        override fun onAdFailedToShowFullScreenContent(adError: AdError?) {
                            mInterstitialAd = null
                            adListener.onAdClosed()
                        }

                        // An interstitial can be shown only once, so the reference is dropped as
                        // soon as it is on screen.
                        override fun onAdShowedFullScreenContent() {
                            Log.i(mTAG, "onAdShowedFullScreenContent")
                            mInterstitialAd = null
                        }
                    }
                    adListener.onAdLoaded(interstitialAd)
                }
            })
        } catch (e: Exception) { }
    }

    // onAdClosed is not called after a failed load; onAdFailedToLoad covers that case.
    interface InterstitialAdListener {
        fun onAdLoaded(interstitialAd: InterstitialAd)
        fun onAdFailedToLoad()
        fun onAdClosed()
    }
}
