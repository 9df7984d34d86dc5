package com.almefen.gps.navigation.map.location.route.measurement.farmis_api

import android.content.Context
import retrofit2.Retrofit

/** Retrofit clients of the measurement web services by base URL. */
object ApiHandler {
    @JvmStatic
    fun getRetrofit(context: Context, baseUrl: String): Retrofit = Retrofit.Builder().baseUrl(baseUrl).build()
}
