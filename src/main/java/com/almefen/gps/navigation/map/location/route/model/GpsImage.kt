package com.almefen.gps.navigation.map.location.route.model

import java.io.File

/** A photo of the camera's folder and the date (as the gallery shows it) it was taken on. */
class GpsImage(var file: File? = null, var dateFormat: String = "")

/** A date of the gallery and its photos. */
class GpsImageDate(var date: String = "", var images: ArrayList<GpsImage> = ArrayList())
