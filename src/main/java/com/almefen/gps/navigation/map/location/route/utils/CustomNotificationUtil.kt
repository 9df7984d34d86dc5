/*
 * Builds and shows an AlertDialog that cannot be cancelled; its title, message and each button
 * appear only when their text is given. Both buttons dismiss the dialog and then call onYes or
 * onNo on the optional listener. An optional asset font path restyles the message after the dialog
 * is shown.
 */
package com.almefen.gps.navigation.map.location.route.utils

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.util.TypedValue
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.almefen.gps.navigation.map.location.route.R

fun showAlert(
    activity: Activity,
    alertTitle: String? = null,
    alertDescription: String? = null,
    alertPositive: String? = null,
    alertNegative: String? = null,
    fontPath: String? = null,
    listeners: OnPositive? = null
) = with(activity) {
    val title = alertTitle
    val msg = alertDescription
    val positiveText = alertPositive
    val negativeText = alertNegative
    val positive = listeners
    val alertBuilder = AlertDialog.Builder(this)
    alertBuilder.setCancelable(false)
    // Declared before the button callbacks and assigned after create, so the click lambdas read
    // the created dialog when a button is pressed.
    var alert: AlertDialog? = null

    if (title != null) {
        // The title is coloured with colorPrimaryDark along its whole length.
        val foregroundColorSpan =
            ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        val spannable = SpannableStringBuilder(title)
        spannable.setSpan(
            foregroundColorSpan,
            0,
            title.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        alertBuilder.setTitle(spannable)
    }

    if (msg != null) alertBuilder.setMessage(msg)
    if (positiveText != null) {
        alertBuilder.setPositiveButton(positiveText) { dialogInterface: DialogInterface, _: Int ->
            alert?.dismiss()
            positive?.onYes()
        }
    }
    if (negativeText != null) alertBuilder.setNegativeButton(negativeText) { dialogInterface: DialogInterface, _: Int ->
        alert?.dismiss()
        positive?.onNo()
    }
    alert = alertBuilder.create()
    alert!!.show()

    if (fontPath != null) {

        // Dialog views exist only after show has run, so the message view is looked up here. A
        // missing view or font asset throws, and the error is only logged, which leaves the
        // default text style.
        val messageText = alert!!.findViewById<TextView>(android.R.id.message)
        try {
            messageText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
            messageText.typeface = Typeface.createFromAsset(assets, fontPath)
        } catch (e: Exception) {
            Log.e("showAlert", "$e")
        }

    }
}
