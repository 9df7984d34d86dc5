/*
 * Base dialog fragment that puts subclass content inside a shared frame with a coloured header and
 * title. Subclasses provide only the body, through onCreateContent. onCreateView inflates the
 * frame, removes the system title bar, fills in the header from the constructor arguments, and
 * adds the body to the content container.
 */
package com.almefen.gps.navigation.map.location.route.measurement.dialogs

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.almefen.gps.navigation.map.location.route.R

/**
 * title and headerColor exist only as constructor arguments, not in a Fragment arguments bundle.
 */
@SuppressLint("ValidFragment")
abstract class AbsFamDialog(val title: String, val headerColor: Int) : DialogFragment() {
    public abstract fun onCreateContent(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View?

    override fun onCreateView(inflater: LayoutInflater?,
                              container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater!!.inflate(R.layout.fam_dialog, container, false)
        // The system title bar is turned off so the layout's own header acts as the title. The
        // feature must be requested before the dialog's content is set.
        dialog.window.requestFeature(Window.FEATURE_NO_TITLE)
        val header = rootView.findViewById(R.id.dialogHeader) as RelativeLayout
        val title = rootView.findViewById(R.id.dialogTitle) as TextView
        title.text = this.title
        header.setBackgroundColor(this.headerColor)
        val contentLayout = rootView.findViewById(R.id.contentLayout) as FrameLayout
        // The subclass body is built after the header is filled in and goes into contentLayout.
        // The same container and saved state are passed through to onCreateContent.
        contentLayout.addView(onCreateContent(inflater, container, savedInstanceState))
        return rootView
    }
}
