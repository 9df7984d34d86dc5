/*
 * Builds the Retrofit client for the update service. Its single call takes the package name and
 * version and returns a Deferred that a coroutine awaits.
 */
package com.almefen.gps.navigation.map.location.route.appupdateapi

import com.almefen.gps.navigation.map.location.route.api.ForceUpdateModel
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import kotlinx.coroutines.Deferred
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Query

/** The force-update web service, asked at start whether the installed version must be updated. */
object APIClient {
    private const val BASE_URL = "https://app-update.example/api/"

    interface UpdateClient {
        @GET("force-update")
        fun getUpdateStatusAsync(
            @Query("package_name") packageName: String,
            @Query("version") version: Double
        ): Deferred<Response<ForceUpdateModel>>
    }

    /**
     * Each call builds a new Retrofit instance. The Response wrapper lets the caller read the HTTP
     * status, such as 426, rather than only the parsed body.
     */
    fun getUpdateClient(): UpdateClient = Retrofit.Builder()
        .baseUrl(BASE_URL)
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(CoroutineCallAdapterFactory())
        .build()
        .create(UpdateClient::class.java)
}
