/*
 * Keeps one LocalDataSource and BillingClientLifecycle pair for the process behind a
 * double-checked singleton.
 */
package com.valrero.vision.subscription.repository

import com.valrero.vision.subscription.billing.BillingClientLifecycle
import com.valrero.vision.subscription.data.LocalDataSource

/**
 * Joins the local subscription data and Play Billing.
 */
class DataRepository private constructor(
    val localDataSource: LocalDataSource,
    val billingClientLifecycle: BillingClientLifecycle
) {

    companion object {
        @Volatile
        private var INSTANCE: DataRepository? = null

        /**
         * The arguments count only on the first call; later calls return the existing instance and
         * ignore whatever they pass.
         */
        fun getInstance(localDataSource: LocalDataSource, billingClientLifecycle: BillingClientLifecycle): DataRepository =
            INSTANCE ?: synchronized(this) {
                INSTANCE ?: DataRepository(localDataSource, billingClientLifecycle).also { INSTANCE = it }
            }
    }
}
