/*
 * Declares a Retrofit endpoint that sends one measurement file, plus the sender's email and a
 * type, as a multipart POST and returns the server reply as UploadMeasurement.
 */
package com.almefen.gps.navigation.map.location.route.measurement.measurement_import.share.apicall;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface ApiInterface {

    @Multipart
    @POST("uploadusermeasurement")
    Call<UploadMeasurement> uploadFile(@Part("email") RequestBody email,
                                       @Part("type") RequestBody type,
                                       @Part MultipartBody.Part file);
}
