/*
 * Binds time-zone rows, each a city name with a radio button that mirrors the model's
 * isCitySelected flag. A row tap changes no flag itself: it reports the row's position, with true,
 * to the listener. The flags change only through update, and updateList swaps in a whole new list.
 */
package com.almefen.gps.navigation.map.location.route.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.almefen.gps.navigation.map.location.route.R
import com.almefen.gps.navigation.map.location.route.model.TimeZoneModel

/** The time-zone rows of TimeZoneSelectionActivity; one row, the home zone, is checked. */
class SelectTimeZoneAdapter(private var timeZones: ArrayList<TimeZoneModel>, private val context: Context) :
    RecyclerView.Adapter<SelectTimeZoneAdapter.ViewHolder>() {

    interface OnItemClickListener {
        fun onItemClick(position: Int, isChecked: Boolean)
    }

    private var listener: OnItemClickListener? = null

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.txt_time_zone)
        val check: RadioButton = view.findViewById(R.id.rb_time_zone)
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    /** Checks the row at [position] (unchecks the others when [isChecked]) and hands the list back. */
    fun update(position: Int, isChecked: Boolean): List<TimeZoneModel> {
        // Worked example: with flags [true,false,false], update(2,true) gives [false,false,true],
        // because every other flag ANDed with false is cleared. update(2,false) gives
        // [true,false,false], because the other flags are ANDed with true and stay as they were.
        timeZones.forEachIndexed { i, zone -> zone.isCitySelected = if (i == position) isChecked else zone.isCitySelected && !isChecked }
        // Every row is redrawn, because up to two flags may have changed.
        notifyDataSetChanged()
        return timeZones
    }

    fun updateList(list: ArrayList<TimeZoneModel>) {
        timeZones = list
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_time_zone, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.name.text = timeZones[position].cityName
        holder.check.isChecked = timeZones[position].isCitySelected
        // adapterPosition is read when the click happens rather than at bind time, so the reported
        // position stays right after rows move; it can be -1 while the row is being removed.
        holder.itemView.setOnClickListener { listener?.onItemClick(holder.adapterPosition, true) }
    }

    override fun getItemCount(): Int = timeZones.size
}
