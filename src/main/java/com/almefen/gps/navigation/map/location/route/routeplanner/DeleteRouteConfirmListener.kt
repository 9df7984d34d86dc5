/*
 * On confirm, deletes a route plan and its stops on the disk executor, then leaves the activity
 * through onBackPressed on the main thread.
 */
package com.almefen.gps.navigation.map.location.route.routeplanner

import android.app.Dialog
import android.view.View
import com.example.appcenter.utilities.OnSingleClickListener
import com.almefen.gps.navigation.map.location.route.routeplanner.database.AppExecutors
import com.almefen.gps.navigation.map.location.route.routeplanner.model.RoutePlan

// 删除路线确认按钮点击事件
class DeleteRouteConfirmListener(
    private val dialog: Dialog,
    private val activity: RouteDetailActivity,
    private val plan: RoutePlan
) : OnSingleClickListener() {
    override fun onSingleClick(v: View?) {
        // Stops are deleted by the plan's id before the plan row itself; a null id or mDb makes
        // this background task throw.
        AppExecutors.getInstance().diskIO().execute {
            activity.mDb!!.routeStopsDao().deleteStopsByRouteId(plan.id!!)
            activity.mDb!!.routePlanDao().delete(plan)
            AppExecutors.getInstance().mainThread().execute { activity.onBackPressed() }
        }
        // Dismissal happens immediately, without waiting for the deletion to finish.
        dialog.dismiss()
    }
}
