package com.almefen.gps.navigation.map.location.route.cameraview.storyapi

import android.os.Handler
import android.os.Looper
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** Retrofit for the stamp-template service; answers come on the main thread, where the screen uses them. */
object StoryAPIClient {
    const val BASE_URL = "https://stamp-templates.example/"

    val client: Retrofit? by lazy {
        Retrofit.Builder().baseUrl(BASE_URL).addConverterFactory(GsonConverterFactory.create())
            .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }.build()
    }
}
