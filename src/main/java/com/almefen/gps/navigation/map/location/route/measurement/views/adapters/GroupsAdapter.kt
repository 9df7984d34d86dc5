/*
 * Turns a list of group records into list rows that show each group's name, color swatch and
 * visibility icon. Edit, delete and visibility taps go to a listener, and the adapter never
 * changes a model itself. getView inflates a row only when no recycled view is passed in. It then
 * rebinds every widget and click handler from the item at that position, so a reused row never
 * keeps an earlier group's state. The isForDialog flag is fixed at construction and hides the
 * swatch and the edit and delete buttons.
 */
package com.almefen.gps.navigation.map.location.route.measurement.views.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Filterable
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.almefen.gps.navigation.map.location.route.R
import com.almefen.gps.navigation.map.location.route.measurement.db.realm.model.RlGroupModel

class GroupsAdapter : ArrayAdapter<RlGroupModel>, Filterable {
    private var mInflater: LayoutInflater
    
    @JvmField
    val mListener: OnGroupAdapterListener
    
    @JvmField
    val isForDialog: Boolean

    /**
     * Callbacks through which rows report user actions on a group.
     */
    interface OnGroupAdapterListener {
        fun onEditGroup(modelEdit: RlGroupModel?)
        fun onDeleteGroup(modelDelete: RlGroupModel?)
        fun onVisibilityGroup(modelHide: RlGroupModel)
        fun onItemSelected(item: RlGroupModel)
    }

    /**
     * Passes resource id 0 because getView inflates its own row layout and never relies on
     * ArrayAdapter's default text view.
     */
    constructor(
        context: Context,
        list: List<RlGroupModel>,
        listener: OnGroupAdapterListener,
        isForDialog: Boolean
    ) : super(context, 0, list){
        mInflater = LayoutInflater.from(context)
        this.mListener = listener
        this.isForDialog = isForDialog
    }

    /**
     * Starts from an empty ArrayList, which ArrayAdapter's add and addAll can grow later.
     */
    constructor (context: Context, listener: OnGroupAdapterListener, isForDialog: Boolean) : this(context, ArrayList<RlGroupModel>(), listener, isForDialog)


    private fun editGroup(model: RlGroupModel, view: View) {
        mListener.onEditGroup(model)
    }

    private fun deleteGroup(model: RlGroupModel, view: View) {
        mListener.onDeleteGroup(model)
    }

    private fun toggleVisibility(model: RlGroupModel, view: View) {
        mListener.onVisibilityGroup(model)
    }


    override fun getView(pos: Int, view: View?, parent: ViewGroup): View {
        var rView: View? = view

        val item: RlGroupModel? = getItem(pos)

        // A recycled row is reused as is, and every field below is overwritten for the new item.
        if (rView == null) {
            rView = mInflater.inflate(R.layout.groups_list_item, parent, false)
                ?: throw NullPointerException()
        }

        // With no item at this position, the row is returned without being rebound.
        if (item != null) {

            val groupNameTv = rView.findViewById<TextView>(R.id.group_name)
            val ivEdit = rView.findViewById<AppCompatImageView>(R.id.edit)
            val changeColor = rView.findViewById<View>(R.id.group_color)
            val ivDelete = rView.findViewById<AppCompatImageView>(R.id.delete)
            val ivSelected = rView.findViewById<AppCompatImageView>(R.id.hide)
            groupNameTv.text = item.name
            // The hide icon is marked selected exactly when the group is visible.
            ivSelected.isSelected = item.isVisible

            if (isForDialog) {
                changeColor.visibility = View.GONE
            } else {
                changeColor.visibility = View.VISIBLE
            }
            // Edit and delete appear only for a positive localId outside the dialog. For example,
            // localId 3 with isForDialog false shows both buttons, while localId 0 or any dialog
            // row hides them.
            if (item.localId > 0 && !isForDialog) {
                ivEdit.visibility = View.VISIBLE
                ivDelete.visibility = View.VISIBLE
                // Listeners are set again on every bind so that they capture this row's current
                // item rather than a recycled one.
                ivEdit.setOnClickListener { v ->
                    editGroup(item, v)
                }

                ivDelete.setOnClickListener { v ->
                    deleteGroup(item, v)
                }
            } else {
                ivEdit.visibility = View.GONE
                ivDelete.visibility = View.GONE
            }

            // The hide icon reports a visibility toggle in both modes, whatever localId is.
            rView.findViewById<AppCompatImageView>(R.id.hide)
                .setOnClickListener { v ->
                    toggleVisibility(item, v)
                }

            changeColor.setBackgroundColor(item.colorInt)
        }
        return rView
    }
}
