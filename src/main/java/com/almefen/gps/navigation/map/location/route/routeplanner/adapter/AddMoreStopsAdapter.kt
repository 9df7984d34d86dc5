/*
 * Binds route stops into reorderable list rows. Each row shows the stop's name and address and an
 * icon that is red for urgent stops. Pressing the icon starts a drag through OnStartDragListener.
 * Tapping the row goes to the shared click listener, and the row's tags tell that listener which
 * position and which list was tapped.
 */
package com.almefen.gps.navigation.map.location.route.routeplanner.adapter

import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.almefen.gps.navigation.map.location.route.BaseAdapter
import com.almefen.gps.navigation.map.location.route.R
import com.almefen.gps.navigation.map.location.route.routeplanner.draganddrop.OnStartDragListener
import com.almefen.gps.navigation.map.location.route.routeplanner.model.RouteStops

class AddMoreStopsAdapter(
    layout: Int,
    private val clickListener: View.OnClickListener,
    private val type: String,
    private val startDragListener: OnStartDragListener
) : BaseAdapter<RouteStops>(layout), BaseAdapter.OnBind<RouteStops> {

    init {
        onBinding = this
    }

    override fun onBind(holder: ViewHolder, view: View, position: Int, item: RouteStops) {
        // Urgent stops get the red destination icon and all others the plain one. Both branches
        // are needed because recycled views keep their old drawable.
        if (item.isUrgent)
            view.findViewById<ImageView>(R.id.ivStartLocation).setImageDrawable(
                view.resources.getDrawable(
                    R.drawable.ic_search_destination_red
                )
            ) else view.findViewById<ImageView>(R.id.ivStartLocation).setImageDrawable(
            view.resources.getDrawable(
                R.drawable.ic_search_destination
            )
        )

        // Touching the stop icon starts dragging the row
        view.findViewById<ImageView>(R.id.ivStartLocation).setOnTouchListener { _, event ->
            var test = event.action
            Log.e(TAG, "onBind: $test")
            // Only ACTION_DOWN starts a drag, handing this row's holder to startDragListener.
            // Returning true consumes every touch on the icon, so touching it never reaches other
            // handlers.
            when {
                event.action == MotionEvent.ACTION_DOWN -> {

                    startDragListener.onStartDrag(holder)
                }
            }
            true
        }
        view.findViewById<TextView>(R.id.tvStartLocationTitle).text = item.placeName
        view.findViewById<TextView>(R.id.tvStartLocationAddress).text = item.placeAddress

        view.findViewById<ConstraintLayout>(R.id.cvSearchLocationContainer).setOnClickListener(clickListener)
        // The position tag and the TYPE tag together let one click listener, shared across rows
        // and lists, work out which item in which list was chosen.
        view.findViewById<ConstraintLayout>(R.id.cvSearchLocationContainer).tag = position
        view.findViewById<ConstraintLayout>(R.id.cvSearchLocationContainer).setTag(R.id.TYPE, type)

    }
}
