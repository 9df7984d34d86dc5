/*
 * Stores two boolean flags in the private "ads_pref" preferences file: isNeedToShow, set once the
 * remove-ads product is bought, and isShowing, which tracks whether the purchase-success dialog is
 * up. Instances hold no state of their own, so every AdsManager made for any context sees the same
 * values.
 */
package com.almefen.gps.navigation.map.location.route.adsmanager.inapp

import android.content.Context
import android.util.Log

import com.almefen.gps.navigation.map.location.route.utils.SharedPrefs

class AdsManager(val mActivity : Context) {

    private val isNeedToShow = "isNeedToShow"
    private  val isShowing = "isShowing"
    private val sp = SharedPreferences(mActivity)

    fun onProductPurchased() {
        sp.save(isNeedToShow, true)
    }

    fun saveDialogStatus(status: Boolean) {
        sp.save(isShowing, status)
    }

    fun isDialogShowing() : Boolean {
        return sp.read(isShowing, false)
    }

    /**
     * A stored isNeedToShow of true yields false at once; otherwise the "is_subscribe" value from
     * SharedPrefs decides, so ads show only when both values are false.
     */
    fun isNeedToShowAds(): Boolean {
        var isAdsRemoved = sp.read(isNeedToShow, false)
        Log.e("TAG", "isNeedToShowAds: "+isAdsRemoved )

        if(isAdsRemoved){
            return !isAdsRemoved
        }else {
            isAdsRemoved = SharedPrefs.getBoolean(mActivity,"is_subscribe",false)
            return !isAdsRemoved
        }

    }

    private inner class SharedPreferences internal constructor(private val mActivity: Context) {

        private val myPreferences = "ads_pref"

        fun save(key: String, value: Boolean) {
            val editor = mActivity.getSharedPreferences(myPreferences, Context.MODE_PRIVATE).edit()
            editor.putBoolean(key, value)
            editor.apply()
        }

        fun read(key: String, defValue: Boolean): Boolean {
            return mActivity.getSharedPreferences(myPreferences, Context.MODE_PRIVATE).getBoolean(key, defValue)
        }
    }
}
