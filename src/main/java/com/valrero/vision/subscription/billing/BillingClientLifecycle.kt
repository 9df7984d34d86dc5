package com.valrero.vision.subscription.billing

import android.app.Activity
import android.app.Application
import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams

/**
 * The app's one connection to Play Billing, shared through [getInstance]. It connects while a screen
 * that observes it is created, fetches the details of the subscription products, hands purchases made
 * through [launchBillingFlow] to [purchaseUpdateEvent] and the purchases the store already holds to
 * [purchases]. Without a store the connection fails and nothing is ever bought.
 */
class BillingClientLifecycle private constructor(private val app: Application) : LifecycleObserver,
    PurchasesUpdatedListener, BillingClientStateListener {

    /** Purchases completed through the billing flow. */
    val purchaseUpdateEvent = MutableLiveData<List<Purchase>>()

    /** Purchases the store holds for this user, answered by [queryPurchases]. */
    val purchases = MutableLiveData<List<Purchase>>()

    /** The store's details of the subscription products, by product id. */
    val skusWithSkuDetails = MutableLiveData<Map<String, SkuDetails>>()

    private var billingClient: BillingClient? = null

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun create() {
        if (billingClient == null) {
            billingClient = BillingClient.newBuilder(app).setListener(this).enablePendingPurchases().build()
        }
        if (!billingClient!!.isReady) billingClient!!.startConnection(this)
    }

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        Log.d(TAG, "onBillingSetupFinished: ${billingResult.responseCode} ${billingResult.debugMessage}")
        if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) return
        val params = SkuDetailsParams.newBuilder().setType(BillingClient.SkuType.SUBS).setSkusList(SKUS).build()
        billingClient!!.querySkuDetailsAsync(params) { result, details ->
            if (result.responseCode == BillingClient.BillingResponseCode.OK && details != null) {
                skusWithSkuDetails.postValue(details.associateBy { it.sku })
            }
        }
        queryPurchases()
    }

    override fun onBillingServiceDisconnected() {
        Log.d(TAG, "onBillingServiceDisconnected")
    }

    fun queryPurchases() {
        val client = billingClient ?: return
        if (!client.isReady) return
        client.queryPurchasesAsync(BillingClient.SkuType.SUBS) { _, list -> purchases.postValue(list) }
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, list: MutableList<Purchase>?) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && list != null) {
            purchaseUpdateEvent.postValue(list)
        }
    }

    /** Starts the store's purchase screen; answers the store's result code (an error when not connected). */
    fun launchBillingFlow(activity: Activity, params: BillingFlowParams): Int {
        val client = billingClient
        if (client == null || !client.isReady) {
            Log.e(TAG, "launchBillingFlow: billing is not connected")
            return BillingClient.BillingResponseCode.SERVICE_DISCONNECTED
        }
        return client.launchBillingFlow(activity, params).responseCode
    }

    companion object {
        private const val TAG = "BillingLifecycle"
        private val SKUS = listOf("com.almefen.week", "com.almefen.yearly")

        @Volatile
        private var INSTANCE: BillingClientLifecycle? = null

        fun getInstance(app: Application): BillingClientLifecycle =
            INSTANCE ?: synchronized(this) {
                INSTANCE ?: BillingClientLifecycle(app).also { INSTANCE = it }
            }
    }
}
