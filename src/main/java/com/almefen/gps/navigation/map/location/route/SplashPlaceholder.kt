/*
 * PLACEHOLDER (I-13), to be deleted when I-14 brings SplashActivity.kt into the build: only so that
 * SubscriptionActivity, which goes back to the splash when it was opened from a notification, compiles
 * before the splash is in the build. Not in the manifest; nothing opens the paywall from a notification yet.
 */
package com.almefen.gps.navigation.map.location.route

import android.app.Activity

class SplashActivity : Activity()
