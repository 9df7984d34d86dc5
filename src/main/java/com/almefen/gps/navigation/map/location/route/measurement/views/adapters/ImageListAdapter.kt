package com.almefen.gps.navigation.map.location.route.measurement.views.adapters

import android.view.View
import android.widget.ImageView
import com.almefen.gps.navigation.map.location.route.BaseAdapter
import com.almefen.gps.navigation.map.location.route.R
import com.almefen.gps.navigation.map.location.route.measurement.models.SaveMeasureImage
import com.bumptech.glide.Glide

/** The photos picked on a save screen; each row's remove icon carries its position and the list kind. */
class ImageListAdapter(layout: Int, private val clickListener: View.OnClickListener, private val type: String) :
    BaseAdapter<SaveMeasureImage>(layout), BaseAdapter.OnBind<SaveMeasureImage> {

    init {
        onBinding = this
    }

    override fun onBind(holder: BaseAdapter.ViewHolder, view: View, position: Int, item: SaveMeasureImage) {
        Glide.with(view).load(item.path).centerCrop().into(view.findViewById<ImageView>(R.id.rivPhotoItem))
        view.findViewById<View>(R.id.iv_remove).apply {
            setOnClickListener(clickListener)
            tag = position
            setTag(R.id.TYPE, type)
        }
    }

    /** Adds the photos after those already listed. */
    fun appendAll(images: ArrayList<SaveMeasureImage>) = addAll(images)

    fun removeItem(position: Int) {
        list.removeAt(position)
        notifyDataSetChanged()
    }
}
