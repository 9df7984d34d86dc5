package com.almefen.gps.navigation.map.location.route.adsmanager

import android.app.Activity
import android.content.Intent
import com.almefen.gps.navigation.map.location.route.R

/** Offers the app's store link to the apps of the share sheet. */
fun shareApp(activity: Activity) {
    val intent = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, getShareMessage(activity))
    AdsConstant.isInternalCall = true
    activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share_app)))
}

/** The text the app is shared with: an invitation and the app's store page. */
fun getShareMessage(activity: Activity): String =
    activity.getString(R.string.share_app_message, activity.getString(R.string.app_name)) +
            "\nhttps://play.google.com/store/apps/details?id=" + activity.packageName
