package com.example.appcenter.retrofit.model

/** One app of an app-center list (MoreApps.sub_category): its name and store link. */
data class SubCategory(
    var name: String,
    var app_link: String
)
