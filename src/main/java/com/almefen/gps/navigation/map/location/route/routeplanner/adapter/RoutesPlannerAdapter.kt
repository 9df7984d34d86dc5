/*
 * Binds saved route plans into rows that show each plan's name. Both the row and its menu icon
 * report taps to one shared click listener, which reads the position and TYPE tags to find the
 * chosen plan.
 */
package com.almefen.gps.navigation.map.location.route.routeplanner.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.almefen.gps.navigation.map.location.route.BaseAdapter
import com.almefen.gps.navigation.map.location.route.R
import com.almefen.gps.navigation.map.location.route.routeplanner.model.RoutePlan

class RoutesPlannerAdapter(
    layout: Int,
    private val clickListener: View.OnClickListener,
    private val type: String
) : BaseAdapter<RoutePlan>(layout), BaseAdapter.OnBind<RoutePlan> {

    init {
        onBinding = this
    }


    override fun onBind(holder: ViewHolder, view: View, position: Int, item: RoutePlan) {
        view.findViewById<TextView>(R.id.tvRouteName).text = item.name

        view.findViewById<ConstraintLayout>(R.id.cvRoutesItem).setOnClickListener(clickListener)
        view.findViewById<ConstraintLayout>(R.id.cvRoutesItem).tag = position
        view.findViewById<ConstraintLayout>(R.id.cvRoutesItem).setTag(R.id.TYPE, type)

        // The menu icon carries the same listener and tags as the row. The listener must check the
        // view id to tell a row tap from a menu tap.
        view.findViewById<ImageView>(R.id.ivMenuRouteName).setOnClickListener(clickListener)
        view.findViewById<ImageView>(R.id.ivMenuRouteName).tag = position
        view.findViewById<ImageView>(R.id.ivMenuRouteName).setTag(R.id.TYPE, type)
    }

}
