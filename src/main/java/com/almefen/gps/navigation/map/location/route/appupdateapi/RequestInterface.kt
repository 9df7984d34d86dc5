/*
 * Declares the REST calls as RxJava Observables and builds a Retrofit instance for any base URL,
 * each with its own OkHttp client.
 */
package com.almefen.gps.navigation.map.location.route.appupdateapi

import com.example.appcenter.retrofit.model.MobileSearchModel
import com.google.gson.GsonBuilder
import io.reactivex.Observable
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Query
import java.util.concurrent.TimeUnit

/**
 * Retrofit service of the app's REST back ends; BaseActivity makes one per base URL.
 */
interface RequestInterface {

    /** The details of a number ("+<dial code><digits>") from the number-lookup service. */
    @GET("number")
    fun getNumberDetailsAsync(@Query("number") number: String): Observable<MobileSearchModel>

    /**
     * With the body type Any, Gson parses the answer into its generic form of maps and lists,
     * which the caller must read.
     */
    @GET("category")
    fun getCategoryData(@Query("type") type: String, @Query("platform") platform: String): Observable<Any>

    companion object {
        fun create(isRxJava: Boolean, baseUrl: String): RequestInterface {
            // Each connect and each read may take up to 30 seconds before the call fails.
            val client = OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build()
            val builder = Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(GsonBuilder().setLenient().create()))
            // This adapter is what lets Retrofit return the Observable types declared above; it is
            // added only when isRxJava is true.
            if (isRxJava) builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            return builder.build().create(RequestInterface::class.java)
        }
    }
}
