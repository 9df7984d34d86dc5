/*
 * Maps the integer result of a sync broadcast to one listener callback. register subscribes it to
 * ACTION_SYNC_RESULT on the given context and unregister removes it, so results reach the listener
 * only between the two calls; a null context makes either call do nothing.
 */
package com.almefen.gps.navigation.map.location.route.measurement.synchro

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import com.almefen.gps.navigation.map.location.route.measurement.synchro.synchronizer.OnSyncResultListener

/** Hands the app's sync-result broadcasts (ACTION_SYNC_RESULT, EXTRA_RESULT) to a listener while registered. */
class SyncBroadcastReceiver(private val listener: OnSyncResultListener) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // An intent without the extra counts as RESULT_FAILURE, and any number other than 0, 1, 3
        // or 4 also ends in onFailure; for example, 7 calls onFailure.
        when (intent.getIntExtra(EXTRA_RESULT, RESULT_FAILURE)) {
            RESULT_STARTED -> listener.onStarted()
            RESULT_SUCCESS -> listener.onSuccess()
            RESULT_SUBSCRIPTION_ENDED -> listener.onSubscriptionEnded()
            RESULT_CONNECTION_FAILURE -> listener.onConnectionFailure()
            else -> listener.onFailure()
        }
    }

    fun register(context: Context?) {
        context ?: return
        val filter = IntentFilter(ACTION_SYNC_RESULT)
        // From API 33 a receiver registered at runtime must state whether other apps may reach it;
        // RECEIVER_NOT_EXPORTED limits it to this app's broadcasts.
        if (Build.VERSION.SDK_INT >= 33) context.registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED)
        else context.registerReceiver(this, filter)
    }

    fun unregister(context: Context?) {
        context?.unregisterReceiver(this)
    }

    companion object {
        const val ACTION_SYNC_RESULT = "com.almefen.gps.navigation.map.location.route.SYNC_RESULT"
        const val EXTRA_RESULT = "result"
        const val RESULT_STARTED = 0
        const val RESULT_SUCCESS = 1
        const val RESULT_FAILURE = 2
        const val RESULT_SUBSCRIPTION_ENDED = 3
        const val RESULT_CONNECTION_FAILURE = 4
    }
}
