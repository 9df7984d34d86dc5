/*
 * One shared instance, built on the application context, keeps up to 64 bitmaps in memory and
 * mirrors each one as a PNG file. sizeOf is not overridden, so each bitmap counts as 1. get falls
 * back to the file and puts a decoded bitmap back into memory.
 */
package com.almefen.gps.navigation.map.location.route.measurement.imagecache

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.LruCache
import java.io.File

/** The measures' map thumbnails by key: kept in memory and as PNG files in the cache folder. */
class ImageCache private constructor(context: Context) {
    private val dir = File(context.cacheDir, "thumbs").apply { mkdirs() }
    private val memory = LruCache<String, Bitmap>(64)

    /**
     * Every character other than letters, digits, underscore and hyphen becomes "_"; for example,
     * "map:12" gives "map_12.png".
     */
    private fun file(key: String) = File(dir, key.replace(Regex("[^A-Za-z0-9_-]"), "_") + ".png")

    fun contains(key: String): Boolean = memory.get(key) != null || file(key).isFile

    fun get(key: String): Bitmap? = memory.get(key) ?: BitmapFactory.decodeFile(file(key).path)?.also { memory.put(key, it) }

    fun put(key: String, bitmap: Bitmap) {
        memory.put(key, bitmap)
        // The file is written after the memory entry, so a failing write still leaves the bitmap
        // cached in memory.
        file(key).outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    companion object {
        private var instance: ImageCache? = null

        @JvmStatic
        fun getInstance(context: Context): ImageCache = instance ?: ImageCache(context.applicationContext).also { instance = it }
    }
}
