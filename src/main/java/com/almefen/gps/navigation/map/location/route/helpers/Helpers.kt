/*
 * Tell whether the device runs Android 6.0 (API 23) or later, or something earlier.
 */
package com.almefen.gps.navigation.map.location.route.helpers

import android.os.Build

fun isMarshmallowPlus(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M

fun isMarshmallowDown(): Boolean = Build.VERSION.SDK_INT < Build.VERSION_CODES.M
