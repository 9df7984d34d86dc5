/*
 * Binds location search results into list rows that show each result's title and address. Taps are
 * handed to a click listener supplied by the caller, identified by tags holding the row position
 * and the list type.
 */
package com.almefen.gps.navigation.map.location.route.routeplanner.adapter

import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.almefen.gps.navigation.map.location.route.BaseAdapter
import com.almefen.gps.navigation.map.location.route.R
import com.almefen.gps.navigation.map.location.route.routeplanner.model.SearchLocation

class PickLocationSearchAdapter(
    layout: Int,
    private val clickListener: View.OnClickListener,
    private val type: String
) : BaseAdapter<SearchLocation>(
    layout
), BaseAdapter.OnBind<SearchLocation> {

    init {
        onBinding = this
    }

    override fun onBind(holder: ViewHolder, view: View, position: Int, item: SearchLocation) {
        view.findViewById<TextView>(R.id.tvSearchLocationTitle).text = item.title
        view.findViewById<TextView>(R.id.tvSearchLocationAddrTitle).text = item.addr

        view.findViewById<ConstraintLayout>(R.id.cvSearchLocationContainer).setOnClickListener(clickListener)
        // The tags are set on every bind, so a recycled view always reports its current position
        // and type to the shared listener.
        view.findViewById<ConstraintLayout>(R.id.cvSearchLocationContainer).tag = position
        view.findViewById<ConstraintLayout>(R.id.cvSearchLocationContainer).setTag(R.id.TYPE, type)


    }
}
