/* Stand-in for koi (com.mcxiaoke.koi.ext), a Kotlin helper library not served here: dp to pixels at
 * the system density, and a click listener from a function. */
package com.mcxiaoke.koi.ext

import android.content.res.Resources
import android.view.View

fun Int.dpToPx(): Int = (this * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

fun View.onClick(f: (View) -> Unit) = setOnClickListener { f(it) }
