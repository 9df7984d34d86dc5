/* Stand-in for koi (com.mcxiaoke.koi.ext), a Kotlin helper library not served here: drops every
 * callback and message that a Handler still holds. */
package com.mcxiaoke.koi.ext

import android.os.Handler

fun Handler.cancelAll() = removeCallbacksAndMessages(null)
