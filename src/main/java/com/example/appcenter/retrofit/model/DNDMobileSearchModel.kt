package com.example.appcenter.retrofit.model

import java.io.Serializable

/** The DND service's answer: responseCode 1 when the number is known, with its data. */
data class DNDMobileSearchModel(
    var responseCode: Int,
    var responseMessage: String,
    var data: DataModel
) : Serializable
