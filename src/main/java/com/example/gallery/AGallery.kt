package com.example.gallery

import android.app.Activity
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.example.gallery.engine.ImageEngine
import java.io.File

/**
 * An image picker on the system's picking intent (ACTION_GET_CONTENT, several at once): the builder
 * keeps the choices, forResult opens the system picker, and the results give the picked images' URIs
 * and their files (content the picker hands back is copied into the app's cache, so it has a path).
 */
class AGallery private constructor(private val activity: Activity) {

    fun choose(mimeTypes: Set<MimeType>): SelectionCreator = SelectionCreator(mimeTypes)

    inner class SelectionCreator(private val mimeTypes: Set<MimeType>) {
        private var maxSelectable = 1

        fun countable(countable: Boolean) = this
        fun showSingleMediaType(single: Boolean) = this
        fun capture(capture: Boolean) = this
        fun restrictOrientation(orientation: Int) = this
        fun thumbnailScale(scale: Float) = this
        fun imageEngine(engine: ImageEngine) = this

        fun maxSelectable(max: Int): SelectionCreator {
            maxSelectable = max
            return this
        }

        fun forResult(requestCode: Int) {
            max = maxSelectable
            context = activity.applicationContext
            val intent = Intent(Intent.ACTION_GET_CONTENT)
                .setType(if (mimeTypes.size == 1) mimeTypes.first().mimeType else "image/*")
                .putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes.map { it.mimeType }.toTypedArray())
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxSelectable > 1)
                .addCategory(Intent.CATEGORY_OPENABLE)
            activity.startActivityForResult(intent, requestCode)
        }
    }

    companion object {
        private var max = 1
        private var context: Context? = null

        @JvmStatic
        fun from(activity: Activity): AGallery = AGallery(activity)

        /** The picked images, at most as many as the picker allowed. */
        @JvmStatic
        fun obtainResult(data: Intent?): List<Uri> {
            if (data == null) return emptyList()
            val clip = data.clipData
            val uris = if (clip != null) (0 until clip.itemCount).map { clip.getItemAt(it).uri } else listOfNotNull(data.data)
            return uris.take(max)
        }

        /** The files of the picked images. */
        @JvmStatic
        fun obtainPathResult(data: Intent?): List<String> = obtainResult(data).mapNotNull { uri ->
            if (uri.scheme == ContentResolver.SCHEME_CONTENT) {
                val appContext = context ?: return@mapNotNull null
                val file = File(appContext.cacheDir, "picked_" + System.nanoTime() + "_" + (uri.lastPathSegment ?: "image").substringAfterLast('/'))
                appContext.contentResolver.openInputStream(uri)?.use { input -> file.outputStream().use { input.copyTo(it) } }
                file.path
            } else {
                uri.path
            }
        }
    }
}
