/*
 * Dismisses only the dialog it was built with when clicked; nothing is saved or changed here.
 */
package com.almefen.gps.navigation.map.location.route.routeplanner

import android.app.Dialog
import android.view.View
import com.example.appcenter.utilities.OnSingleClickListener

class ChangeRouteNameCancelListener(
    private val dialog: Dialog
) : OnSingleClickListener() {
    override fun onSingleClick(v: View?) {
        dialog.dismiss()
    }
}
