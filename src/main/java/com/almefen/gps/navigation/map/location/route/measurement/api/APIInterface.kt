package com.almefen.gps.navigation.map.location.route.measurement.api

import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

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
}
