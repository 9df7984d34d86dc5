package com.almefen.gps.navigation.map.location.route.measurement.views.activities

import androidx.appcompat.app.AppCompatActivity

/** Base of the measuring screens: the billing callbacks they may answer. */
abstract class ActivityBase : AppCompatActivity() {

    open fun onBillingError(errorCode: Int, error: Throwable?) {}

    open fun onPurchaseHistoryRestored() {}
}
