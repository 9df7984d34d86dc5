package com.almefen.gps.navigation.map.location.route.measurement.views

/** Posted on EventBus when groups changed (name, colour, visibility, deletion). */
class GroupChangeEvent(val message: String)
