/*
 * Callback that deletes the fragment's routeStopsForEdit from the database on the disk executor,
 * then re-requests directions and reloads the stops on the main thread; both dialogs close at
 * once.
 */
package com.almefen.gps.navigation.map.location.route.routeplanner.fragment

import android.app.Dialog
import com.almefen.gps.navigation.map.location.route.routeplanner.database.AppExecutors

class DeleteStopAction(
    private val stopDialog: Dialog,
    private val confirmDialog: Dialog,
    private val fragment: MapRoutePlannerFragment) : () -> Unit {
    override fun invoke() {
        AppExecutors.getInstance().diskIO().execute {
            run {
                fragment.mDb!!.routeStopsDao().delete(fragment.routeStopsForEdit)
                // The refresh is posted to the main thread only after the delete call has returned
                // on the disk thread.
                AppExecutors.getInstance().mainThread().execute {
                    fragment.requestDirection()
                    fragment.initStops()
                }
            }
        }
        // Dismissal does not wait for the background delete.
        stopDialog.dismiss()
        confirmDialog.dismiss()
    }
}
