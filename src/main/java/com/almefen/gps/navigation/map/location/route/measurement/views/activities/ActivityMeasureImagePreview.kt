/*
 * Shows a measure's photos in a swiping pager, where each page loads its photo from the path and
 * fits the whole photo into the page. The caption under the pager follows the page in view. The
 * intent carries the photo list and the start position, and only the page callback writes the
 * caption.
 */
package com.almefen.gps.navigation.map.location.route.measurement.views.activities

import android.os.Bundle
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.almefen.gps.navigation.map.location.route.R
import com.almefen.gps.navigation.map.location.route.measurement.models.SaveMeasureImage
import com.bumptech.glide.Glide

/** The photos of a measure full screen, one a page, starting at the one tapped; below, its description. */
class ActivityMeasureImagePreview : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_measure_image_preview)
        // A missing extra, or one of another type, gives an empty list, and the pager then has no
        // page.
        @Suppress("UNCHECKED_CAST")
        val images = intent.getSerializableExtra("extra_save_measure_image_preview") as? ArrayList<SaveMeasureImage> ?: arrayListOf()
        val description = findViewById<TextView>(R.id.tvImageDescription)
        val pager = findViewById<ViewPager2>(R.id.vpImages)
        pager.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            // ViewPager2 needs each page to fill it and throws otherwise, so the image view gets
            // MATCH_PARENT on both sides.
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(ImageView(parent.context).apply {
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            }) {}

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                // Glide ties the load to the view's life and drops any earlier load on the same
                // recycled view.
                Glide.with(holder.itemView).load(images[position].path).fitCenter().into(holder.itemView as ImageView)
            }

            override fun getItemCount() = images.size
        }
        // The callback is registered before the jump below so that the jump can set the caption of
        // the opening photo.
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                description.text = images[position].description
            }
        })
        // With false the pager jumps without animation. ViewPager2 clamps a position past the end
        // to the last page.
        pager.setCurrentItem(intent.getIntExtra("extra_save_measure_image_position", 0), false)
    }
}
