/*
 * Binds the home screen's location tiles, each with an icon, a name on a coloured box and, for
 * premium entries, a badge. All tiles share one click listener supplied by the caller. Each tile
 * stores its position and the adapter's type string as view tags, so that listener can tell which
 * item in which list was tapped.
 */
package com.almefen.gps.navigation.map.location.route.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.makeramen.roundedimageview.RoundedImageView
import com.almefen.gps.navigation.map.location.route.BaseAdapter
import com.almefen.gps.navigation.map.location.route.R
import com.almefen.gps.navigation.map.location.route.model.HomeLocation
import com.almefen.gps.navigation.map.location.route.widgets.SquareCardView

class HomeLocationAdapter(layout: Int, private val clickListener: View.OnClickListener, private val type: String) : BaseAdapter<HomeLocation>(layout),
    BaseAdapter.OnBind<HomeLocation> {

    init {
        // Registers this adapter as its own bind callback, so BaseAdapter's binding reaches onBind
        // below.
        onBinding = this
    }

    override fun onBind(holder: ViewHolder, view: View, position: Int, item: HomeLocation) {
        if (item.isPremium) {
            view.findViewById<RoundedImageView>(R.id.rivPremium).visibility = View.VISIBLE
            view.findViewById<RoundedImageView>(R.id.rivPremium).background =
                ContextCompat.getDrawable(mContext, item.premiumBackground)
        } else {
            // Visibility is set in both branches so a view previously bound to a premium item does
            // not keep its badge.
            view.findViewById<RoundedImageView>(R.id.rivPremium).visibility = View.GONE
        }
        view.findViewById<TextView>(R.id.tvLocationItemName).background =
            ContextCompat.getDrawable(mContext, item.boxBackground)
        view.findViewById<ImageView>(R.id.ivLocationItemImage).setImageResource(item.icon)
        view.findViewById<TextView>(R.id.tvLocationItemName).text = item.name
        view.findViewById<SquareCardView>(R.id.scvLocationContainer)
            .setOnClickListener(clickListener)
        // The plain tag holds the position and the R.id.TYPE tag holds the list type; the shared
        // listener needs both to resolve the tap.
        view.findViewById<SquareCardView>(R.id.scvLocationContainer).tag = position
        view.findViewById<SquareCardView>(R.id.scvLocationContainer).setTag(R.id.TYPE, type)
    }
}
