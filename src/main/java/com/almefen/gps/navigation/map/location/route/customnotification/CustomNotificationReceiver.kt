/*
 * Receives broadcasts and logs each arrival; createUpdateNotificationIntent builds the explicit
 * intent whose action onReceive matches against the single constant below.
 */
package com.almefen.gps.navigation.map.location.route.customnotification

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log

class CustomNotificationReceiver : BroadcastReceiver() {
    companion object {
        private const val ACTION_PREFIX =
            "com.almefen.gps.navigation.map.location.route.action."
        /**
         * The full action string is the package-style prefix followed by UPDATE_NOTIFICATION.
         */
        const val ACTION_FIND_ROUTE_NOTIFICATION =
            ACTION_PREFIX + "UPDATE_NOTIFICATION"


        /**
         * Names this class as the target component, so the broadcast is delivered only to this
         * receiver.
         */
        fun createUpdateNotificationIntent(context: Context): Intent {
            return Intent(context, CustomNotificationReceiver::class.java)
                .setAction(ACTION_FIND_ROUTE_NOTIFICATION)
        }
    }
    @SuppressLint("LongLogTag")
    override fun onReceive(context: Context, intent: Intent) {
        Log.e("CustomNotificationReceiver", "onReceive: " )
        when (intent.action) {
            ACTION_FIND_ROUTE_NOTIFICATION -> {

            }

        }
    }
}
