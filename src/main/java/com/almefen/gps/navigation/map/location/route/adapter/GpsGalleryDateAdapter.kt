/*
 * Lists the gallery by date, with each row showing one date label above a nested grid of that
 * date's photos. Rows come from imgStrDateArray. Each row's photos are picked from imgArray by
 * matching dateFormat to the row's string. They are then passed to a GpsGalleryAdapter along with
 * the full lists, which it forwards to the preview.
 */
package com.almefen.gps.navigation.map.location.route.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.almefen.gps.navigation.map.location.route.R
import com.almefen.gps.navigation.map.location.route.model.GpsImage
import com.almefen.gps.navigation.map.location.route.model.GpsImageDate
import com.almefen.gps.navigation.map.location.route.utils.RvGridSpacingItemDecoration

class GpsGalleryDateAdapter(
    var mContext: Activity,
    var imgDateArray: ArrayList<GpsImageDate>,
    var imgStrDateArray: ArrayList<String>,
    var imgArray: ArrayList<GpsImage>
) :
    RecyclerView.Adapter<GpsGalleryDateAdapter.MyViewHolder>() {


    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): MyViewHolder {
        val view =
            LayoutInflater.from(mContext).inflate(R.layout.row_gps_gallery_date, parent, false)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(
        holder: MyViewHolder,
        @SuppressLint("RecyclerView") position: Int
    ) {
        holder.itemView.findViewById<TextView>(R.id.tvHistoryDate).text = imgStrDateArray[position]
        // The nested adapter and spacing decoration are set only once per holder. Without this
        // check, each rebind would add another decoration and widen the gaps.
        if (holder.itemView.findViewById<RecyclerView>(R.id.iv_item_recyclerview).adapter == null) {
            var mHistory = ArrayList<GpsImage>()
            // This is a linear filter. For rows "x" and "y" and images dated x, y, x, row 0 gets
            // the first and third images. A date with no match gives an empty grid.
            for (i in 0 until imgArray.size) {
                if (imgArray[i].dateFormat == imgStrDateArray[position]) {
                    mHistory.add(imgArray[i])
                }
            }

            var item = GpsGalleryAdapter(mContext, mHistory, imgDateArray,imgArray)

            holder.itemView.findViewById<RecyclerView>(R.id.iv_item_recyclerview).adapter = item

            holder.itemView.findViewById<RecyclerView>(R.id.iv_item_recyclerview)
                .addItemDecoration(RvGridSpacingItemDecoration(3, 18, true))

        }
    }

    override fun getItemViewType(position: Int): Int {
        return position
    }

    override fun getItemCount(): Int {
        return imgStrDateArray.size
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }
}
