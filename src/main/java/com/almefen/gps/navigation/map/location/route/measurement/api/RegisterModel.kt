package com.almefen.gps.navigation.map.location.route.measurement.api

/** The service's answer to a registration: responseCode 1 and the account's id when it was taken. */
data class RegisterModel(val responseCode: Int?, val responseMessage: String?, val userId: Int?)
