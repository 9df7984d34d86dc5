package com.almefen.gps.navigation.map.location.route.measurement.api

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** The account and sync web service of the measurements. */
object APIClient {
    private const val BASE_URL = "https://measure-sync.example/api/"

    private var retrofit: Retrofit? = null

    @JvmStatic
    fun getClient(): Retrofit = retrofit ?: Retrofit.Builder()
        .baseUrl(BASE_URL)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .also { retrofit = it }
}
