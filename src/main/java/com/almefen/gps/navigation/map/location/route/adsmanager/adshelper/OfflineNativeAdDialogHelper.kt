/*
 * Shows a dialog with the headline of the stored native ad and an OK button, and runs a callback
 * once the dialog is dismissed. display creates the fragment, stores the callback and shows the
 * fragment under the tag OfflineNativeAdDialog.
 */
package com.almefen.gps.navigation.map.location.route.adsmanager.adshelper

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/**
 * The native ad (OfflineNativeAdvancedHelper.unNativeAd) shown full screen between two steps;
 * closing it runs the caller's next step.
 */
class OfflineNativeAdDialogHelper : DialogFragment() {

    private var onClose: () -> Unit = {}

    /**
     * When no ad is stored, the headline is null and the dialog shows only its button.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = AlertDialog.Builder(requireContext())
        .setMessage(OfflineNativeAdvancedHelper.unNativeAd?.headline)
        .setPositiveButton(android.R.string.ok, null)
        .create()

    /**
     * onDismiss runs whether the dialog closes through OK or is cancelled, so the callback follows
     * every way out.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onClose()
    }

    companion object {
        fun display(fragmentManager: FragmentManager, onClose: () -> Unit) =
            OfflineNativeAdDialogHelper().also { it.onClose = onClose }.show(fragmentManager, "OfflineNativeAdDialog")
    }
}
