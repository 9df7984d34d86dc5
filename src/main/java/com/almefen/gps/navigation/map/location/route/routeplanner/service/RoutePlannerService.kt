package com.almefen.gps.navigation.map.location.route.routeplanner.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import com.almefen.gps.navigation.map.location.route.R
import com.almefen.gps.navigation.map.location.route.routeplanner.RouteDetailActivity
import com.almefen.gps.navigation.map.location.route.routeplanner.database.DataConverter
import com.almefen.gps.navigation.map.location.route.utils.SharedPrefs

/**
 * The running route: a foreground notification (id 12) with the leg being driven, read from the
 * "Route" (timeline stops), "RoutePosition" and "RouteId" preferences that RouteDetailActivity saves
 * before it opens the maps app. Tapping it opens the route again; its finish action stops it.
 */
class RoutePlannerService : Service() {

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        startForeground(12, buildNotification())
        return START_NOT_STICKY
    }

    private fun buildNotification(): Notification {
        val stops = DataConverter().toOptionValuesList(SharedPrefs.getString(this, "Route", ""))
        val pos = SharedPrefs.getInt(this, "RoutePosition", 0)
        val from = stops.getOrNull(pos)
        val to = stops.getOrNull(pos + 1)
        val text = if (from != null && to != null) "${from.placeName} \u2192 ${to.placeName}" else from?.placeName ?: ""

        val flags = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        val open = Intent(this, RouteDetailActivity::class.java)
            .putExtra("extra_route_id_notification", SharedPrefs.getInt(this, "RouteId", -1))
        val finish = Intent(this, RouteDetailActivity::class.java).setAction("finishNotification")
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

        val channelId = "route_planner"
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannel(
                NotificationChannel(channelId, getString(R.string.route_planner), NotificationManager.IMPORTANCE_LOW))
        }
        return NotificationCompat.Builder(this, channelId)
            .setSmallIcon(R.drawable.ic_search_destination)
            .setContentTitle(getString(R.string.route_planner))
            .setContentText(text)
            .setOngoing(true)
            .setContentIntent(PendingIntent.getActivity(this, 12, open, flags))
            .addAction(0, getString(R.string.finish_route), PendingIntent.getActivity(this, 13, finish, flags))
            .build()
    }
}
