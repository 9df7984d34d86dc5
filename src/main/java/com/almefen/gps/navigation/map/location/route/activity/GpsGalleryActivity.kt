/*
 * Lists the .jpg files of the camera's pictures folder, newest first by modification time, and
 * labels each with its day in the device's locale. distinct keeps labels in first-seen order, so
 * the date groups also come out newest first, and each group keeps its photos in that same order.
 * The whole list is rebuilt on creation and whenever the REQUEST_CODE_OPEN_GALLERY screen returns,
 * followed by a media scan of the folder.
 */
package com.almefen.gps.navigation.map.location.route.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.almefen.gps.navigation.map.location.route.Camera.utils.photoFolder
import com.almefen.gps.navigation.map.location.route.Camera.utils.scanMedia
import com.almefen.gps.navigation.map.location.route.R
import com.almefen.gps.navigation.map.location.route.adapter.GpsGalleryDateAdapter
import com.almefen.gps.navigation.map.location.route.model.GpsImage
import com.almefen.gps.navigation.map.location.route.model.GpsImageDate
import com.almefen.gps.navigation.map.location.route.utils.AppConstant
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The camera's photos, newest first, in one row per date; a photo opens PhotoPreviewActivity. */
class GpsGalleryActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gps_gallery)
        findViewById<TextView>(R.id.tvTitle).setText(R.string.my_photos)
        findViewById<View>(R.id.ivBack).setOnClickListener { onBackPressed() }
        showPhotos()
    }

    /** The adapters are made anew, since a date row keeps the photos it was first bound with. */
    private fun showPhotos() {
        val format = SimpleDateFormat("dd MMM yyyy", Locale.getDefault())
        // listFiles gives null for a missing or unreadable folder, which is treated as no photos
        // and shows the empty message.
        val images = (photoFolder().listFiles { file -> file.name.endsWith(".jpg") } ?: emptyArray())
            .sortedByDescending { it.lastModified() }
            .mapTo(ArrayList()) { GpsImage(it, format.format(Date(it.lastModified()))) }
        val dates = images.map { it.dateFormat }.distinct()
        // Two photos from one day and one from an earlier day give two groups: the later day first
        // with its two photos, then the earlier day with one.
        val groups = dates.mapTo(ArrayList()) { date -> GpsImageDate(date, images.filterTo(ArrayList()) { it.dateFormat == date }) }
        // The adapter gets the date groups, the date labels and the flat list of photos.
        findViewById<RecyclerView>(R.id.rvGallery).adapter = GpsGalleryDateAdapter(this, groups, ArrayList(dates), images)
        findViewById<View>(R.id.tvNoPhotos).visibility = if (images.isEmpty()) View.VISIBLE else View.GONE
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result code for that request, a cancel included, rebuilds the list and rescans the
        // folder.
        if (requestCode == AppConstant.REQUEST_CODE_OPEN_GALLERY) {
            showPhotos()
            scanMedia()
        }
    }
}
