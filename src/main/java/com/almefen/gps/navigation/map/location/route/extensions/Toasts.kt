/*
 * Shows a message as a short toast from any Context.
 */
package com.almefen.gps.navigation.map.location.route.extensions

import android.content.Context
import android.widget.Toast

fun Context.toast(message: String) = Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
