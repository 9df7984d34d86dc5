/*
 * Binds each SaveMeasureImage to a row, showing the picture at its path in the rivPhotoItem view
 * through Glide. Taps on that view go to the shared click listener. Before that, the view is
 * tagged so the listener can tell which row and which type were tapped.
 */
package com.almefen.gps.navigation.map.location.route.measurement.views

import android.view.View

import com.bumptech.glide.Glide
import com.makeramen.roundedimageview.RoundedImageView
import com.almefen.gps.navigation.map.location.route.BaseAdapter
import com.almefen.gps.navigation.map.location.route.R
import com.almefen.gps.navigation.map.location.route.measurement.models.SaveMeasureImage

class ImageListSaveMeasureAdapter (
    layout: Int,
    private val clickListener: View.OnClickListener,
    private val type: String
) :
    BaseAdapter<SaveMeasureImage>(layout),
    BaseAdapter.OnBind<SaveMeasureImage> {

    /**
     * Registers itself as the bind callback, so BaseAdapter runs onBind below for each row.
     */
    init {
        onBinding = this
    }

    override fun onBind(
        holder: BaseAdapter.ViewHolder,
        view: View,
        position: Int,
        item: SaveMeasureImage
    ) {
        // Decodes at 100 by 100 pixels and shows the stamp icon until the image is ready.
        Glide.with(view).load(item.path).centerCrop().override(100, 100)
            .placeholder(R.drawable.stampicon)
            .into(view.findViewById<RoundedImageView>(R.id.rivPhotoItem))



        view.findViewById<RoundedImageView>(R.id.rivPhotoItem).setOnClickListener(clickListener)
        // Views are recycled, so both tags are written on every bind to match the row now shown.
        view.findViewById<RoundedImageView>(R.id.rivPhotoItem).tag = position
        view.findViewById<RoundedImageView>(R.id.rivPhotoItem).setTag(R.id.TYPE, type)
    }

}
