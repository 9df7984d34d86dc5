/*
 * Carries one product loaded from Play Billing: its id, formatted price and currency code, plus
 * the SkuDetails object that purchaseProduct later hands to the billing flow.
 */
package com.almefen.gps.navigation.map.location.route.adsmanager.inapp

import com.android.billingclient.api.SkuDetails
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class DaoProducts constructor(
        @Expose @SerializedName("productId") val productId: String,
        @Expose @SerializedName("priceOfProduct") val priceOfProduct: String,
        @Expose @SerializedName("currencyCode") val currencyCode: String,
        @Expose @SerializedName("skuDetails") val skuDetails: SkuDetails
)
