/*
 * Dismisses the dialog passed in at construction when its click fires, with no other side effect.
 */
package com.almefen.gps.navigation.map.location.route.routeplanner

import android.app.Dialog
import android.view.View
import com.example.appcenter.utilities.OnSingleClickListener

class ChangeConfirmCancelListener(
    private val dialog: Dialog
) : OnSingleClickListener() {
    override fun onSingleClick(v: View?) {
        dialog.dismiss()
    }
}
