package com.almefen.gps.navigation.map.location.route.adsmanager.inapp

/**
 * Log tag shared by the billing helper in this file.
 */
private const val TAG = "IN_APP_BILLING"
