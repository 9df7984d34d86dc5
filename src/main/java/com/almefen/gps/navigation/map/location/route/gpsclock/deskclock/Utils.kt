package com.almefen.gps.navigation.map.location.route.gpsclock.deskclock

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent

object Utils {
    /**
     * Asks this app's home-screen widgets, when the user has placed any, to redraw (after a
     * language change or a start); with none placed it does nothing.
     */
    @JvmStatic
    fun updateSearchWidget(context: Context) {
        val manager = AppWidgetManager.getInstance(context) ?: return
        for (info in manager.installedProviders.filter { it.provider.packageName == context.packageName }) {
            val ids = manager.getAppWidgetIds(info.provider)
            if (ids.isNotEmpty()) context.sendBroadcast(
                Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(info.provider)
                    .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids)
            )
        }
    }
}
