/*
 * On click, runs the supplied confirm callback, then asks the route detail activity to stop its
 * notification, and finally dismisses the dialog.
 */
package com.almefen.gps.navigation.map.location.route.routeplanner

import android.app.Dialog
import android.view.View
import com.example.appcenter.utilities.OnSingleClickListener

class ChangeConfirmOkListener(
    private val onConfirm: () -> Unit,
    private val activity: RouteDetailActivity,
    private val dialog: Dialog
) : OnSingleClickListener() {
    override fun onSingleClick(v: View?) {
        onConfirm()
        activity.stopNotification()
        dialog.dismiss()
    }
}
