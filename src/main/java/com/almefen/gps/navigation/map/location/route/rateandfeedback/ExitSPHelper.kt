package com.almefen.gps.navigation.map.location.route.rateandfeedback

import android.content.Context
import androidx.appcompat.app.AppCompatActivity

/**
 * What the exit flow remembers: the exits so far, the rating given, and whether the rating dialog was
 * put off (then the next exit shows the plain exit dialog).
 */
class ExitSPHelper(activity: AppCompatActivity) {

    private val prefs = activity.getSharedPreferences("exit_sp", Context.MODE_PRIVATE)

    /** True once a rating was saved, whatever its value. */
    fun isRated(): Boolean = prefs.contains(KEY_RATING)

    /** The exits so far, this one included: each read counts one exit. */
    val exitCount: Int
        get() {
            val count = prefs.getInt(KEY_EXITS, 0) + 1
            prefs.edit().putInt(KEY_EXITS, count).apply()
            return count
        }

    fun isDismissed(): Boolean = prefs.getBoolean(KEY_DISMISSED, false)

    fun saveDismissed(dismissed: Boolean) = prefs.edit().putBoolean(KEY_DISMISSED, dismissed).apply()

    fun saveRatingCount(rate: Int) = prefs.edit().putInt(KEY_RATING, rate).apply()

    private companion object {
        const val KEY_EXITS = "exit_count"
        const val KEY_RATING = "rating"
        const val KEY_DISMISSED = "is_dismissed"
    }
}
