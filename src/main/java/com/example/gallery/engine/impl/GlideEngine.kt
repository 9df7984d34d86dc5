/*
 * Implements ImageEngine with Glide.
 */
package com.example.gallery.engine.impl

import android.content.Context
import android.net.Uri
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.example.gallery.engine.ImageEngine

/** Draws picked images with Glide. */
class GlideEngine : ImageEngine {
    override fun loadImage(context: Context, imageView: ImageView, uri: Uri) {
        // Glide.with(context) ties the request to that context's lifecycle, and the load completes
        // asynchronously, filling the view later.
        Glide.with(context).load(uri).into(imageView)
    }
}
