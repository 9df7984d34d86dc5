package com.almefen.gps.navigation.map.location.route.gpsclock.deskclock
object Utils { fun updateSearchWidget(c: android.content.Context) {} }
