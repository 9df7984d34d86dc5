package com.almefen.gps.navigation.map.location.route.measurement.api

import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

interface APIInterface {
    /** Registers the account signed in with [provider] (or finds it when it is known). */
    @FormUrlEncoded
    @POST("register")
    fun registerData(
        @Field("name") name: String?,
        @Field("email") email: String?,
        @Field("provider") provider: String,
        @Field("photo_url") photoUrl: String
    ): Call<RegisterModel>

    /** Sends the local changes (JSON in [data]) and the photos to upload; answers the account's whole copy. */
    @Multipart
    @POST("sync")
    fun syncData(@Part("data") data: RequestBody, @Part images: List<MultipartBody.Part>): Call<Response>
}
