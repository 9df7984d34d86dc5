/*
 * Lets any Activity call the utils hideKeyboard function as its own method.
 */
package com.almefen.gps.navigation.map.location.route.extensions

import android.app.Activity

fun Activity.hideKeyboard() = com.almefen.gps.navigation.map.location.route.utils.hideKeyboard(this)
