/*
 * The count is stored in the default shared preferences, so every instance from getInstance (each
 * a new object) sees the same value. It is 0 until first incremented.
 */
package com.almefen.gps.navigation.map.location.route.measurement.fam_user

import android.preference.PreferenceManager
import com.almefen.gps.navigation.map.location.route.measurement.testApp

/** Counts the warnings that the subscription ended. */
class FamUserPrefs {
    private val prefs get() = PreferenceManager.getDefaultSharedPreferences(testApp.getContext())

    val subscriptionWarnCount: Int get() = prefs.getInt("subscription_warn_count", 0)

    /**
     * Reads the count and writes back one more, for example 2 becomes 3; apply saves it in the
     * background.
     */
    fun incrementSubscriptionWarnCount() = prefs.edit().putInt("subscription_warn_count", subscriptionWarnCount + 1).apply()

    companion object {
        @JvmStatic
        fun getInstance() = FamUserPrefs()
    }
}
