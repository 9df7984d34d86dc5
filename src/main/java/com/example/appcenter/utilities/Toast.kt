/*
 * Wraps the platform toast so a message can be shown from a resource ID, a string or a boolean, in
 * long or short duration. Resource and boolean variants turn their input into a string and hand it
 * to the matching text method, which builds and shows the toast at once.
 */
package com.example.appcenter.utilities

import android.content.Context

object Toast {

    fun showLongResource(mContext: Context, resID: Int) {
        val s: String = mContext.getString(resID)
        showLongText(mContext, s)
    }

    fun showLongText(mContext: Context, msg: String) {
        // Fully qualified because this object is itself named Toast and would otherwise shadow the
        // platform class.
        android.widget.Toast.makeText(mContext, msg, android.widget.Toast.LENGTH_LONG).show()
    }

    fun showLongBoolean(mContext: Context, isTrue: Boolean) {
        // The text shown is "true" or "false".
        val s: String = isTrue.toString()
        showLongText(mContext, s)
    }

    fun showShortResource(mContext: Context, resID: Int) {
        val s: String = mContext.getString(resID)
        showShortText(mContext, s)
    }

    fun showShortText(mContext: Context, msg: String) {
        android.widget.Toast.makeText(mContext, msg, android.widget.Toast.LENGTH_SHORT).show()
    }

    fun showShortBoolean(mContext: Context, isTrue: Boolean) {
        val s: String = isTrue.toString()
        showShortText(mContext, s)
    }
}
