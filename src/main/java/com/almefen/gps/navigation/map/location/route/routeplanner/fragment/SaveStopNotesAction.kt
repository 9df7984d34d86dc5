/*
 * Callback that stores the EditText's text as notes on the fragment's routeStopsForEdit, clears
 * its selected flag, and saves it on the disk executor, then re-requests directions on the main
 * thread.
 */
package com.almefen.gps.navigation.map.location.route.routeplanner.fragment

import android.app.Dialog
import android.widget.EditText
import com.almefen.gps.navigation.map.location.route.routeplanner.database.AppExecutors

class SaveStopNotesAction(
    private val dialog: Dialog,
    private val fragment: MapRoutePlannerFragment,
    private val text: EditText
) :
    () -> Unit {
    override fun invoke() {
        AppExecutors.getInstance().diskIO().execute {
            run {
                // The text is read when the background task runs, not when invoke is called.
                fragment.routeStopsForEdit.notes = text.text.toString()
                fragment.routeStopsForEdit.setSelected(false)
                fragment.mDb!!.routeStopsDao().updateRouteStop(fragment.routeStopsForEdit)
                // Directions are re-requested only after the update has returned, and on the main
                // thread.
                AppExecutors.getInstance().mainThread().execute {
                    fragment.requestDirection()
                }
            }
        }
        // The dialog is dismissed immediately, so the save may still be running.
        dialog.dismiss()
    }
}
