/*
 * Callbacks for showAlert's buttons: onYes must be implemented, while onNo does nothing unless
 * overridden.
 */
package com.almefen.gps.navigation.map.location.route.utils

interface OnPositive {
    fun onYes()
    fun onNo() {}
}
