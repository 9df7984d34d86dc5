package com.example.appcenter.retrofit

import android.content.Context
import com.example.appcenter.retrofit.model.ModelAppCenter
import com.example.appcenter.utilities.getBaseUrlApps
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import kotlinx.coroutines.Deferred
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Path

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
}
