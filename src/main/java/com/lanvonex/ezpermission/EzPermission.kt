package com.lanvonex.ezpermission

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

/** The permission library's entry point, as far as [EzPermissionActivity] calls it. */
object EzPermission {
    /** Whether [permission] is held now. */
    fun isGranted(context: Context, permission: String): Boolean =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
}
