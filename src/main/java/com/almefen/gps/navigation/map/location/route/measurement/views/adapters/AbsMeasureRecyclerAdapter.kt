/*
 * Keeps a master list of measurements and a visible list made from it. Each change edits the
 * master list, then runs the last filter again, which rebuilds the visible list in master order
 * and redraws every row. Positions that RecyclerView passes in therefore index the visible list,
 * not the master list.
 */
package com.almefen.gps.navigation.map.location.route.measurement.views.adapters

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.almefen.gps.navigation.map.location.route.measurement.db.realm.model.MeasurementModelInterface

/** A list of measurements shown in a RecyclerView, which can be sorted and filtered by name. */
abstract class AbsMeasureRecyclerAdapter<VH : RecyclerView.ViewHolder?>(val activity: Activity) : RecyclerView.Adapter<VH>() {
    /**
     * This is the master list, and the changing methods below edit only it.
     */
    private var all: MutableList<MeasurementModelInterface> = ArrayList()
    private var filterText: String? = null
    /**
     * Each filter replaces this list rather than editing it, so a list read from here earlier
     * keeps its old content.
     */
    var items: MutableList<MeasurementModelInterface> = ArrayList()
        private set

    fun get(pos: Int): MeasurementModelInterface = items[pos]

    override fun getItemCount(): Int = items.size

    fun getLayoutInflater(parent: ViewGroup): LayoutInflater = LayoutInflater.from(parent.context)

    fun set(list: List<MeasurementModelInterface>) {
        // The list is copied, so later changes to the caller's list don't reach the adapter.
        all = ArrayList(list)
        filter(filterText)
    }

    fun add(measurement: MeasurementModelInterface) {
        all.add(measurement)
        filter(filterText)
    }

    fun addAll(list: List<MeasurementModelInterface>) {
        all.addAll(list)
        filter(filterText)
    }

    fun remove(measurement: MeasurementModelInterface) {
        all.remove(measurement)
        filter(filterText)
    }

    fun update(old: MeasurementModelInterface, new: MeasurementModelInterface) {
        // The method finds old by equals. When old is absent nothing is replaced, but the list is
        // still filtered and redrawn.
        val i = all.indexOf(old)
        if (i >= 0) all[i] = new
        filter(filterText)
    }

    fun sort(comparator: Comparator<MeasurementModelInterface>) {
        // Sorting the master list is enough, because the filter keeps its order.
        all.sortWith(comparator)
        filter(filterText)
    }

    /** Keeps the measurements whose name holds the text (any case); null or empty keeps all. */
    fun filter(text: String?) {
        filterText = text
        // Example: with names Field, Road and a null name, the text fi keeps only Field, while a
        // null text keeps all three.
        items = all.filter { text.isNullOrEmpty() || it.nameString?.contains(text, true) == true }.toMutableList()
        notifyDataSetChanged()
    }
}
