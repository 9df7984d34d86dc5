/*
 * Binds a list of TripHistory records into rows of item_speedometer_history, showing start and
 * destination addresses, duration, date and average speed with its unit. Each row's selection icon
 * mirrors the item's isSelected flag, and tapping it toggles that flag and the item's place in the
 * companion's selectedTripHistory list. A tap on the row itself goes to onItemClickListener.
 * showAllBoxes and hideAllBoxes set the flag on every item and rebind the whole list, and
 * hideAllBoxes also clears inEditMode.
 */
package com.almefen.gps.navigation.map.location.route.speedometer.adapter

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.almefen.gps.navigation.map.location.route.R
import com.almefen.gps.navigation.map.location.route.speedometer.modal.TripHistory

class TripHistoryAdapter(private val tripHistories: List<TripHistory>, var context:Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var VIEW_TYPE_OLD = 1
    private var VIEW_TYPE_NEW = 2
    /**
     * Must be assigned before any row is tapped, since reading a lateinit property before
     * assignment throws UninitializedPropertyAccessException.
     */
    lateinit var onItemClickListener: OnItemClickListener

    /**
     * Each position is reported as its own view type, so RecyclerView reuses a holder only for the
     * same position; onCreateViewHolder ignores the type and inflates one layout for all.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    override fun getItemCount(): Int {
        return tripHistories.size
    }

    /**
     * The ID is the position itself, so the third row gets ID 2.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    interface OnItemClickListener {
        fun onClick(position: Int, tripHistory: TripHistory, holder: RecyclerView.ViewHolder)
        fun onLongClick(position: Int, tripHistory: TripHistory, holder: RecyclerView.ViewHolder)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
           .inflate(R.layout.item_speedometer_history,parent,false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Rows moved from the legacy database (isOldHistory) are bound too; a tap on one tells
        // that it has no detail.
            Log.e("TAG", "onBindViewHolder: $position")
            val item = tripHistories[position]
            val vh = holder as ViewHolder

            holder.itemView.findViewById<TextView>(R.id.tvStartTripAddress).text=item.startTrip
            holder.itemView.findViewById<TextView>(R.id.tvDestinationAddress).text=item.destinationTrip
            holder.itemView.findViewById<TextView>(R.id.tvClock).text=item.duration
            holder.itemView.findViewById<TextView>(R.id.tvCalender).text=item.date
            holder.itemView.findViewById<TextView>(R.id.tvSpeed).text="${item.avgSpeed} ${item.speedUnit}"

            // Selection is read back from the item on each bind, so flags set by showAllBoxes or
            // hideAllBoxes appear once notifyDataSetChanged rebinds the rows.
            holder.itemView.findViewById<ImageView>(R.id.ivSelection).isSelected = item.isSelected
            // Toggles the item's membership in the shared selection list
            holder.itemView.findViewById<ImageView>(R.id.ivSelection).setOnClickListener { v ->
                if (v.isSelected) {
                    v.isSelected = false
                    item.isSelected = false
                    selectedTripHistory.remove(item)
                } else {
                    v.isSelected = true
                    item.isSelected = true
                    selectedTripHistory.add(item)
                }
                Log.e(
                    "TAG",
                    "onBindViewHolder: size " + selectedTripHistory.size
                )
            }
            holder.itemView.findViewById<ImageView>(R.id.ivSelection).setVisibility(View.VISIBLE)
            // position is captured when the row is bound, and the item is read again from the list
            // at that position when the row is tapped.
            vh.itemView.setOnClickListener { v ->
                onItemClickListener.onClick(
                    position,
                    tripHistories[position],
                    vh
                )
            }
    }

    class ViewHolder(itemView:View):RecyclerView.ViewHolder(itemView)
    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    fun showAllBoxes() {
        for (tripHistory in tripHistories) {
            tripHistory.isSelected = true
            Log.e("TAG", "showAllBoxes: $tripHistory")
        }
        notifyDataSetChanged()
    }

    fun hideAllBoxes() {
        for (tripHistory in tripHistories) {
            tripHistory.isSelected = false
        }
        inEditMode = false
        notifyDataSetChanged()
    }

    companion object {
        /**
         * Companion fields are shared by every adapter instance and outlive any one of them.
         */
        var inEditMode = false
        var selectedTripHistory = ArrayList<TripHistory>()
    }
}
