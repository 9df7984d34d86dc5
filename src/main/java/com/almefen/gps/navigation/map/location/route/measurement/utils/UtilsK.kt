package com.almefen.gps.navigation.map.location.route.measurement.utils

import android.graphics.Bitmap
import android.graphics.Color

/** Image helpers of the measuring screens. */
object UtilsK {
    /** The mean brightness (0 to 255) of the bitmap, from a sample of its pixels. */
    @JvmStatic
    fun brightness(bitmap: Bitmap): Int {
        var sum = 0L
        var count = 0
        val step = maxOf(1, minOf(bitmap.width, bitmap.height) / 20)
        for (x in 0 until bitmap.width step step) for (y in 0 until bitmap.height step step) {
            val p = bitmap.getPixel(x, y)
            sum += (Color.red(p) + Color.green(p) + Color.blue(p)) / 3
            count++
        }
        return if (count == 0) 0 else (sum / count).toInt()
    }
}
