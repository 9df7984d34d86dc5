/*
 * Shows one date group's photos as thumbnail cells and opens a full preview when one is tapped.
 * The tap passes data to PhotoPreviewActivity through the companion lists rather than Intent
 * extras. The whole image list, the date groups and the tapped image are all written there before
 * startActivityForResult runs.
 */
package com.almefen.gps.navigation.map.location.route.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.almefen.gps.navigation.map.location.route.R
import com.almefen.gps.navigation.map.location.route.activity.PhotoPreviewActivity
import com.almefen.gps.navigation.map.location.route.model.GpsImage
import com.almefen.gps.navigation.map.location.route.model.GpsImageDate

class GpsGalleryAdapter(
    var mContext: Activity,
    var mHistory: ArrayList<GpsImage>,
    var mHistoryDateArrayList: ArrayList<GpsImageDate>,
    var imgArray:  ArrayList<GpsImage>,
) : RecyclerView.Adapter<GpsGalleryAdapter.MyViewHolder>() {

    class MyViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): MyViewHolder {
        val view = LayoutInflater.from(mContext)
            .inflate(R.layout.row_gps_gallery, parent, false)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(
        holder: MyViewHolder,
        @SuppressLint("RecyclerView") position: Int
    ) {
        val image = mHistory[position]

        // file must be non-null or the !! throws. Glide shows the placeholder first, then a
        // thumbnail at 15% scale, then the full image.
        Glide.with(holder.itemView)
            .load(image.file!!.path)
            .placeholder(R.drawable.thumb_small)
            .thumbnail(0.15f)
            .into(holder.itemView.findViewById<ImageView>(R.id.ivImage))


        holder.itemView.findViewById<ImageView>(R.id.ivImage).setOnClickListener {

            val intent = Intent(mContext, PhotoPreviewActivity::class.java)
            // The lists are cleared and refilled rather than reassigned, so anything already
            // holding these list objects sees the new contents.
            mViewPagerHistory.removeAll(mViewPagerHistory)
            mViewPagerHistory.addAll(imgArray)
            mViewPagerPhotos.removeAll(mViewPagerPhotos)
            mViewPagerPhotos.addAll(mHistoryDateArrayList)
            mViewPagerGpsImage = mHistory[position]
            // The activity is launched from mContext, so its onActivityResult receives request
            // code 2222.
            mContext.startActivityForResult(intent, 2222)
            mContext.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        }

    }

    override fun getItemCount(): Int {
        return mHistory.size
    }

    /**
     * Each position is its own view type, so RecyclerView never recycles a cell from one position
     * into another.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    companion object {
        var mViewPagerHistory: ArrayList<GpsImage> = ArrayList()
        var mViewPagerPhotos: ArrayList<GpsImageDate> = ArrayList()
        var mViewPagerGpsImage=GpsImage()
    }


}
