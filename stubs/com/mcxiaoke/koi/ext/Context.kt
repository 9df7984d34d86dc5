/* Stand-in for koi (com.mcxiaoke.koi.ext), a Kotlin helper library not served here: dp to pixels at
 * the context's density, the device's connectivity, and toasts. */
package com.mcxiaoke.koi.ext

import android.content.Context
import android.net.ConnectivityManager
import android.widget.Toast

fun Context.dpToPx(dp: Int): Int = (dp * resources.displayMetrics.density + 0.5f).toInt()

@Suppress("DEPRECATION")
fun Context.isConnected(): Boolean =
    (getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo?.isConnected == true

fun Context.toast(message: CharSequence): Toast =
    Toast.makeText(this, message, Toast.LENGTH_SHORT).apply { show() }

fun Context.longToast(resId: Int): Toast =
    Toast.makeText(this, resId, Toast.LENGTH_LONG).apply { show() }
