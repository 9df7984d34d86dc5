/*
 * Shows route stops in a RecyclerView and lets the user reorder them by dragging. A touch-down on
 * a row's location icon asks the OnStartDragListener to begin a drag. Each step of the drag then
 * arrives through onRowMoved, which shifts the item in the backing list and reports the move
 * without rebinding. Clicks on the row container go to a shared listener with the row's current
 * position and the type label as tags. getAll returns the live list, so it shows the dragged
 * order.
 */
package com.almefen.gps.navigation.map.location.route.routeplanner.draganddrop

import android.app.Activity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.almefen.gps.navigation.map.location.route.R
import com.almefen.gps.navigation.map.location.route.routeplanner.model.RouteStops
import java.util.Collections

class DragDropRecyclerAdapter(
    private val activity: Activity,
    private val startDragListener: OnStartDragListener,
    private val clickListener: View.OnClickListener,
    private val type: String
) :
    RecyclerView.Adapter<DragDropRecyclerAdapter.ItemViewHolder>(), ItemMoveCallbackListener.Listener {
    /**
     * Backing list. getAll returns this same instance, so changes made by a caller alter the
     * adapter's data without any notification.
     */
    private var users = ArrayList<RouteStops>()

    /**
     * Appends to the current items rather than replacing them.
     */
    fun addAll(arrStopList: ArrayList<RouteStops>) {
        users.addAll(arrStopList)
        notifyDataSetChanged()
    }

    fun getAll(): ArrayList<RouteStops> {
        return users
    }

    fun getItem(position: Int): RouteStops = users[position]

    override fun getItemCount(): Int = users.size

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val user = users[position]
        holder.bind(user, position, activity)
        // Touching the location icon starts dragging the row
        holder.itemView.findViewById<ImageView>(R.id.ivStartLocation).setOnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> startDragListener.onStartDrag(holder)
            }
            true
        }
        holder.itemView.findViewById<ConstraintLayout>(R.id.cvSearchLocationContainer)
            .setOnClickListener { v ->
                val current = holder.adapterPosition
                // NO_POSITION means the holder is no longer tied to an item, for example while it
                // is being removed, so the click is dropped.
                if (current != RecyclerView.NO_POSITION) {
                    v.tag = current
                    clickListener.onClick(v)
                }
            }
        // The tag is the position at bind time. A move only calls notifyItemMoved and does not
        // rebind, so the click handler sets the tag to the row's current position before reporting.
        holder.itemView.findViewById<ConstraintLayout>(R.id.cvSearchLocationContainer).tag = position
        holder.itemView.findViewById<ConstraintLayout>(R.id.cvSearchLocationContainer).setTag(R.id.TYPE,type)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DragDropRecyclerAdapter.ItemViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.list_item_route_stops, parent, false)
        return ItemViewHolder(view)
    }

    override fun onRowClear(itemViewHolder: DragDropRecyclerAdapter.ItemViewHolder) {
    }

    /**
     * Moves one item by swapping it with its neighbours, step by step. Example: moving from 1 to 3
     * in [A,B,C,D] swaps (1,2) and then (2,3), which gives [A,C,D,B]. The rows in between each
     * shift one place toward the old position.
     */
    override fun onRowMoved(fromPosition: Int, toPosition: Int) {
        if (fromPosition < toPosition) {
            for (i in fromPosition until toPosition) {
                Collections.swap(users, i, i + 1)
            }
        } else {
            for (i in fromPosition downTo toPosition + 1) {
                Collections.swap(users, i, i - 1)
            }
        }
        notifyItemMoved(fromPosition, toPosition)
    }

    override fun onRowSelected(itemViewHolder: DragDropRecyclerAdapter.ItemViewHolder) {

    }

    /**
     * Fills in only the note, title and address. Markers, durations and lines are left as the
     * layout defines them.
     */
    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(item: RouteStops, position: Int, activity: Activity) {
            itemView.apply {
                if (item.notes.isNotEmpty()){
                    itemView.findViewById<TextView>(R.id.tvStopNote).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.tvStopNote).text = activity.resources.getString(R.string.lbl_note)+" "+item.notes

                }else{
                    itemView.findViewById<TextView>(R.id.tvStopNote).visibility = View.GONE
                }
                val tvStartLocationTitle = itemView.findViewById<TextView>(R.id.tvStartLocationTitle)
                val tvStartLocationAddress = itemView.findViewById<TextView>(R.id.tvStartLocationAddress)
                tvStartLocationTitle.text = item.placeName
                tvStartLocationAddress.text = item.placeAddress
            }
        }
    }

    /**
     * Replaces the item in place and then rebinds every row, which also refreshes the bind-time
     * position tags.
     */
    fun updateItem(position: Int, item: RouteStops) {
        users[position] = item
        notifyDataSetChanged()
    }

    fun removeItem(position: Int) {
        users.removeAt(position)
        notifyDataSetChanged()
    }

    /**
     * Empties the list by removing every element it contains.
     */
    fun removeAll() {
        users.removeAll(users)
        notifyDataSetChanged()
    }

    /**
     * Appends without notifying, so the rows appear only after a later notify call.
     */
    fun setUsers(newUsers: List<RouteStops>) {
        this.users.addAll(newUsers)
    }
}
