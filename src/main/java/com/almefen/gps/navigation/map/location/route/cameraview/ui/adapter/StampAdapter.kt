package com.almefen.gps.navigation.map.location.route.cameraview.ui.adapter

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.almefen.gps.navigation.map.location.route.R
import com.almefen.gps.navigation.map.location.route.cameraview.stampmodel.Data
import com.almefen.gps.navigation.map.location.route.cameraview.ui.interfaces.OnRecyclerItemClickListener
import com.almefen.gps.navigation.map.location.route.cameraview.ui.model.StampModel
import com.almefen.gps.navigation.map.location.route.utils.SharedPrefs

/**
 * The stamp templates in their two forms: the built-in ones (StampModel, the camera's template list;
 * the selected one is kept as "selected_stamp_id" and "stamp_pos") and the downloaded ones (Data, the
 * template service's list; the selected one is the position kept as "stamp_id").
 */
class StampAdapter private constructor(
    private val context: Context,
    private val stamps: List<StampModel>?,
    private val listener: OnRecyclerItemClickListener?,
    var mList: ArrayList<Data>,
    private val onData: ((Data, Int) -> Unit)?,
    private val onNotEmpty: (() -> Unit)?
) : RecyclerView.Adapter<StampAdapter.Holder>() {

    constructor(activity: Activity, stamps: List<StampModel>, listener: OnRecyclerItemClickListener) :
            this(activity, stamps, listener, ArrayList(), null, null)

    constructor(context: Context, list: ArrayList<Data>, onData: (Data, Int) -> Unit, onNotEmpty: () -> Unit) :
            this(context, null, null, list, onData, onNotEmpty)

    class Holder(view: View) : RecyclerView.ViewHolder(view)

    override fun getItemCount() = stamps?.size ?: mList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.cell_stamp, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val name = holder.itemView.findViewById<TextView>(R.id.tvStampName)
        val selected: Boolean
        if (stamps != null) {
            val stamp = stamps[position]
            name.text = context.getString(R.string.stamp_name, stamp.stampId)
            holder.itemView.findViewById<View>(R.id.ivPremium).visibility = if (stamp.isPremium) View.VISIBLE else View.GONE
            selected = stamp.stampId == SharedPrefs.getInt(context, SharedPrefs.SELECTED_STAMP_ID, 1)
        } else {
            name.text = mList[position].zip_name.substringAfterLast('/').removeSuffix(".zip")
            holder.itemView.findViewById<View>(R.id.ivPremium).visibility = View.GONE
            selected = position == SharedPrefs.getInt(context, "stamp_id", -1)
            onNotEmpty?.invoke()
        }
        holder.itemView.isSelected = selected
        holder.itemView.findViewById<View>(R.id.ivStampSelected).visibility = if (selected) View.VISIBLE else View.INVISIBLE
        holder.itemView.setOnClickListener {
            val pos = holder.adapterPosition
            if (pos >= 0) listener?.OnClick_(pos, it) ?: onData?.invoke(mList[pos], pos)
        }
    }

    /** Selects the built-in template at [pos] in place of any downloaded one: the camera stamps with it from now on. */
    fun refAdapter(pos: Int) {
        SharedPrefs.save(context, "stamp_id", -1)
        SharedPrefs.save(context, SharedPrefs.SELECTED_STAMP_ID, stamps!![pos].stampId)
        SharedPrefs.save(context, SharedPrefs.STAMP_POS, pos)
        notifyDataSetChanged()
    }

    /** Shows [list], the template service's templates. */
    fun refAdapter(list: ArrayList<Data>) {
        mList = list
        notifyDataSetChanged()
    }
}
