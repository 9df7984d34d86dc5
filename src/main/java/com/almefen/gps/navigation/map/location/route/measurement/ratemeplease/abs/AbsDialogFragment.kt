/*
 * Base dialog fragment that inflates a shared frame layout, drops the title bar and lets
 * subclasses swap the view shown inside it.
 */
package com.almefen.gps.navigation.map.location.route.measurement.ratemeplease.abs

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import androidx.fragment.app.DialogFragment
import com.almefen.gps.navigation.map.location.route.R

open class AbsDialogFragment : DialogFragment() {

    var isDismissible: Boolean = false
    lateinit var contentLayout: FrameLayout

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        val v = inflater.inflate(R.layout.rateme_dialog_base, container, false)

        // This is requested here because window features must be set before the dialog's content
        // is added.
        dialog.window.requestFeature(Window.FEATURE_NO_TITLE)

        contentLayout = v.findViewById(R.id.contentLayout)

        return v
    }

    override fun onDismiss(dialog: DialogInterface?) {
        super.onDismiss(dialog)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // isDismissible is read only at this point, so it must be set before the view is created.
        dialog.setCanceledOnTouchOutside(isDismissible)
    }

    /**
     * This works only after onCreateView has set contentLayout, and earlier calls throw.
     */
    open fun setCurrentContent(view: View) {
        contentLayout.removeAllViews()
        contentLayout.addView(view)
    }


}
