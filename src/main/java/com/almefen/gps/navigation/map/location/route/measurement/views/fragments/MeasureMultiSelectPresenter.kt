/*
 * Loads saved measurements for a list screen, filtered by a type label and a group and sorted by a
 * sort code stored in default shared preferences, then hands them to the view. One selectionMode
 * flag tracks whether the view's action mode is open. A long click sets it; back press, an emptied
 * selection or the end of action mode clears it. Bulk actions on the view's selected items (delete
 * after confirmation, move to a group, share) write through RlDbProvider and then close action
 * mode. The constructor reads strings from the view's context, so the view must already be able to
 * supply one.
 */
package com.almefen.gps.navigation.map.location.route.measurement.views.fragments

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.preference.PreferenceManager
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.almefen.gps.navigation.map.location.route.R
import com.almefen.gps.navigation.map.location.route.measurement.analytics.GAnalytics
import com.almefen.gps.navigation.map.location.route.measurement.db.RlDbProvider
import com.almefen.gps.navigation.map.location.route.measurement.db.realm.model.MeasurementModelInterface
import com.almefen.gps.navigation.map.location.route.measurement.db.realm.model.RlGroupModel
import com.almefen.gps.navigation.map.location.route.measurement.db.realm.model.helpers.BaseMeasurementHelper
import com.almefen.gps.navigation.map.location.route.measurement.dialogs.GroupSpinnerDialog
import com.almefen.gps.navigation.map.location.route.measurement.libraries.shape_import_android.intefaces.OnShareEventListener
import com.almefen.gps.navigation.map.location.route.measurement.libraries.shape_import_android.models.ShapeModel
import com.almefen.gps.navigation.map.location.route.measurement.measurement_import.share.Share
import com.example.appcenter.utilities.OnSingleClickListener
import com.almefen.gps.navigation.map.location.route.utils.TinyDB
import java.util.ArrayList
import java.util.Comparator
import java.util.LinkedHashMap

class MeasureMultiSelectPresenter(val view: MeasureMultiSelectViewInterface, val analytics: GAnalytics) {

    companion object {
        const val TAG = "MeasureMultiSelectPresenter"
        const val SORT_AZ = 0
        const val SORT_ZA = 1
        const val SORT_NEW_FIRST = 2
        const val SORT_OLD_FIRST = 3
        const val LIST_SORT_TYPE = "LIST_SORT_TYPE"

        /**
         * Shows a full-screen bottom sheet that asks to confirm deletion. Only the delete button
         * changes data: it deletes the selected items from the database, then from the list, then
         * ends action mode. The close icon and taps outside only dismiss the sheet.
         */
        fun deleteMeasureConfirm(context:Context,  measureView:MeasureMultiSelectViewInterface){
            val dialog: Dialog = BottomSheetDialog(
                context,
                R.style.Transparent
            )
            // The no-title feature has to be requested before setContentView, or the framework
            // throws.
            dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(R.layout.dialog_delete_measure);
            dialog.setCanceledOnTouchOutside(true)
            val tvDelete = dialog!!.findViewById<TextView>(R.id.tvDelete)
            val tvClose = dialog!!.findViewById<ImageView>(R.id.ivClose)
            tvDelete.setOnClickListener(object : OnSingleClickListener() {
                override fun onSingleClick(v: View?) {
                    RlDbProvider.deleteMeasurements(measureView!!.getSelectedItems())
                    measureView!!.deleteItems(measureView!!.getSelectedItems())
                    measureView!!.finishActionMode()

                    dialog!!.dismiss()
                }
            })
            tvClose.setOnClickListener(object : OnSingleClickListener() {
                override fun onSingleClick(v: View?) {
                    dialog!!.dismiss()
                }
            })
            // Copying the current attributes keeps the rest of the window setup and changes only
            // the size to fill the screen.
            val layoutParams = WindowManager.LayoutParams()
            val window: Window = dialog.window!!
            layoutParams.copyFrom(window.getAttributes())
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT

            window.setAttributes(layoutParams)

            // From API 21 the status bar is transparent and content is laid out beneath it; older
            // versions use a translucent status bar instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.statusBarColor = Color.TRANSPARENT;
                window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            } else {
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
            dialog.show()
        }
    }

    /**
     * Maps each localized type label to the type code passed to RlDbProvider.getMeasurementList;
     * for example, the areas label gives 2 and distances gives 1. Insertion order is kept, so the
     * view lists the labels in the order they are added.
     */
    private val measurementTypeMap = LinkedHashMap<String, Int>()

    /**
     * True while action mode is open; it keeps action mode from being started twice or finished
     * again.
     */
    private var selectionMode = false

    init {
        measurementTypeMap["${view.getContext().getString(R.string.all)}"] = 0
        measurementTypeMap["${view.getContext().getString(R.string.areas)}"] = 2
        measurementTypeMap["${view.getContext().getString(R.string.distances)}"] = 1
        measurementTypeMap["${view.getContext().getString(R.string.lbl_poi)}"] = 4

        onOpen()
    }

    /**
     * Unknown sort codes fall back to A to Z, the same as SORT_AZ.
     */
    private fun getComparator(sortType: Int) : Comparator<MeasurementModelInterface> {
        return when(sortType) {
            SORT_AZ -> BaseMeasurementHelper.Comparators.getALPHABETICAL_ASCENDING()
            SORT_ZA -> BaseMeasurementHelper.Comparators.getALPHABETICAL_DESCENDING()
            SORT_NEW_FIRST -> BaseMeasurementHelper.Comparators.getDATE_DESCENDING()
            SORT_OLD_FIRST -> BaseMeasurementHelper.Comparators.getDATE_ASCENDING()
            else -> BaseMeasurementHelper.Comparators.getALPHABETICAL_ASCENDING()
        }
    }

    private fun getSortType() : Int {
        // With nothing stored, the list opens oldest first.
        return PreferenceManager.getDefaultSharedPreferences(view.getContext()).getInt(LIST_SORT_TYPE, SORT_OLD_FIRST)
    }

    private fun setSortType(sortType: Int) {
        val editor = PreferenceManager.getDefaultSharedPreferences(view.getContext()).edit()
        editor.putInt(LIST_SORT_TYPE, sortType)
        // apply writes to disk in the background, but a getSortType call right after it already
        // sees the new value.
        editor.apply()
    }

    /**
     * Labels that are not in the map, including the default empty string, resolve to type 0, the
     * same code as the all label. The search text passed to the view is always empty.
     */
    fun filterItemsToView(type: String = "", group: RlGroupModel = RlGroupModel()) {
        view.setResultList(
            RlDbProvider.getMeasurementList(measurementTypeMap[type] ?: 0, group),
            getComparator(getSortType()),
            ""
        )
    }

    /**
     * The list starts with an all-groups entry at index 0, then the stored groups. An old-history
     * entry goes in at index 1 when the TinyDB list for the current Share.TYPE_MY_MEASUREMENT mode
     * is non-empty (1 reads my_area, 2 reads my_distance). These added entries are new
     * RlGroupModel objects that carry only a name.
     */
    private fun loadGroups() {
        val groupItems = RlDbProvider.getGroups()
        val list = ArrayList<RlGroupModel>()
        list.addAll(groupItems)

        val allGroups = RlGroupModel()
        allGroups.name = view.getContext().getString(R.string.all_groups)
        list.add(0, allGroups)

        val db = TinyDB(view.getContext())

        if (Share.TYPE_MY_MEASUREMENT == 1) {
            if (db.getListDistanceObject("my_area")!= null && db.getListDistanceObject("my_area").size > 0) {
                val measureHistoryAllGroups = RlGroupModel()
                measureHistoryAllGroups.name = view.getContext().getString(R.string.old_history)
                list.add(1, measureHistoryAllGroups)
            }
        } else if (Share.TYPE_MY_MEASUREMENT == 2) {
            if (db.getListDistanceObject("my_distance")!= null && db.getListDistanceObject("my_distance").size > 0){
                val measureHistoryAllGroups = RlGroupModel()
                measureHistoryAllGroups.name = view.getContext().getString(R.string.old_history)
                list.add(1, measureHistoryAllGroups)
            }
        }

        view.setGroupsFilterItems(list)
    }

    /**
     * Each selector change runs the query again and reads the other selector's current value back
     * from the view.
     */
    fun groupSelected(selectedItem: RlGroupModel) {
        filterItemsToView(view.getSelectedType(), selectedItem)
    }

    fun typeSelected(selectedItem: String) {
        filterItemsToView(selectedItem, view.getSelectedGroup())
    }

    /**
     * Groups and type labels go to the view first, because filterItemsToView reads the current
     * selections back from it.
     */
    fun loadData() {
        loadGroups()
        view.setTypeSelections(measurementTypeMap)
        filterItemsToView(type = view.getSelectedType(), group = view.getSelectedGroup())
    }

    /**
     * Returns true when it used the back press to leave selection mode, and false so the caller
     * can handle it.
     */
    fun onBackPressed() : Boolean {
        return if (selectionMode) {
            selectionMode = false
            view.finishActionMode()
            true
        } else {
            false
        }
    }

    fun onMenuOptionsCreated() {
        view.setSelectedSorting(getSortType())
    }

    fun sortSelected(type: Int) {
        setSortType(type)
        view.setSelectedSorting(type)
        // The sort code is saved first, because filterItemsToView reads it from preferences.
        filterItemsToView(type = view.getSelectedType(), group = view.getSelectedGroup())
    }

    /**
     * Leaves selection mode only when the last item is deselected.
     */
    fun onItemToggleSelectionClicked(selectedItemsCount: Int) {
        if (selectedItemsCount == 0 && selectionMode) {
            selectionMode = false
            view.finishActionMode()
        }
    }

    fun onItemLongClick() {
        if (!selectionMode) {
            selectionMode = true
            view.startActionMode()
        }
    }

    /**
     * Runs whenever action mode ends, so the flag is reset even when the view closed action mode
     * itself.
     */
    fun onActionModeFinish() {
        if (selectionMode) {
            selectionMode = false
        }
        view.onActionModeFinished()
    }

    fun onAddToGroupClicked(activity: Activity?) {
        // Lists all stored groups; picking one moves the current selection into it.
        GroupSpinnerDialog(view.getContext()).show(RlDbProvider.getGroups()) {
            moveSelectedToGroup(it!!)
        }
    }

    /**
     * The group is written to the database before the same selected items are refreshed in the
     * list.
     */
    private fun moveSelectedToGroup(selectedGroup: RlGroupModel) {
        RlDbProvider.setGroup(selectedGroup, view.getSelectedItems())
        view.updateItems(view.getSelectedItems())
        view.finishActionMode()
    }

    fun onDeleteClick(activity: Activity?) {
        deleteMeasureConfirm(activity!!, view)
    }

    /**
     * Builds two lists in step: one share model and one (type, id) pair for each selected item, in
     * the same order.
     */
    fun onShareClick(activity: Activity?) {
        val items = mutableListOf<ShapeModel>()
        val itemsIds = mutableListOf<Pair<Int, Long>>()
        view.getSelectedItems().forEach { item ->
            items.add(item.getHelper().shareModel)
            itemsIds.add(Pair(item.getType(), item.getId()))
        }

        Share.shareMeasure(
            view.getHostActivity(),
            ArrayList(items),
            ArrayList(itemsIds),
            object :
                OnShareEventListener {
                override fun onExportCompleted() {

                }

                // Only a failed export and a finished share react. Completion, sharing failure and
                // cancel do nothing.
                override fun onExportFailed() {
                    view.showSuccessMessage(view.getContext().getString(R.string.file_saving_failed))
                }

                override fun onSharingFailed() {

                }

                // Action mode stays open until sharing succeeds.
                override fun onShared() {
                    view.finishActionMode()
                }

                override fun onExportCanceled() {

                }
            }, null
        )
    }

    fun selectAllClicked(activity: Activity?) {
        view.setSelection(view.getAllItems())
    }

    /**
     * These handlers only log analytics events under the List Screen category.
     */
    fun onShowProDialog() {
        analytics.sendEvent("List Screen", "Show Share Pro Ad Dialog")
    }

    fun onLoginPro() {
        analytics.sendEvent("List Screen", "Login Pro Share Open")
    }

    fun onBuyPro() {
        analytics.sendEvent("List Screen", "Buy Pro Share")
    }

    fun onOpen() {
        analytics.sendEvent("List Screen", "Open")
    }


}
