/*
 * Dismisses the Dialog given at construction on click; that dialog is also exposed as a public
 * property.
 */
package com.almefen.gps.navigation.map.location.route.routeplanner

import android.app.Dialog
import android.view.View

import com.example.appcenter.utilities.OnSingleClickListener

class DeleteDeleteClickListener(val dialog: Dialog):OnSingleClickListener() {
    override fun onSingleClick(v: View?) {
        dialog.dismiss()
    }
}
