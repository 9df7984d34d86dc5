/*
 * Click handler that deletes a route plan and all of its stops through the fragment's database on
 * the disk I/O executor, then closes the dialog.
 */
package com.almefen.gps.navigation.map.location.route.routeplanner.fragment

import android.app.Dialog
import android.view.View
import com.example.appcenter.utilities.OnSingleClickListener
import com.almefen.gps.navigation.map.location.route.routeplanner.database.AppExecutors
import com.almefen.gps.navigation.map.location.route.routeplanner.model.RoutePlan

class DeleteRouteClickListener(
    private val dialog: Dialog,
    private val fragment: MapRoutePlannerFragment,
    private val plan: RoutePlan
) : OnSingleClickListener() {
    override fun onSingleClick(v: View?) {
        // The deletes are queued in the background, so the dialog is dismissed right away and can
        // close before they finish.
        AppExecutors.getInstance().diskIO().execute {
            run {
                // Stops are removed by route id before the plan row itself; plan.id and
                // fragment.mDb must be non-null, or this throws on the background thread.
                fragment.mDb!!.routeStopsDao().deleteStopsByRouteId(plan.id!!)
                fragment.mDb!!.routePlanDao().delete(plan)
            }
        }
        dialog.dismiss()
    }
}
