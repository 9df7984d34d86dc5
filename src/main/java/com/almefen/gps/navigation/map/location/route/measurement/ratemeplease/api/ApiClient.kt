/*
 * Sends a review to the configured rating API through Retrofit. All four postReview overloads end
 * in the one taking a ReviewModel and two optional callbacks, and that overload enqueues the
 * request. The Activity overload builds the model from a Bundle and device details.
 */
package com.almefen.gps.navigation.map.location.route.measurement.ratemeplease.api

import android.app.Activity
import android.os.Bundle
import android.util.Log
import com.almefen.gps.navigation.map.location.route.measurement.ratemeplease.Conf
import com.almefen.gps.navigation.map.location.route.measurement.ratemeplease.RateMePls
import com.almefen.gps.navigation.map.location.route.measurement.ratemeplease.api.models.ReviewModel
import com.almefen.gps.navigation.map.location.route.measurement.ratemeplease.api.services.RatingApi
import com.almefen.gps.navigation.map.location.route.measurement.ratemeplease.utils.DeviceInfoUtils
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.io.IOException

class ApiClient {

    val TAG = "ApiClient"

    /**
     * Built when the client is constructed, so Conf.ins must already hold apiUrl; Retrofit rejects
     * a base URL whose path does not end in a slash.
     */
    private val retrofit = Retrofit.Builder()
        .baseUrl(Conf.ins.apiUrl)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
    private val reviewApi = retrofit.create(RatingApi::class.java)


    fun postReview(activity: Activity, bundle: Bundle) {
        // With both callbacks null, the outcome is only printed or logged.
        postReview(activity, bundle, null, null)
    }

    fun postReview(activity: Activity, bundle: Bundle,
                   success: ((ResponseBody) -> Unit)?,
                   error: ((String?) -> Unit)?) {

        // A missing star value becomes 0f through Bundle.getFloat, and the feedback may be null.
        postReview(
            ReviewModel(
                activity.applicationInfo.packageName,
                bundle.getFloat(RateMePls.BUNDLE_RATING_STARS),
                bundle.getString(RateMePls.BUNDLE_RATING_FEEDBACK),
                DeviceInfoUtils.getGoogleEmail(activity),
                DeviceInfoUtils.getDeviceID(activity)
            ), success, error
        )
    }

    fun postReview(reviewModel: ReviewModel) {
        postReview(reviewModel, null, null)
    }

    fun postReview(reviewModel: ReviewModel,
                   success: ((ResponseBody) -> Unit)?,
                   error: ((String?) -> Unit)?
    ) {
        // enqueue returns at once, and on Android Retrofit delivers these callbacks on the main
        // thread.
        reviewApi.postReview(reviewModel).enqueue(object : Callback<ResponseBody> {
            // Network failures are printed and passed to the error callback.
            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                t.printStackTrace()
                error?.invoke(t.message)
            }

            override fun onResponse(
                call: Call<ResponseBody>,
                response: Response<ResponseBody>
            ) {
                Log.d(TAG, response.code().toString())
                when {
                    // isSuccessful covers codes 200 to 299, so a 404, for example, goes to the
                    // else branch.
                    response.isSuccessful -> {
                        success?.invoke(response.body())
                    }

                    else -> {
                        // The error body is read only when an error callback is given; if reading
                        // it fails, the callback receives null.
                        if (error != null) {
                            var errorStr: String? = null
                            try {
                                errorStr = response.errorBody().string()
                            } catch (e: IOException) {
                                e.printStackTrace()
                            }
                            error.invoke(errorStr)
                        }
                    }
                }
            }


        })
    }


}
