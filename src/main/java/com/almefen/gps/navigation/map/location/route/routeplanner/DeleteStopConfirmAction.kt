/*
 * Deletes the activity's stop held for editing on the disk executor, then redraws directions and
 * reloads the stops on the main thread.
 */
package com.almefen.gps.navigation.map.location.route.routeplanner

import android.app.Dialog
import com.almefen.gps.navigation.map.location.route.routeplanner.database.AppExecutors

// 删除站点确认按钮点击事件（关闭两个对话框）
class DeleteStopConfirmAction(
    private val firstDialog: Dialog,
    private val secondDialog: Dialog,
    private val activity: RouteDetailActivity
) : () -> Unit {
    override fun invoke() {
        AppExecutors.getInstance().diskIO().execute {
            activity.mDb!!.routeStopsDao().delete(activity.routeStopsForEdit)
            AppExecutors.getInstance().mainThread().execute {
                activity.requestDirection()
                activity.initStops()
            }
        }
        // Both dialogs close right away, before the delete finishes, so the refresh runs later.
        firstDialog.dismiss()
        secondDialog.dismiss()
    }
}
