package com.almefen.gps.navigation.map.location.route.utils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri

/** Opens the app's store page, in the store app or else in the browser. */
fun rateApp(activity: Activity, packageName: String) {
    try {
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
    } catch (e: ActivityNotFoundException) {
        activity.startActivity(
            Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName"))
        )
    }
}

/** A notification that opened this screen with a "playstore_link" extra opens that store page. */
fun Activity.openPlayStoreFromNotificationClick() {
    val link = intent.getStringExtra("playstore_link") ?: return
    try {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
    } catch (e: ActivityNotFoundException) {
    }
}
