/*
 * Binds each SaveMeasureImage to one row of a table-like list. The row background alternates
 * between two colours. The picture at item.path loads into rivPhotoItem, and item.description goes
 * into tvMeasureDesc. Taps on the picture go to the shared click listener, with the row position
 * as the view tag and the type under R.id.TYPE, so one listener can serve several lists.
 */
package com.almefen.gps.navigation.map.location.route.measurement.views

import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.Glide
import com.makeramen.roundedimageview.RoundedImageView
import com.almefen.gps.navigation.map.location.route.BaseAdapter
import com.almefen.gps.navigation.map.location.route.R
import com.almefen.gps.navigation.map.location.route.measurement.models.SaveMeasureImage

class PdfPreviewImageListAdapter(
    layout: Int,
    private val clickListener: View.OnClickListener,
    private val type: String
) :
    BaseAdapter<SaveMeasureImage>(layout),
    BaseAdapter.OnBind<SaveMeasureImage> {

    init {
        // Makes BaseAdapter call onBind below for every row.
        onBinding = this
    }

    override fun onBind(
        holder: BaseAdapter.ViewHolder,
        view: View,
        position: Int,
        item: SaveMeasureImage
    ) {
        // Even positions take the first colour and odd ones the second: rows 0, 1, 2 get first,
        // second, first. Each branch sets the colour explicitly, so a recycled row never keeps the
        // previous colour.
        if (position % 2 == 0) {
            view.findViewById<ConstraintLayout>(R.id.clImagePdfItem).setBackgroundColor(
                view.resources.getColor(
                    R.color.pdf_table_bg_first
                )
            )
        } else {
            view.findViewById<ConstraintLayout>(R.id.clImagePdfItem).setBackgroundColor(
                view.resources.getColor(
                    R.color.pdf_table_bg_second
                )
            )
        }

        // Loads a 100 by 100 centre crop; the stamp icon shows while it loads.
        Glide.with(view).load(item.path).centerCrop().override(100, 100)
            .placeholder(R.drawable.stampicon)
            .into(view.findViewById<RoundedImageView>(R.id.rivPhotoItem))

        view.findViewById<TextView>(R.id.tvMeasureDesc).text = item.description

        view.findViewById<RoundedImageView>(R.id.rivPhotoItem).setOnClickListener(clickListener)
        // The click listener reads this position back from the tapped view.
        view.findViewById<RoundedImageView>(R.id.rivPhotoItem).tag = position
        view.findViewById<RoundedImageView>(R.id.rivPhotoItem).setTag(R.id.TYPE, type)
    }

}
