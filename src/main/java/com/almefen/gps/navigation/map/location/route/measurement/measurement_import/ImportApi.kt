package com.almefen.gps.navigation.map.location.route.measurement.measurement_import

import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

/** The shape-file import service: the .shp file's bytes in, its shapes as GeoJSON out. */
interface ImportApi {
    @POST("api/shape")
    fun uploadShapeFile(@Body file: RequestBody): Call<ResponseBody>
}
