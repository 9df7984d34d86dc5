package com.almefen.gps.navigation.map.location.route.Camera.utils

import android.content.Context
import android.media.MediaScannerConnection
import android.os.Environment
import com.almefen.gps.navigation.map.location.route.utils.AppConstant
import java.io.File

/** The app's pictures folder, where the camera saves its stamped photos and the gallery reads them. */
fun Context.photoFolder(): File =
    File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), AppConstant.DEFAULT_FOLDER_NAME).apply { mkdirs() }

/** Hands the photos of the pictures folder to the media scanner, so other apps see them. */
fun Context.scanMedia() {
    val files = photoFolder().listFiles()?.map { it.path }?.toTypedArray() ?: return
    MediaScannerConnection.scanFile(this, files, null, null)
}
