/*
 * Describes the feedback endpoint as a Retrofit interface and builds a client for it. Each text
 * field travels as its own named multipart part, while the images go as ready-made parts. The call
 * returns a Deferred, so a coroutine can await the HTTP response and its parsed
 * ModelResponseFeedback.
 */
package com.almefen.gps.navigation.map.location.route.feedback

import android.content.Context
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import kotlinx.coroutines.Deferred
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

/** The feedback web service: a multipart report with its images. */
class FeedbackAPIService {

    interface FeedbackClient {
        @Multipart
        @POST("feedback")
        fun getFeedbackAsync(
            @Part("package_name") packageName: RequestBody,
            @Part("review") review: RequestBody,
            @Part("ratings") ratings: RequestBody,
            @Part images: List<MultipartBody.Part>,
            @Part("contact_information") contactInformation: RequestBody,
            @Part("version_name") versionName: RequestBody,
            @Part("version_code") versionCode: RequestBody
        ): Deferred<Response<ModelResponseFeedback>>
    }

    /**
     * A new Retrofit instance is built on every call; Gson parses the body and the coroutine
     * adapter turns each call into a Deferred.
     */
    fun getFeedbackClient(context: Context): FeedbackClient = Retrofit.Builder()
        .baseUrl(BASE_URL)
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(CoroutineCallAdapterFactory())
        .build()
        .create(FeedbackClient::class.java)

    companion object {
        const val BASE_URL = "https://feedback.example/api/"
    }
}
