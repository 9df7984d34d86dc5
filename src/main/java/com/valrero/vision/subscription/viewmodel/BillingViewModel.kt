package com.valrero.vision.subscription.viewmodel

import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.SkuDetails
import com.valrero.vision.subscription.AppSubscription

/**
 * The plans of the paywall: each buy call turns the store's details of its product into the
 * parameters of a purchase, handed to the screen through [buyEvent]. A product the store has not
 * described cannot be bought.
 */
class BillingViewModel(application: Application) : AndroidViewModel(application) {

    private val billingClientLifecycle = (application as AppSubscription).getBillingClientLifecycle()

    val skusWithSkuDetails: LiveData<Map<String, SkuDetails>> = billingClientLifecycle.skusWithSkuDetails

    val buyEvent = MutableLiveData<BillingFlowParams?>()

    fun buyNormal() = buy("com.almefen.week")

    fun buyBasic() = buy("")

    fun buyPremium() = buy("com.almefen.yearly")

    private fun buy(sku: String) {
        val details = skusWithSkuDetails.value?.get(sku)
        if (details == null) {
            Log.e("BillingViewModel", "buy: no details of '$sku' from the store")
            return
        }
        buyEvent.postValue(BillingFlowParams.newBuilder().setSkuDetails(details).build())
    }
}
