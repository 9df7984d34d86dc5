/*
 * Shows one row for each recorded date, with its formatted day and a nested list of that date's
 * trips that is loaded from the history database on every bind. Checking a date's icon checks or
 * unchecks all of its trips through the nested HistoryAdatper, while toggling a single trip
 * reports back through updateSelectedHistoryItem. Both paths feed one list of selected trip ids,
 * which getSelectedHistoryDateIds reads and removeSelectedHistoryDateIds empties. Checked date
 * strings are kept in selectedHistoryDateItem.
 */
package com.almefen.gps.navigation.map.location.route.speedometer.adapter

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.almefen.gps.navigation.map.location.route.R
import com.almefen.gps.navigation.map.location.route.speedometer.database.HistorySpeedoMeterDbHelper
import com.almefen.gps.navigation.map.location.route.speedometer.modal.HistoryDateModal
import com.almefen.gps.navigation.map.location.route.speedometer.modal.HistoryModal
import java.text.SimpleDateFormat
import java.util.Date

class HistoryDateAdapter(
    var mContext: Context,
    var mHistoryDateArrayList: ArrayList<HistoryDateModal>
) : RecyclerView.Adapter<HistoryDateAdapter.MyViewHolder>() {
    private var mHistorySpeedoMeterDbHelper: HistorySpeedoMeterDbHelper? = null
    /**
     * Trip ids selected across all dates; every add checks for an existing entry first, so each id
     * appears once.
     */
    private val selectedHistoryItem = ArrayList<Int>()
    val selectedHistoryDateItem = ArrayList<String>()

    override fun getItemCount(): Int {
        return mHistoryDateArrayList.size
    }

    /**
     * Returns the live list rather than a copy, so later selection changes show through it.
     */
    fun getSelectedHistoryDateIds(): ArrayList<Int> {
        return selectedHistoryItem
    }

    /**
     * Opens a new helper, reads every trip stored under the given date string, copies the result
     * into a new list and closes the database; a null result from getAllHistory throws at the !!
     * step.
     */
    fun myNumbers(toString: String): ArrayList<HistoryModal> {
        val mArrayList = ArrayList<HistoryModal>()
        mHistorySpeedoMeterDbHelper = HistorySpeedoMeterDbHelper(mContext)
        mHistorySpeedoMeterDbHelper!!.openDataBase()
        val mList = mHistorySpeedoMeterDbHelper!!.getAllHistory(toString)
        mArrayList.clear()
        mArrayList.addAll(mList!!)
        mHistorySpeedoMeterDbHelper!!.close()
        Log.e("abcsize", "myNumbers: " + mArrayList.size)
        return mArrayList
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val date = mHistoryDateArrayList[position].mHistoryDate
        val mArrayList = myNumbers(date)
        Log.e("TAG", "onBindViewHolder===>${mArrayList.size}: ")
        // The date string is split on "-" into year, month and day, and a string with fewer than
        // three parts throws at the index. Date takes months zero-based, hence the minus one, and
        // only the short month name is formatted, giving text of the form day, month name, year.
        val simpleDate = date.split("-")
        val year = simpleDate[0]
        val month = simpleDate[1]
        val day = simpleDate[2]
        val monthString = SimpleDateFormat("MMM").format(
            Date(
                year.toInt(),
                month.toInt() - 1,
                day.toInt()
            )
        )
        holder.itemView.findViewById<TextView>(R.id.iv_history_date)
            .setText("$day, $monthString $year")
        // A child adapter is built and attached on every bind, so a recycled holder shows the
        // list of the date it is bound to.
        val mHistoryDateOrderAdapter = HistoryAdatper(
            mContext,
            mArrayList,
            this,
            position,
            holder.itemView.findViewById(R.id.ivHistoryDate),
            mHistoryDateArrayList
        )
        // The layout manager is set once per holder view.
        if (holder.itemView.findViewById<RecyclerView>(R.id.iv_item_recyclerview).layoutManager == null) {
            holder.itemView.findViewById<RecyclerView>(R.id.iv_item_recyclerview)
                .setLayoutManager(LinearLayoutManager(mContext, RecyclerView.VERTICAL, false))
        }
        mHistoryDateArrayList[position].isAdapterSet = true
        holder.itemView.findViewById<RecyclerView>(R.id.iv_item_recyclerview)
            .setAdapter(mHistoryDateOrderAdapter)
        // The header icon reflects the stored flag, which the nested adapter also sets when all of
        // its trips are toggled one by one.
        holder.itemView.findViewById<ImageView>(R.id.ivHistoryDate)
            .setSelected(mHistoryDateArrayList[position].isChecked)
        holder.itemView.findViewById<ImageView>(R.id.ivHistoryDate).setOnClickListener {
            mHistoryDateArrayList[position].isChecked =
                !mHistoryDateArrayList[position].isChecked
            holder.itemView.findViewById<ImageView>(R.id.ivHistoryDate)
                .setSelected(mHistoryDateArrayList[position].isChecked)
            // Checked date strings are added without a duplicate check, and only one occurrence is
            // removed at a time.
            if (mHistoryDateArrayList[position].isChecked) {
                selectedHistoryDateItem.add(date)
            } else {
                selectedHistoryDateItem.remove(date)
            }
            // checkAndUnCheck returns every trip id of this date, so checking adds whichever ids
            // are missing and unchecking removes them all from the shared list; for example, ids 4
            // and 9 of one date leave together.
            val addIds = mHistoryDateOrderAdapter.checkAndUnCheck(mHistoryDateArrayList[position].isChecked)

            if (mHistoryDateArrayList[position].isChecked) {
                for (id in addIds) {
                    if (!selectedHistoryItem.contains(id)) {
                        selectedHistoryItem.add(id)
                    }
                }
            } else {
                selectedHistoryItem.removeAll(addIds)
            }
            mHistoryDateArrayList[position].isChecked = mHistoryDateArrayList[position].isChecked
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val myVIewHolder: MyViewHolder = MyViewHolder(
            LayoutInflater.from(mContext)
                .inflate(R.layout.history_date_layout, parent, false)
        )
        return myVIewHolder
    }

    /**
     * Removing the list's own contents empties it, which clears the selection across all dates
     * while each model's isChecked flag stays as it was.
     */
    fun removeSelectedHistoryDateIds() {
        selectedHistoryItem.removeAll(selectedHistoryItem)
    }

    /**
     * Called by the nested adapter when a single trip is toggled; adding keeps ids unique, and
     * removing an absent id does nothing.
     */
    fun updateSelectedHistoryItem(isAdd: Boolean, id: Int) {
        if (isAdd) {
            if (!selectedHistoryItem.contains(id)) {
                selectedHistoryItem.add(id)
            }
        } else {
            selectedHistoryItem.remove(id)
        }
    }

    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

}
