/*
 * Builds the feedback multipart form by hand with OkHttp, posts it to the endpoint
 * FeedbackAPIService describes, and reports the result through JsonParserCallback. A report counts
 * as taken only when the HTTP status succeeds and the body text holds a responseCode of 1; any
 * other body, or any exception, goes to onFailure.
 */
package com.almefen.gps.navigation.map.location.route.feedback

import android.app.Activity
import java.io.File
import java.net.URLConnection
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody

/**
 * The feedback report sent without coroutines (the form's path below Android 5): the same multipart
 * request on a background thread; the callback runs on the main thread.
 */
class GetFeedbackResponseTask(
    private val activity: Activity,
    private val model: ModelRequestFeedback,
    private val callback: JsonParserCallback
) {
    fun execute() {
        Thread {
            val body = MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("package_name", model.package_name)
                .addFormDataPart("review", model.review)
                .addFormDataPart("ratings", model.ratings)
                .addFormDataPart("contact_information", model.contact_information)
                .addFormDataPart("version_name", model.version_name)
                .addFormDataPart("version_code", model.version_code)
            // Paths stored as the text "null", in any case, are skipped; every other path is sent
            // as an image[] part under its file name.
            model.images.filter { !it.equals("null", true) }.map { File(it) }.forEach {
                val type = MediaType.parse(URLConnection.guessContentTypeFromName(it.name) ?: "*/*")
                body.addFormDataPart("image[]", it.name, RequestBody.create(type, it))
            }
            val request = Request.Builder().url(FeedbackAPIService.BASE_URL + "feedback").post(body.build()).build()
            try {
                OkHttpClient().newCall(request).execute().use { response ->
                    val text = response.body()?.string() ?: ""
                    activity.runOnUiThread {
                        // The check is on the raw text, so the body must contain exactly
                        // "responseCode":1, with no space after the colon.
                        if (response.isSuccessful && text.contains("\"responseCode\":1")) callback.onSuccess(text)
                        else callback.onFailure(text)
                    }
                }
            } catch (e: Exception) {
                activity.runOnUiThread { callback.onFailure(e.toString()) }
            }
        }.start()
    }
}
