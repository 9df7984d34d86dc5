/*
 * Shows each picked image path as a square, center-cropped thumbnail loaded from its file with
 * Glide. Rows are read from the list by position, so the adapter must be notified whenever that
 * list changes.
 */
package com.almefen.gps.navigation.map.location.route.feedback

import android.app.Activity
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import java.io.File

/** The thumbnails of the images picked for a feedback report. */
class FeedbackAdapter(private val activity: Activity, private val images: ArrayList<String>) :
    RecyclerView.Adapter<FeedbackAdapter.ViewHolder>() {

    class ViewHolder(val imageView: ImageView) : RecyclerView.ViewHolder(imageView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        /**
         * 64 dp in pixels: at density 2.0 that is 128 px, with a 16 px end margin.
         */
        val size = (64 * parent.resources.displayMetrics.density).toInt()
        val imageView = ImageView(activity).apply {
            layoutParams = ViewGroup.MarginLayoutParams(size, size).apply { marginEnd = size / 8 }
            scaleType = ImageView.ScaleType.CENTER_CROP
        }
        return ViewHolder(imageView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Glide decodes the file away from the main thread, ties the load to the activity's
        // lifecycle and fills the recycled view.
        Glide.with(activity).load(File(images[position])).into(holder.imageView)
    }

    override fun getItemCount(): Int = images.size
}
