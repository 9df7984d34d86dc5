package com.almefen.gps.navigation.map.location.route.api

/** The force-update service's answer: whether this version must be updated, and why. */
data class ForceUpdateModel(val message: String, val is_need_to_update: Boolean)
