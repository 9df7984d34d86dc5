/*
 * Binds each RouteStops item into one row of a vertical timeline, with the start, destination and
 * numbered intermediate stops told apart only by the row's position. The constructor sets this
 * adapter as the base adapter's onBinding, so onBind is the single place where row content is set.
 * Every visibility is set on both branches because a row view can be bound again at another
 * position and would otherwise keep the previous settings. The duration and distance texts come
 * from parsing the item's stopDuration string. All four clickable views share one listener and
 * carry the row position and the type label as tags, so that listener can tell which row and which
 * list a click came from.
 */
package com.almefen.gps.navigation.map.location.route.routeplanner.adapter

import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.button.MaterialButton
import com.almefen.gps.navigation.map.location.route.BaseAdapter
import com.almefen.gps.navigation.map.location.route.R
import com.almefen.gps.navigation.map.location.route.routeplanner.model.RouteStops
import java.util.concurrent.TimeUnit

class TimeLineStopsAdapter: BaseAdapter<RouteStops>, BaseAdapter.OnBind<RouteStops>{

    /**
     * Label stored under the R.id.TYPE tag on every clickable view, next to the position tag, and
     * passed to the shared click listener.
     */
    private val type: String
    private val clickListener: View.OnClickListener

    /**
     * Assigning onBinding = this makes the base adapter call onBind for each row.
     */
    constructor(layout: Int, clickListener: View.OnClickListener, type: String) : super(layout) {
        this.clickListener=clickListener
        this.type=type;
        onBinding = this
    }

    override fun onBind(holder: ViewHolder, view: View, position: Int, item: RouteStops) {
        val ivTopLineView = view.findViewById<ImageView>(R.id.ivTopLineView)
        // The first row has no connector line above it, which starts the timeline at the start
        // point.
        if (position == 0){
            ivTopLineView.visibility = View.GONE
        }else{
            ivTopLineView.visibility = View.VISIBLE
        }

        // The last row ends the timeline: the bottom and side lines, the start button and the
        // duration and distance texts are hidden there and shown on every other row.
        if (position == itemCount - 1) {
            view.findViewById<ImageView>(R.id.ivBottomLineView).visibility = View.GONE
            view.findViewById<MaterialButton>(R.id.btnStart).visibility = View.GONE
            view.findViewById<TextView>(R.id.tvRouteDuration).visibility = View.GONE
            view.findViewById<TextView>(R.id.tvRouteDistance).visibility = View.GONE
            view.findViewById<ImageView>(R.id.imgSideLineView).visibility = View.GONE
        } else {
            view.findViewById<ImageView>(R.id.ivBottomLineView).visibility = View.VISIBLE
            view.findViewById<MaterialButton>(R.id.btnStart).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.tvRouteDuration).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.tvRouteDistance).visibility = View.VISIBLE
            view.findViewById<ImageView>(R.id.imgSideLineView).visibility = View.VISIBLE
        }

        // The edit icon appears only on intermediate stops, never on the first or last row.
        if (position == 0 || position == itemCount - 1 ){
            view.findViewById<ImageView>(R.id.ivEditStop).visibility = View.GONE
        }
        else {
            view.findViewById<ImageView>(R.id.ivEditStop).visibility = View.VISIBLE
        }

        // stopDuration is "distance,duration" (metres, seconds)
        if (item.stopDuration.isNotEmpty()) {
            val time: List<String> = item.stopDuration.split(",")
            // Both parts are required; with a single value both texts are cleared. A part that is
            // not a whole number throws when parsed.
            if (time.isNotEmpty() && time.size > 1) {
                val finalTime: Long = time[1].trim().toLong()
                val stopDistance: Long = time[0].trim().toLong()

                // toMinutes truncates, and the distance is formatted in the default locale.
                // Example: "900,125" gives 125 s, which becomes "2 Min", and 900 m × 0.001 gives
                // "(0.90 km)". Any parts after the second are ignored.
                val mins: Long = TimeUnit.SECONDS.toMinutes(finalTime)
                view.findViewById<TextView>(R.id.tvRouteDuration).text = "$mins Min"
                val diff =
                    String.format("%.02f", stopDistance.times(0.001))

                view.findViewById<TextView>(R.id.tvRouteDistance).text = "($diff km)"
            } else {
                view.findViewById<TextView>(R.id.tvRouteDuration).text = ""
                view.findViewById<TextView>(R.id.tvRouteDistance).text = ""
            }
        }else{
            // Without a stopDuration both texts are cleared, so a reused row view does not show an
            // earlier stop's values.
            view.findViewById<TextView>(R.id.tvRouteDuration).text = ""
            view.findViewById<TextView>(R.id.tvRouteDistance).text = ""
        }

        Log.e(TAG, "onBind: item.isSelected ${item.isSelected}", )
        // Chooses the marker. Row 0 gets the start icon, the last row gets the destination icon,
        // and the rows between show their position as the stop number. With four items this gives
        // start, "1", "2", destination. With a single item the first branch wins and the row shows
        // the start icon. INVISIBLE on middle rows keeps the icon's space in the layout.
        if (position == 0) {
            view.findViewById<TextView>(R.id.tvStopCount).visibility = View.GONE
            val ivStartLocation = view.findViewById<ImageView>(R.id.ivStartLocation)
            view.findViewById<ImageView>(R.id.ivStartLocation).visibility = View.VISIBLE
            ivStartLocation.setImageDrawable(view.resources.getDrawable(R.drawable.ic_search_location))
        } else if (position + 1 == itemCount)  {
            val ivStartLocation = view.findViewById<ImageView>(R.id.ivStartLocation)
            view.findViewById<ImageView>(R.id.ivStartLocation).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.tvStopCount).visibility = View.GONE
            ivStartLocation.setImageDrawable(view.resources.getDrawable(R.drawable.ic_search_destination))
        } else {
            val tvStopCount = view.findViewById<TextView>(R.id.tvStopCount)
            view.findViewById<TextView>(R.id.tvStopCount).visibility = View.VISIBLE
            view.findViewById<ImageView>(R.id.ivStartLocation).visibility = View.INVISIBLE
            tvStopCount.text = position.toString()

        }

        // The colour is set on tvStopCount in every row, including the start and destination rows,
        // where it is hidden.
        if (item.isUrgent){
            view.findViewById<TextView>(R.id.tvStopCount).setTextColor(view.resources.getColor(R.color.red_900))
        }else{
            view.findViewById<TextView>(R.id.tvStopCount).setTextColor(view.resources.getColor(R.color.colorPrimary))
        }

        view.findViewById<TextView>(R.id.tvStartLocationTitle).text = item.placeName
        view.findViewById<TextView>(R.id.tvStartLocationAddress).text = item.placeAddress
        // The note is shown with the lbl_note string prefix and is hidden when empty.
        if (item.notes.isNotEmpty()){
            view.findViewById<TextView>(R.id.tvStopNote).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.tvStopNote).text = mContext.resources.getString(R.string.lbl_note)+" "+item.notes

        }else{
            view.findViewById<TextView>(R.id.tvStopNote).visibility = View.GONE
        }

        // The position stored in each tag is the one at bind time.
        view.findViewById<ConstraintLayout>(R.id.cvSearchLocationContainer)
            .setOnClickListener(clickListener)
        view.findViewById<ConstraintLayout>(R.id.cvSearchLocationContainer).tag = position
        view.findViewById<ConstraintLayout>(R.id.cvSearchLocationContainer).setTag(R.id.TYPE,type)

        view.findViewById<MaterialButton>(R.id.btnStart)
            .setOnClickListener(clickListener)
        view.findViewById<MaterialButton>(R.id.btnStart).tag = position
        view.findViewById<MaterialButton>(R.id.btnStart).setTag(R.id.TYPE,type)

        view.findViewById<MaterialButton>(R.id.btnDone)
            .setOnClickListener(clickListener)
        view.findViewById<MaterialButton>(R.id.btnDone).tag = position
        view.findViewById<MaterialButton>(R.id.btnDone).setTag(R.id.TYPE,type)

        view.findViewById<ImageView>(R.id.ivEditStop)
            .setOnClickListener(clickListener)
        view.findViewById<ImageView>(R.id.ivEditStop).tag = position
        view.findViewById<ImageView>(R.id.ivEditStop).setTag(R.id.TYPE,type)
    }
}
