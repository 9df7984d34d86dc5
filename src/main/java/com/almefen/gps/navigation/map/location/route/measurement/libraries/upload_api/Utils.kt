package com.almefen.gps.navigation.map.location.route.measurement.libraries.upload_api

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import java.net.URLConnection

object Utils {
    /** The MIME type of a content or file URI (a file's from its name); null when unknown. */
    @JvmStatic
    fun getMimeType(context: Context, uri: Uri): String? =
        if (uri.scheme == ContentResolver.SCHEME_CONTENT) context.contentResolver.getType(uri)
        else URLConnection.guessContentTypeFromName(uri.lastPathSegment ?: "")
}
