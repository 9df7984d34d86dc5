package com.almefen.gps.navigation.map.location.route.measurement.api

import android.os.Handler
import android.os.Looper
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
        // The screens' callbacks touch views: they run on the main thread.
        .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
        .build()
        .also { retrofit = it }
}
