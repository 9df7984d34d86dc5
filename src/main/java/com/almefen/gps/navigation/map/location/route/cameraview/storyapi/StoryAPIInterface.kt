package com.almefen.gps.navigation.map.location.route.cameraview.storyapi

import com.almefen.gps.navigation.map.location.route.cameraview.stampmodel.Stampmodel
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Streaming
import retrofit2.http.Url

/** The stamp-template service: the list of templates and each template's zip. */
interface StoryAPIInterface {
    @GET("api/stamps")
    fun doGetAllImage(): Call<Stampmodel>

    @Streaming
    @GET
    fun downloadFileByUrl(@Url url: String): Call<ResponseBody>
}
