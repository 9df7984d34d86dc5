package com.example.appcenter.retrofit.model

import java.io.Serializable

/**
 * The details of a number from the number-lookup service (lat, lon, name) or the DND service
 * (dnd_status, status); both give address, provider (network type) and operator_company.
 */
data class DataModel(
    var lat: String,
    var lon: String,
    var name: String,
    var address: String,
    var provider: String,
    var operator_company: String,
    var dnd_status: String,
    var status: String
) : Serializable
