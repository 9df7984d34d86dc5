/*
 * Serves as the application class that hands out the subscription layer's shared objects. Each
 * getter calls getInstance on the matching class, so the database, local data source, billing
 * lifecycle and repository are wired together when requested and are not stored here. Only the
 * executors are created once for each application object.
 */
package com.valrero.vision.subscription

import androidx.multidex.MultiDexApplication
import com.valrero.vision.subscription.billing.BillingClientLifecycle
import com.valrero.vision.subscription.data.LocalDataSource
import com.valrero.vision.subscription.db.AppDatabase
import com.valrero.vision.subscription.executors.AppExecutors
import com.valrero.vision.subscription.repository.DataRepository

open class AppSubscription : MultiDexApplication() {
    private val executors = AppExecutors()

    companion object
    {
        // Kept in the companion object, so the debug flag set by initDebug is shared by every
        // AppSubscription instance.
        private var isDebug = false
    }

    private fun getDatabase(): AppDatabase
    {
        return AppDatabase.getInstance(this)
    }

    private fun getLocalDataSource(): LocalDataSource
    {
        return LocalDataSource.getInstance(executors, getDatabase())
    }

    fun getBillingClientLifecycle(): BillingClientLifecycle
    {
        return BillingClientLifecycle.getInstance(this)
    }

    fun getRepository(): DataRepository
    {
        return DataRepository.getInstance(getLocalDataSource(), getBillingClientLifecycle())
    }

    fun initDebug(debug: Boolean) {
        isDebug = debug
    }

    fun isDebug() : Boolean {
        return isDebug
    }
}
