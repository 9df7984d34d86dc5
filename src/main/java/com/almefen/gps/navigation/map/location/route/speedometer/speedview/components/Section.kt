package com.almefen.gps.navigation.map.location.route.speedometer.speedview.components

/** A coloured part of a gauge's arc, from start to end as fractions (0..1) of the arc. */
class Section(var start: Float, var end: Float, var color: Int)
