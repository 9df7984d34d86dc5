package com.almefen.gps.navigation.map.location.route.utils

import android.app.Activity
import android.app.AlertDialog
import android.content.res.Resources

/**
 * Small app-wide helpers: error alerts, dp conversion, number checks and the screen transition.
 */
class AppGlobal {

    companion object {

        /** Shows [message] with the first of [title] as its title, if given. */
        fun alertDialog(activity: Activity, message: String, vararg title: String) {
            if (activity.isFinishing || message.isEmpty()) return
            val builder = AlertDialog.Builder(activity).setMessage(message)
                .setPositiveButton(android.R.string.ok) { dialog, _ -> dialog.dismiss() }
            if (title.isNotEmpty()) builder.setTitle(title[0])
            builder.show()
        }

        fun dpToPx(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density).toInt()

        fun isNumberFormat(value: String): Boolean = value.trim().toDoubleOrNull() != null

        fun getOverridePendingTransition(activity: Activity) {
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        }
    }
}
