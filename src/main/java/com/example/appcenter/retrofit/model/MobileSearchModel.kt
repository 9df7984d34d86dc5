package com.example.appcenter.retrofit.model

import java.io.Serializable

/**
 * Implements Serializable, so DataModel must also be Serializable or serializing this object fails
 * at runtime.
 */
data class MobileSearchModel (
    var ResponseCode : Int,
    var ResponseMessage : String,
    var data : DataModel
) : Serializable
