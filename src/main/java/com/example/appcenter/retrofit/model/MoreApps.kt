/*
 * Gson-mapped entry of the more_apps list in ModelAppCenter, carrying its own SubCategory list.
 */
package com.example.appcenter.retrofit.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Gson matches each property by its SerializedName key, so "catgeory" stays spelled exactly as the
 * JSON sends it.
 */
data class MoreApps(
    @Expose
    @SerializedName("id")

    var id: Int,
    @Expose
    @SerializedName("position")

    var position: Int,
    @Expose
    @SerializedName("name")

    var name: String,
    @Expose
    @SerializedName("is_active")

    var is_active: Int,
    @Expose
    @SerializedName("catgeory")

    var catgeory: String,
    @Expose
    @SerializedName("sub_category")

    var sub_category: List<SubCategory>

)
