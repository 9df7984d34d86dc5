package com.valrero.vision.subscription.billing

import android.app.Application

/**
 * The app's one connection to Play Billing, shared through [getInstance].
 */
class BillingClientLifecycle private constructor(private val app: Application) {

    companion object {
        @Volatile
        private var INSTANCE: BillingClientLifecycle? = null

        fun getInstance(app: Application): BillingClientLifecycle =
            INSTANCE ?: synchronized(this) {
                INSTANCE ?: BillingClientLifecycle(app).also { INSTANCE = it }
            }
    }
}
