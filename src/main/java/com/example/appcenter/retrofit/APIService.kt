package com.example.appcenter.retrofit

import android.content.Context
import com.example.appcenter.retrofit.model.DNDMobileSearchModel
import com.example.appcenter.retrofit.model.MobileSearchModel
import com.example.appcenter.retrofit.model.ModelAppCenter
import com.example.appcenter.utilities.getBaseUrlApps
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import kotlinx.coroutines.Deferred
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/** Client of the app-center web service (getBaseUrlApps). */
class APIService {
    fun getClient(context: Context): APIInterface = Retrofit.Builder()
        .baseUrl(getBaseUrlApps(context))
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(CoroutineCallAdapterFactory())
        .build()
        .create(APIInterface::class.java)
}

interface APIInterface {
    /** The maker's apps, less the one whose package name is given. */
    @GET("AdvertiseNewApplications/17/{package_name}")
    fun getAppCenterAsync(@Path("package_name") packageName: String): Deferred<Response<ModelAppCenter>>

    /** The operator, network type, area and position of a number ("+<dial code><digits>") in a country (ISO-2). */
    @GET("number")
    fun getNumberDetailsAsync(@Query("number") number: String, @Query("country") country: String): Deferred<Response<MobileSearchModel>>

    /** The DND registration of a number ("+<dial code><digits>"). */
    @GET("dnd")
    fun getDNDNumberDetailsAsync(@Query("number") number: String): Deferred<Response<DNDMobileSearchModel?>>
}
