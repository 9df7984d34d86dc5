/*
 * Copies the note text and place title into the activity's stop held for editing, clears its
 * selection flag, and updates it on the disk executor before redrawing directions on the main
 * thread.
 */
package com.almefen.gps.navigation.map.location.route.routeplanner

import android.app.Dialog
import android.widget.EditText
import com.almefen.gps.navigation.map.location.route.routeplanner.database.AppExecutors

// 编辑站点保存按钮点击事件
class StopEditSaveAction(
    private val dialog: Dialog,
    private val activity: RouteDetailActivity,
    private val text: EditText
) : () -> Unit {
    override fun invoke() {
        AppExecutors.getInstance().diskIO().execute {
            activity.routeStopsForEdit.notes = text.text.toString()
            activity.routeStopsForEdit.placeName = activity.txtPlaceTitle!!.text.toString()
            activity.routeStopsForEdit.isSelected = false
            activity.mDb!!.routeStopsDao().updateRouteStop(activity.routeStopsForEdit)
            AppExecutors.getInstance().mainThread().execute { activity.requestDirection() }
        }
        // The dialog closes at once, while the update still runs in the background.
        dialog.dismiss()
    }
}
