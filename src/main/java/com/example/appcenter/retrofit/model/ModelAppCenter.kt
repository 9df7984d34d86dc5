package com.example.appcenter.retrofit.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The app-center answer. The SerializedName keys must match the JSON exactly; renaming a property
 * is safe only while its annotation keeps the wire name.
 */
data class ModelAppCenter(
    @Expose
    @SerializedName("status")

    var status: Int,
    @Expose
    @SerializedName("is_home_enable")

    var is_home_enable: Boolean,
    @Expose
    @SerializedName("message")

    var message: String,
    @Expose
    @SerializedName("native_add")

    var native_add: NativeAdd,
    @Expose
    @SerializedName("translator_ads_id")

    var translator_ads_id: TranslatorAdsId,

    @Expose
    @SerializedName("data")

    var data: List<Data>,

    @Expose
    @SerializedName("app_center")

    var app_center: List<AppCenter>,

    @Expose
    @SerializedName("home")

    var home: List<Home>,

    @Expose
    @SerializedName("more_apps")

    var more_apps: List<MoreApps>

)
