/*
 * Shows the shared gallery list GpsGalleryAdapter.mViewPagerHistory in a ViewPager, one ImageView
 * per page loaded by Glide from the photo's file path. The pager opens at the photo matching
 * GpsGalleryAdapter.mViewPagerGpsImage, and the title follows the selected page's dateFormat.
 */
package com.almefen.gps.navigation.map.location.route.activity

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.almefen.gps.navigation.map.location.route.R
import com.almefen.gps.navigation.map.location.route.adapter.GpsGalleryAdapter
import com.bumptech.glide.Glide

/**
 * Pages through all the gallery's photos (GpsGalleryAdapter.mViewPagerHistory), starting at the one
 * tapped; the title shows the current photo's date. Back returns to the gallery (request 2222).
 */
class PhotoPreviewActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_photo_preview)
        val photos = GpsGalleryAdapter.mViewPagerHistory
        val title = findViewById<TextView>(R.id.tvTitle)
        findViewById<View>(R.id.ivBack).setOnClickListener { onBackPressed() }
        val pager = findViewById<ViewPager>(R.id.vpPhotos)
        pager.adapter = object : PagerAdapter() {
            override fun getCount() = photos.size
            override fun isViewFromObject(view: View, item: Any) = view === item
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val image = ImageView(container.context)
                // A photo without a file passes a null path to Glide.
                Glide.with(image).load(photos[position].file?.path).into(image)
                container.addView(image)
                return image
            }

            // Pages are added to the container in instantiateItem, so each must be removed here
            // when the pager drops it.
            override fun destroyItem(container: ViewGroup, position: Int, item: Any) = container.removeView(item as View)
        }
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                title.text = photos[position].dateFormat
            }
        })
        // indexOfFirst returns -1 when no file matches, and the coercion turns that into page 0.
        // For example, a match at index 3 opens page 3.
        val start = photos.indexOfFirst { it.file == GpsGalleryAdapter.mViewPagerGpsImage.file }.coerceAtLeast(0)
        pager.currentItem = start
        // The page listener fires only on later selections, so the first title is set here. The
        // emptiness guard keeps start 0 from indexing an empty list.
        if (photos.isNotEmpty()) title.text = photos[start].dateFormat
    }

    override fun onBackPressed() {
        // RESULT_OK is set on every back press, whatever was viewed.
        setResult(RESULT_OK)
        super.onBackPressed()
    }
}
