package com.almefen.gps.navigation.map.location.route.gpsclock.deskclock

/** The clock screen a push opens under this name; it is the GPS clock. */
class ClockWidgetActivity : DeskClock()
