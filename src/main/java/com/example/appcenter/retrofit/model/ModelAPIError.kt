/*
 * Holds an optional error message, which is null when none is given.
 */
package com.example.appcenter.retrofit.model

data class ModelAPIError(
    val message: String? = null
)
