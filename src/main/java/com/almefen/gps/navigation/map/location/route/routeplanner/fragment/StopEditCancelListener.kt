/*
 * Click handler that only dismisses the dialog it was given, without touching route data or any
 * fragment state.
 */
package com.almefen.gps.navigation.map.location.route.routeplanner.fragment

import android.app.Dialog
import android.view.View
import com.example.appcenter.utilities.OnSingleClickListener

class StopEditCancelListener(private val dialog: Dialog) : OnSingleClickListener() {
    override fun onSingleClick(v: View?) {
        dialog.dismiss()
    }
}
