/*
 * Shows a list dialog for choosing a group, with two marker entries, "no group" and "create new
 * group", placed ahead of the given groups. A tap is turned into one callback: null for no group,
 * the newly created group for create, or the tapped group otherwise. The marker models are built
 * once per instance with localised names.
 */
package com.almefen.gps.navigation.map.location.route.measurement.dialogs

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import com.almefen.gps.navigation.map.location.route.R
import com.almefen.gps.navigation.map.location.route.measurement.controllers.GroupsController
import com.almefen.gps.navigation.map.location.route.measurement.db.realm.model.RlGroupModel

open class GroupSpinnerDialog(val context: Context) {
    val NO_GROUP: RlGroupModel
    val CREATE_GROUP: RlGroupModel

    /**
     * The markers are plain new RlGroupModel objects used only as list entries. show recognises
     * them through the equality checks in its `when`.
     */
    init {
        NO_GROUP = RlGroupModel()
        NO_GROUP.setName(context.getString(R.string.no_group))
        CREATE_GROUP = RlGroupModel()
        CREATE_GROUP.setName(context.getString(R.string.plus_create_new_group))
    }

    /**
     * Labels come from each model's toString, so the text shown for every group depends on
     * RlGroupModel.toString.
     */
    private fun Collection<RlGroupModel>.toStringList(): Array<String> {
        val stringList = ArrayList<String>()
        for (model: RlGroupModel in this) {
            stringList.add(model.toString())
        }
        return stringList.toTypedArray()
    }

    /**
     * Starts creation from an empty RlGroupModel. Only onGroupCreated reaches the callback:
     * deleted, unchanged and updated outcomes are ignored, and a null created model throws
     * RuntimeException.
     */
    fun createOrEditGroupK(context: Context, callback: (RlGroupModel) -> Unit) {
        GroupsController.createOrEditGroup(context, RlGroupModel(), object : GroupsController.OnChangeListener<RlGroupModel> {
            override fun onGroupCreated(model: RlGroupModel?) {
                callback(model ?: throw RuntimeException("model should be not null"))
            }

            override fun onGroupDeleted(model: RlGroupModel?) {
            }

            override fun onGroupUnchanged() {
            }

            override fun onGroupUpdated(model: RlGroupModel?) {
            }
        })
    }

    fun show(list: List<RlGroupModel>, callback: (RlGroupModel?) -> Unit) {
        val builder = AlertDialog.Builder(context)
        builder.setTitle(context.getString(R.string.choose_group))
        // The markers occupy the first two positions, so which = 0 means no group, 1 means create,
        // and 2 maps to list[0].
        val array: MutableList<RlGroupModel> = mutableListOf(NO_GROUP, CREATE_GROUP)
        array += list
        builder.setItems(array.toStringList(), DialogInterface.OnClickListener { _, which ->
            val model = array[which]
            when (model) {
                NO_GROUP -> callback.invoke(null)
                // Here the callback runs later, once the creation flow reports a new group, not at
                // the moment of the tap.
                CREATE_GROUP -> createOrEditGroupK(context) {
                    callback.invoke(it)
                }
                else -> callback.invoke(model)
            }
        })
        builder.show()
    }
}
