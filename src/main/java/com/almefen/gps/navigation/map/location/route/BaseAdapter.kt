/*
 * Keeps a RecyclerView's rows in its own list and turns each change into the matching notify call.
 * Every row is inflated from the one layout resource, and all filling-in is left to the OnBind
 * callback, which gets the holder, its view, the position and the item. The context is captured in
 * onCreateViewHolder, so mContext can be read only after the first row has been created.
 */
package com.almefen.gps.navigation.map.location.route

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

/**
 * A RecyclerView adapter over a list of [T], each row inflated from [layout] and bound by
 * [onBinding].
 */
open class BaseAdapter<T>(@LayoutRes private val layout: Int) : RecyclerView.Adapter<BaseAdapter.ViewHolder>() {

    private val items = ArrayList<T>()
    lateinit var mContext: Context
    var onBinding: OnBind<T>? = null
    val TAG: String = javaClass.simpleName
    /** The row last selected on a screen (-1: none). */
    var lastItem: T? = null
    var lastItemPosition = -1
    /**
     * Both list and getAll hand out the backing list itself, so changes made through them are not
     * announced to the RecyclerView unless the caller notifies it.
     */
    val list: ArrayList<T> get() = items

    interface OnBind<T> {
        fun onBind(holder: ViewHolder, view: View, position: Int, item: T)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        mContext = parent.context
        return ViewHolder(LayoutInflater.from(mContext).inflate(layout, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // With no onBinding set, rows stay exactly as inflated.
        onBinding?.onBind(holder, holder.itemView, position, items[position])
    }

    override fun getItemCount(): Int = items.size

    fun add(item: T) {
        items.add(item)
        // The new item is always last, so its index is size - 1: adding to an empty list announces
        // an insert at position 0.
        notifyItemInserted(items.size - 1)
    }

    fun addAll(list: List<T>) {
        items.addAll(list)
        // A full refresh, since a bulk append is not reported as a range here.
        notifyDataSetChanged()
    }

    fun removeAll() {
        items.clear()
        notifyDataSetChanged()
    }

    fun getAll(): ArrayList<T> = items

    fun getItem(position: Int): T = items[position]

    fun updateItem(position: Int, item: T) {
        items[position] = item
        notifyItemChanged(position)
    }
}
