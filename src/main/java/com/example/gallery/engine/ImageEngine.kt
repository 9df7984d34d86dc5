/*
 * Abstracts drawing a picked image's URI into an ImageView for any loading library.
 */
package com.example.gallery.engine

import android.content.Context
import android.net.Uri
import android.widget.ImageView

/** Draws a picked image. */
interface ImageEngine {
    fun loadImage(context: Context, imageView: ImageView, uri: Uri)
}
