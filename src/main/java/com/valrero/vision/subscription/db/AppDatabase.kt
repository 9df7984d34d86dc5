/*
 * Holds the private preferences file subscriptions in one lazily built, process-wide instance.
 */
package com.valrero.vision.subscription.db

import android.content.Context
import android.content.SharedPreferences

/**
 * The subscription store: a private preferences file, one per process.
 */
class AppDatabase private constructor(val prefs: SharedPreferences) {

    companion object {
        @Volatile
        private var INSTANCE: AppDatabase? = null

        fun getInstance(context: Context): AppDatabase =
            INSTANCE ?: synchronized(this) {
                INSTANCE ?: AppDatabase(context.applicationContext.getSharedPreferences("subscriptions", Context.MODE_PRIVATE))
                    .also { INSTANCE = it }
            }
    }
}
