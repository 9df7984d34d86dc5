package com.almefen.gps.navigation.map.location.route.cameraview.storyapi

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** Retrofit for the stamp-template service. */
object StoryAPIClient {
    const val BASE_URL = "https://stamp-templates.example/"

    val client: Retrofit? by lazy {
        Retrofit.Builder().baseUrl(BASE_URL).addConverterFactory(GsonConverterFactory.create()).build()
    }
}
