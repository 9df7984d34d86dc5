/*
 * Calls must follow an order: initBillingClient stores the activity, listener and client in the
 * singleton, initProducts runs once setup reports OK, and only then can purchaseProduct find a
 * product. Purchases from the purchase-update listener and from the owned-items query both pass
 * through onPurchased, which filters for the remove-ads id, records the purchase and acknowledges
 * it.
 */
package com.almefen.gps.navigation.map.location.route.adsmanager.inapp

import android.app.Activity
import android.util.Log
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClient.SkuType
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.Purchase.PurchaseState
import com.android.billingclient.api.SkuDetailsParams

private const val TAG = "IN_APP_BILLING"

/**
 * Play Billing for the remove-ads product (PRODUCT_PURCHASED) and the subscriptions: connects,
 * loads the product into PRODUCT_LIST, reports the store's subscription state through
 * registerPurchases, keeps owned products in purchaseHistory and marks them in AdsManager. Without a
 * store (as under Robolectric) the setup fails and onBillingUnavailable is all that is reported.
 */
class InAppPurchaseHelper {

    private var activity: Activity? = null
    private var listener: OnPurchased? = null
    private var billingClient: BillingClient? = null

    companion object {
        private var instance: InAppPurchaseHelper? = null

        /**
         * Creates the instance on the first call and returns that same one afterwards, so the
         * result is never null in practice.
         */
        fun getInstance(): InAppPurchaseHelper? {
            if (instance == null) instance = InAppPurchaseHelper()
            return instance
        }
    }

    /**
     * Calling this again replaces the stored activity, listener and client.
     */
    fun initBillingClient(activity: Activity, listener: OnPurchased) {
        this.activity = activity
        this.listener = listener
        val client = BillingClient.newBuilder(activity).enablePendingPurchases()
            .setListener { result, purchases ->
                when (result.responseCode) {
                    BillingResponseCode.OK -> purchases?.forEach { onPurchased(it) }
                    BillingResponseCode.ITEM_ALREADY_OWNED -> listener.onProductAlreadyOwn()
                }
            }.build()
        billingClient = client
        client.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                Log.i(TAG, "onBillingSetupFinished: ${billingResult.debugMessage}")
                // Any code other than OK is reported as unavailable.
                if (billingResult.responseCode == BillingResponseCode.OK) listener.onBillingSetupFinished(billingResult)
                else listener.onBillingUnavailable()
            }

            override fun onBillingServiceDisconnected() {}
        })
    }

    /**
     * Does nothing before initBillingClient. The three queries are asynchronous and may finish in
     * any order.
     */
    fun initProducts() {
        val client = billingClient ?: return
        val params = SkuDetailsParams.newBuilder().setSkusList(skuList).setType(SkuType.INAPP).build()
        client.querySkuDetailsAsync(params) { _, details ->
            PRODUCT_LIST.clear()
            details?.forEach { PRODUCT_LIST.add(DaoProducts(it.sku, it.price, it.priceCurrencyCode, it)) }
        }
        client.queryPurchasesAsync(SkuType.INAPP) { _, purchases -> purchases.forEach { onPurchased(it) } }
        client.queryPurchasesAsync(SkuType.SUBS) { _, purchases ->
            val active = purchases.firstOrNull { it.purchaseState == PurchaseState.PURCHASED }
            listener?.registerPurchases(active != null, active?.purchaseState ?: PurchaseState.UNSPECIFIED_STATE,
                active?.skus?.firstOrNull() ?: "", active?.orderId ?: "")
        }
    }

    fun purchaseProduct(productId: String, silent: Boolean) {
        val product = PRODUCT_LIST.firstOrNull { it.productId == productId }
        val activity = activity
        // The lookup fails if initProducts has not yet filled PRODUCT_LIST; the purchase outcome
        // arrives later through the listener set in initBillingClient.
        if (product == null || activity == null) {
            listener?.onBillingKeyNotFound(productId)
            return
        }
        billingClient?.launchBillingFlow(activity, BillingFlowParams.newBuilder().setSkuDetails(product.skuDetails).build())
    }

    private fun onPurchased(purchase: Purchase) {
        if (purchase.purchaseState != PurchaseState.PURCHASED || !purchase.skus.contains(PRODUCT_PURCHASED)) return
        // Deduplicated by token, since one purchase can arrive from both the query and the update
        // listener.
        if (purchaseHistory.none { it.purchaseToken == purchase.purchaseToken }) purchaseHistory.add(purchase)
        activity?.let { AdsManager(it).onProductPurchased() }
        // Play Billing refunds purchases that are not acknowledged within three days; the
        // acknowledgement result is ignored.
        if (!purchase.isAcknowledged) {
            val params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
            billingClient?.acknowledgePurchase(params) {}
        }
        // Called for every qualifying delivery, including repeats of a token already in
        // purchaseHistory.
        listener?.onPurchasedSuccess(purchase)
    }

    interface OnPurchased {
        fun onBillingSetupFinished(billingResult: BillingResult)
        fun onProductAlreadyOwn()
        fun onBillingKeyNotFound(productId: String)
        fun onBillingUnavailable()
        fun onPurchasedSuccess(purchase: Purchase)
        fun registerPurchases(isSubscribe: Boolean, paymentState: Int, sku: String, orderId: String)
    }
}
