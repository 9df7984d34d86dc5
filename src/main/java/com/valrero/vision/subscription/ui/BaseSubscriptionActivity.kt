/*
 * Base for subscription screens that connects the app's shared BillingClientLifecycle to a
 * BillingViewModel. It also copies product prices into preferences and LiveData. In onCreate, buy
 * events from the view model launch the billing flow, purchase updates set the stored subscribed
 * flag and call onPurchases, and SKU details are saved through SubscriptionManager and then
 * republished by fetchPrice. Subclasses supply getContext and onPurchases and call the plan
 * methods to start a purchase. Prices are first published from saved or default values, before any
 * SKU details arrive.
 */
package com.valrero.vision.subscription.ui

import android.app.Activity
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.valrero.vision.subscription.AppSubscription
import com.valrero.vision.subscription.billing.BillingClientLifecycle
import com.valrero.vision.subscription.manager.PreferencesKeys
import com.valrero.vision.subscription.manager.SubscriptionManager
import com.valrero.vision.subscription.viewmodel.BillingViewModel

abstract class BaseSubscriptionActivity : AppCompatActivity() {

    lateinit var subscriptionManager: SubscriptionManager
    /**
     * Falls back to name because canonicalName is null for anonymous and local classes.
     */
    protected val tag: String = javaClass.canonicalName ?: javaClass.name
    /**
     * Resolved lazily, so the ViewModelProvider is not built while the activity is being
     * constructed; its first use is in onCreate.
     */
    private val mBillingViewModel: BillingViewModel by lazy { ViewModelProvider(this).get(BillingViewModel::class.java) }
    private lateinit var billingClientLifecycle: BillingClientLifecycle
    /**
     * Keyed by SKU id. fetchPrice refills this map and the two below from preferences and posts
     * these same map instances each time.
     */
    private var mPriceMap: HashMap<String, String> = HashMap()
    private var mPriceMapMicro: HashMap<String, Long> = HashMap()
    private var mTrialPeriod: HashMap<String, String> = HashMap()
    lateinit var mContext: Activity

    protected val liveDataPrice: MutableLiveData<HashMap<String, String>> =
        MutableLiveData<HashMap<String, String>>()
    private var liveDataPriceMicro: MutableLiveData<HashMap<String, Long>> =
        MutableLiveData<HashMap<String, Long>>()
    protected val liveDataPeriod: MutableLiveData<HashMap<String, String>> =
        MutableLiveData<HashMap<String, String>>()

    private var currencyCode: MutableLiveData<String> = MutableLiveData<String>()

    companion object {
        private const val TAG = "SubscriptionActivity"
    }

    abstract fun getContext(): Activity

    abstract fun onPurchases(orderId: String, sku: String)

    private fun refreshData() {

        billingClientLifecycle.queryPurchases()
    }

    /**
     * A null list clears the subscribed flag. Otherwise any purchase in the PURCHASED state marks
     * the user subscribed, and only the first such purchase and its first SKU are reported. For
     * example, [PENDING, PURCHASED(A)] stores true and calls onPurchases with A's order id.
     */
    private fun registerPurchases(purchaseList: List<Purchase>?) {
        if (purchaseList == null) {
            subscriptionManager.setSubscribe(false)
            return
        }

        Log.d(tag, "registerPurchases: ${purchaseList.size}")

        val purchased = purchaseList.filter {
            it.purchaseState == Purchase.PurchaseState.PURCHASED
        }

        if (purchased.isNotEmpty()) {
            subscriptionManager.setSubscribe(true)

            val orderId = purchased[0].orderId
            val sku = purchased[0].skus[0]

            onPurchases(orderId, sku)
        } else {
            subscriptionManager.setSubscribe(false)
        }
    }


    /**
     * Each plan method only asks the view model to emit a buy event. The billing flow is launched
     * by the buyEvent observer registered in onCreate.
     */
    fun onWeekPlan() {

        mBillingViewModel.buyNormal()
    }

    fun onMonthPlan() {

        mBillingViewModel.buyBasic()
    }

    fun onYearPlan() {

        mBillingViewModel.buyPremium()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Requests a fade animation for the transition that the default back handling starts.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The subclass's getContext runs during onCreate, so it must not depend on state that is
        // set later.
        mContext = getContext()

        subscriptionManager = SubscriptionManager(this)

        // Publishes stored or default prices right away, so the screen has values before SKU
        // details come back.
        fetchPrice()

        // The cast throws unless the application class is AppSubscription.
        val app = application as AppSubscription
        billingClientLifecycle = app.getBillingClientLifecycle()
        // The billing client receives this activity's lifecycle events from here on.
        lifecycle.addObserver(billingClientLifecycle)

        billingClientLifecycle.purchaseUpdateEvent
            .observe(this) {
                registerPurchases(it)
            }

        mBillingViewModel.buyEvent.observe(this, {
            // A null event is ignored, so only a non-null value launches the purchase flow.
            it?.let {
                billingClientLifecycle.launchBillingFlow(this, it)
            }
        })

        mBillingViewModel.skusWithSkuDetails.observe(this, {
            // Each matched SKU stores its display price, its micros amount (passed as a Long to
            // the same-named setter), its free trial period and then the currency code. Any other
            // SKU skips only itself.
            it.entries.forEach { entry ->
                val v: SkuDetails = entry.value
                if (v.sku == "com.almefen.week") {
                    subscriptionManager.setWeekPrice(v.price)
                    subscriptionManager.setWeekPrice(v.priceAmountMicros)
                    subscriptionManager.setWeekTrialPeriod(v.freeTrialPeriod)
                } else if (v.sku == "") {
                    subscriptionManager.setMonthPrice(v.price)
                    subscriptionManager.setMonthPrice(v.priceAmountMicros)
                    subscriptionManager.setMonthTrialPeriod(v.freeTrialPeriod)
                } else if (v.sku == "com.almefen.yearly") {
                    subscriptionManager.setYearPrice(v.price)
                    subscriptionManager.setYearPrice(v.priceAmountMicros)
                    subscriptionManager.setYearTrialPeriod(v.freeTrialPeriod)
                } else {
                    // Unknown SKUs do not update the currency code
                    return@forEach
                }

                subscriptionManager.setCurrencyCode(v.priceCurrencyCode)
            }

            // An empty map leaves the published prices unchanged. Otherwise fetchPrice re-reads
            // the values that were just saved.
            if (it.isNotEmpty()) {
                fetchPrice()
            }
        })
    }

    fun fetchPrice() {
        // Display prices default to "0" when nothing has been saved yet.
        mPriceMap["com.almefen.week"] = subscriptionManager.getString(PreferencesKeys.WEEK_PRICE, "0")
        mPriceMap[""] = subscriptionManager.getString(PreferencesKeys.MONTH_PRICE, "0")
        mPriceMap["com.almefen.yearly"] = subscriptionManager.getString(PreferencesKeys.YEAR_PRICE, "0")

        // Micros are millionths of a currency unit, so the default 250000000 means 250 and
        // 1550000000 means 1550.
        mPriceMapMicro["com.almefen.week"] =
            subscriptionManager.getLong(PreferencesKeys.WEEK_PRICE_MICRO, 250000000L)
        mPriceMapMicro[""] =
            subscriptionManager.getLong(PreferencesKeys.MONTH_PRICE_MICRO, 250000000L)
        mPriceMapMicro["com.almefen.yearly"] =
            subscriptionManager.getLong(PreferencesKeys.YEAR_PRICE_MICRO, 1550000000L)

        mTrialPeriod["com.almefen.week"] =
            subscriptionManager.getString(PreferencesKeys.WEEK_TRIAL_PERIOD, "")
        mTrialPeriod[""] =
            subscriptionManager.getString(PreferencesKeys.MONTH_TRIAL_PERIOD, "")
        mTrialPeriod["com.almefen.yearly"] =
            subscriptionManager.getString(PreferencesKeys.YEAR_TRIAL_PERIOD, "")
        // postValue delivers the value on a later main-thread pass. The currency code defaults to
        // INR.
        currencyCode.postValue(subscriptionManager.getString(PreferencesKeys.CURRENCY_CODE, "INR"))

        liveDataPrice.postValue(mPriceMap)
        liveDataPriceMicro.postValue(mPriceMapMicro)
        liveDataPeriod.postValue(mTrialPeriod)
    }
}
