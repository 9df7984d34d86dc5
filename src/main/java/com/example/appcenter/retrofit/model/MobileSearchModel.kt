/*
 * Serializable response bundling a code, a message and a DataModel payload.
 */
package com.example.appcenter.retrofit.model

import java.io.Serializable

data class MobileSearchModel (
    var responseCode : Int,
    var responseMessage : String,
    var data : DataModel
) : Serializable
