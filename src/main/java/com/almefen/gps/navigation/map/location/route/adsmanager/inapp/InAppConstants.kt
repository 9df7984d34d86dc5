/*
 * Holds the remove-ads product id, the Play Store subscription links and two process-wide lists
 * that InAppPurchaseHelper fills with owned purchases and loaded products. The Activity extensions
 * show dialogs through showAlert: one asks to remove ads and, on yes, starts a purchase through
 * the helper singleton; the other announces success, guarded by AdsManager's dialog flag so that
 * success dialogs are not stacked.
 */
package com.almefen.gps.navigation.map.location.route.adsmanager.inapp

import android.app.Activity

import com.android.billingclient.api.Purchase
import com.almefen.gps.navigation.map.location.route.R
import com.almefen.gps.navigation.map.location.route.adsmanager.AdsConstant
import com.almefen.gps.navigation.map.location.route.utils.showAlert
import com.almefen.gps.navigation.map.location.route.utils.OnPositive

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

const val PRODUCT_PURCHASED = "com.voicgpsnavigation.removeads"
const val PLAY_STORE_SUBSCRIPTION_URL = "https://play.google.com/store/account/subscriptions"
/**
 * Filled with String.format, sku first and then package: "x" and "y" give the subscriptions link
 * ending in "?sku=x&package=y".
 */
const val PLAY_STORE_SUBSCRIPTION_DEEPLINK_URL =
    PLAY_STORE_SUBSCRIPTION_URL + "?sku=%s" + "&package=%s"

val purchaseHistory = ArrayList<Purchase>()
val PRODUCT_LIST = ArrayList<DaoProducts>()

val skuList = listOf(PRODUCT_PURCHASED)

fun Activity.showPurchaseAlert(productId: String, silent: Boolean) {

    val sAlertTitle = this.getString(R.string.app_name)
    val sAlertDescription = this.getString(R.string.ask_remove_ads)
    val sAlertPositive = resources.getString(R.string.dialog_yes)
    val sAlertNegative = resources.getString(R.string.dialog_no)

    showAlert(
        activity = this,
        alertTitle = sAlertTitle,
        alertDescription = sAlertDescription,
        alertPositive = sAlertPositive,
        alertNegative = sAlertNegative,
        fontPath = AdsConstant.fontPath,
        listeners = object : OnPositive {
            override fun onYes() {
                // Runs in a GlobalScope coroutine, which is not tied to this activity's lifecycle.
                GlobalScope.launch {
                    AdsConstant.isInternalCall = true
                    InAppPurchaseHelper.getInstance()!!.purchaseProduct(productId, silent)
                }
            }
        })

}


fun Activity.showPurchaseSuccess() {

    val sAlertTitle = this.getString(R.string.app_name)
    val sAlertDescription = resources.getString(R.string.remove_ads_msg)
    val sAlertPositive = resources.getString(R.string.dialog_ok)

    // The flag is set before the dialog shows and is cleared only in onYes, so a second call shows
    // nothing until OK is tapped on the first dialog.
    if (!AdsManager(this).isDialogShowing()) {
        AdsManager(this).saveDialogStatus(true)

        showAlert(
            activity = this,
            alertTitle = sAlertTitle,
            alertDescription = sAlertDescription,
            alertPositive = sAlertPositive,
            alertNegative = null,
            fontPath = AdsConstant.fontPath,
            listeners = object : OnPositive {
                override fun onYes() {
                    // this@showPurchaseSuccess is needed because a plain this here is the
                    // OnPositive object.
                    AdsManager(this@showPurchaseSuccess).saveDialogStatus(false)
                }
            })
    }
}
