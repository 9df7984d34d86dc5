/* Stand-in for koi (com.mcxiaoke.koi.ext), a Kotlin helper library not served here: whether the
 * device has a connected network, for callers that hold a Context but are not one. */
package com.mcxiaoke.koi.ext

import android.content.Context

fun isConnected(context: Context): Boolean = context.isConnected()
