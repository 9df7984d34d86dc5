/*
 * Binds group records into the rows of a dialog list, using the groups_dialog_list_item layout
 * instead of the plain list layout. Its flow matches GroupsAdapter: a row is inflated only when
 * none is recycled, then the name, color swatch, visibility state and handlers are rebound from
 * the item at that position. Here a tap anywhere on the row's linear layout reports a visibility
 * toggle. The color swatch is always left with its layout visibility. Edit and delete stay hidden
 * when isForDialog is set or when the group's localId is not positive.
 */
package com.almefen.gps.navigation.map.location.route.measurement.views.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Filterable
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.almefen.gps.navigation.map.location.route.R
import com.almefen.gps.navigation.map.location.route.measurement.db.realm.model.RlGroupModel

class GroupsDialogAdapter : ArrayAdapter<RlGroupModel>, Filterable {
    private var mInflater: LayoutInflater
    
    @JvmField
    val mListener: OnGroupAdapterListener
    
    @JvmField
    val isForDialog: Boolean

    /**
     * Callbacks through which dialog rows report actions. The adapter leaves the models unchanged.
     */
    interface OnGroupAdapterListener {
        fun onEditGroup(modelEdit: RlGroupModel?)
        fun onDeleteGroup(modelDelete: RlGroupModel?)
        fun onVisibilityGroup(modelHide: RlGroupModel)
        fun onItemSelected(item: RlGroupModel)
    }

    /**
     * Resource id 0 is enough because getView inflates the row layout itself.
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
     * Starts with an empty ArrayList that can be filled later through ArrayAdapter.
     */
    constructor (
        context: Context,
        listener: OnGroupAdapterListener,
        isForDialog: Boolean
    ) : this(context, ArrayList<RlGroupModel>(), listener, isForDialog)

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
        var rView = view
        val item: RlGroupModel? = getItem(pos)

        // Inflation happens only when the list passes no view to reuse.
        if (rView == null) {
            rView = mInflater.inflate(R.layout.groups_dialog_list_item, parent, false)
                ?: throw NullPointerException()
        }

        // With a null item, the row is returned unbound.
        if (item != null) {

            val groupNameTv = rView.findViewById<TextView>(R.id.group_name)

            val ivEdit: AppCompatImageView = rView.findViewById(R.id.edit)

            val changeColor = rView.findViewById<View>(R.id.group_color)

            val ivDelete: AppCompatImageView = rView.findViewById(R.id.delete)
            val ivSelected: AppCompatImageView = rView.findViewById(R.id.hide)
            val itemLinearLayout = rView.findViewById<LinearLayout>(R.id.itemLinearLayout)
            // The whole row reports a visibility toggle, so the listener decides what tapping a
            // group means in the dialog.
            itemLinearLayout.setOnClickListener { v ->
                toggleVisibility(item, v)
            }
            groupNameTv.text = item.name
            // For example, localId 5 with isForDialog false shows both buttons, while localId 0
            // hides them.
            if (item.localId > 0 && !isForDialog) {
                ivEdit.visibility = View.VISIBLE
                ivDelete.visibility = View.VISIBLE
                // Handlers are replaced on each bind so they capture the current item.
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
            // The hide icon's selected state mirrors the group's visibility.
            ivSelected.isSelected = item.isVisible

            changeColor.setBackgroundColor(item.colorInt)
        }
        return rView
    }
}
