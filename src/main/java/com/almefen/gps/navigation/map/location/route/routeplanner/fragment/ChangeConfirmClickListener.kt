/*
 * Click handler for a confirm button that runs the supplied callback, then calls the fragment's
 * stopNotification, then dismisses the dialog, in that order.
 */
package com.almefen.gps.navigation.map.location.route.routeplanner.fragment

import android.app.Dialog
import android.view.View
import com.example.appcenter.utilities.OnSingleClickListener

class ChangeConfirmClickListener(
    private val onConfirm: () -> Unit,
    private val fragment: MapRoutePlannerFragment, private val dialog: Dialog
) : OnSingleClickListener() {
    override fun onSingleClick(v: View?) {
        // The callback runs before stopNotification and before the dismiss, so it runs while the
        // dialog is still showing.
        onConfirm.invoke()
        fragment.stopNotification()
        dialog.dismiss()
    }
}
