/*
 * Lists the recorded trips of one date inside that date's row, showing start and end time, max,
 * min and average speed, distance, and a tick icon for each trip. Each row's checked flag lives on
 * its HistoryModal, and the adapter also keeps the ids of the checked rows it has bound or
 * toggled. A row click flips the flag and sets the date's icon and the date entry's isChecked to
 * whether every row is now checked. It then reports the id to the owning HistoryDateAdapter, which
 * keeps the selection across all dates. checkAndUnCheck is the reverse path, driven from the date
 * row's icon.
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
import com.almefen.gps.navigation.map.location.route.speedometer.modal.HistoryDateModal
import com.almefen.gps.navigation.map.location.route.speedometer.modal.HistoryModal
import java.text.SimpleDateFormat
import java.util.Date

class HistoryAdatper(
    var mContext: Context,
    var mHistory: ArrayList<HistoryModal>,
    val historyDateAdapter: HistoryDateAdapter,
    val parentPosition: Int,
    val ivHistoryDate: ImageView,
    val mHistoryDateArrayList: ArrayList<HistoryDateModal>
) : RecyclerView.Adapter<HistoryAdatper.MyViewHolder>() {

    /**
     * Ids of checked rows, kept free of duplicates; its size is compared with mHistory.size to
     * decide whether the whole date counts as selected.
     */
    private var selectedHistoryItem = ArrayList<Int>()
    private var isCheckBoxUpdate = false

    /**
     * Sets every row to isCheck and returns all ids of this date whatever their earlier state, so
     * the caller can add or remove them in bulk; the full rebind then brings selectedHistoryItem
     * in line through onBindViewHolder.
     */
    fun checkAndUnCheck(isCheck: Boolean): ArrayList<Int> {
        val ids = ArrayList<Int>()
        mHistory.forEach {
            it.isChecked = isCheck
            ids.add(it.id)
        }
        notifyDataSetChanged()
        return ids
    }

    override fun getItemCount(): Int {
        return mHistory.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val timeline: HistoryModal = mHistory[position]
        // timetoTime holds two epoch-millisecond values joined by " - ", and each is parsed with
        // toLong and shown as HH:mm:ss in the device's default time zone; a value without the
        // separator throws at index 1, and a non-numeric side throws on toLong.
        val timeArray = timeline.timetoTime.split(" - ")
        var firstTime = timeArray[0]
        var secondTime = timeArray[1]
        val date = Date(firstTime.toLong())
        val simpleDate = SimpleDateFormat("HH:mm:ss")
        firstTime = simpleDate.format(date)

        val date1 = Date(secondTime.toLong())
        var formatter = SimpleDateFormat("HH:mm:ss")
        secondTime = formatter.format(date1)
        Log.e("TAG", "onBindViewHolder11:===>$firstTime")
        Log.e("TAG", "onBindViewHolder11:===>$secondTime")
        holder.itemView.findViewById<TextView>(R.id.start_time_text).setText(firstTime)
        holder.itemView.findViewById<TextView>(R.id.end_time_text).setText(secondTime)
        holder.itemView.findViewById<TextView>(R.id.iv_max_spped).setText(timeline.maxSpeed)
        holder.itemView.findViewById<TextView>(R.id.iv_min_spped).setText(timeline.minSpeed)
        holder.itemView.findViewById<TextView>(R.id.iv_avg_spped).setText(timeline.avgSpeed)
        holder.itemView.findViewById<TextView>(R.id.iv_distance_speed)
            .setText(timeline.distacnceMtr)

        // The icon's selected state mirrors the model flag, and the id list is synced on every
        // bind, so a row rebound after checkAndUnCheck is added or removed here.
        holder.itemView.findViewById<ImageView>(R.id.ivHistoryItem).isSelected =
            mHistory[position].isChecked
        if (mHistory[position].isChecked) {
            if (!selectedHistoryItem.contains(mHistory[position].id)) {
                selectedHistoryItem.add(mHistory[position].id)
                Log.e("HistoryAdapter", "onBindViewHolder history add ====> : ${mHistory[position].id}  ==== > ${selectedHistoryItem.size}")
            }
        } else {
            selectedHistoryItem.remove(mHistory[position].id)
            Log.e("HistoryAdapter", "onBindViewHolder history remove ====> : ${mHistory[position].id}  ==== > ${selectedHistoryItem.size}")
        }

        // Toggling here updates the model, the icon, this adapter's ids, the date header and the
        // parent adapter's ids together.
        holder.itemView.findViewById<ImageView>(R.id.ivHistoryItem).setOnClickListener {
            mHistory[position].isChecked = !mHistory[position].isChecked
            it.findViewById<ImageView>(R.id.ivHistoryItem).isSelected =
                mHistory[position].isChecked

            if (it.findViewById<ImageView>(R.id.ivHistoryItem).isSelected) {
                if (!selectedHistoryItem.contains(mHistory[position].id)) {
                    selectedHistoryItem.add(mHistory[position].id)
                    Log.e("HistoryAdapter", "onBindViewHolder history add ====> : ${mHistory[position].id}  ==== > ${selectedHistoryItem.size}")
                }
            }else{
                selectedHistoryItem.remove(mHistory[position].id)
                Log.e("HistoryAdapter", "onBindViewHolder history remove ====> : ${mHistory[position].id}  ==== > ${selectedHistoryItem.size}")
            }

            Log.e("HistoryAdapter", "onBindViewHolder history size ====> : ${mHistory.size}  ==== > ${selectedHistoryItem.size}")
            // The date counts as fully checked only when the number of checked ids equals the row
            // count, for example 3 of 3; unchecking any one row clears the date's icon and flag.
            if(mHistory.size == selectedHistoryItem.size){
                ivHistoryDate.isSelected = true
                mHistoryDateArrayList[parentPosition].isChecked = true
            }else{
                ivHistoryDate.isSelected = false
                mHistoryDateArrayList[parentPosition].isChecked = false
            }
            // Forwards the new state so the parent's cross-date id list gains or loses this id.
            historyDateAdapter.updateSelectedHistoryItem(mHistory[position].isChecked,mHistory[position].id)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val myVIewHolder: MyViewHolder = MyViewHolder(
            LayoutInflater.from(mContext)
                .inflate(R.layout.history_item_layout, parent, false)
        )
        return myVIewHolder
    }

    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
