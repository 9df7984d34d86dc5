/*
 * Dialog fragment that invites the user to log in. In the pro flavour, its title and description
 * are replaced with cloud-sync text. The companion factories attach a listener. onViewCreated
 * reports the display to that listener and wires the two buttons. Login opens the welcome
 * activity, notifies the listener and closes the dialog. Skip only closes it.
 */
package com.almefen.gps.navigation.map.location.route.measurement.dialogs

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.mcxiaoke.koi.ext.onClick
import com.almefen.gps.navigation.map.location.route.R
import com.almefen.gps.navigation.map.location.route.measurement.BuildFlavor
import com.almefen.gps.navigation.map.location.route.measurement.views.activities.ActivityFamWelcome

open class LoginSuggestionDialog : DialogFragment() {
    companion object {
        const val ANALYTICS_CAT = "ANALYTICS_CAT"
        const val TAG = "TAG"

        /**
         * Builds the fragment and sets its listener but does not show it. The caller has to show
         * the returned dialog.
         */
        fun showDialog(context: Activity, listener: LoginSuggestionListener?): LoginSuggestionDialog {
            val af = LoginSuggestionDialog()
            af.listener = listener
            return af
        }

        /**
         * Shows the fragment through the manager under TAG. The listener defaults to null, and
         * onShow and onOpenLogin calls are skipped while it is null.
         */
        fun showDialog(manager: FragmentManager, listener: LoginSuggestionListener? = null): LoginSuggestionDialog {
            val af = LoginSuggestionDialog()
            af.show(manager, TAG)
            af.listener = listener
            return af
        }
    }

    var listener: LoginSuggestionListener? = null

    interface LoginSuggestionListener {
        fun onShow()
        fun onOpenLogin()
    }

    /**
     * The welcome activity is started before the listener is told and before the dialog is
     * dismissed. The view parameter is there so the method fits the onClick reference.
     */
    private fun onLoginClicked(view: View) {
        ActivityFamWelcome.startActivity(activity)
        listener?.onOpenLogin()
        this.dismiss()
    }

    private fun onSkipClicked(view: View) {
        this.dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The !! throws if the dialog has no window. requestFeature has to run before the content
        // view is attached.
        val window = dialog.window!!
        window.requestFeature(Window.FEATURE_NO_TITLE)
        val view = inflater!!.inflate(R.layout.login_dialog_view, container, false)!!
        // Only the pro flavour replaces the title and description. Other flavours keep the texts
        // from login_dialog_view.
        if (BuildFlavor.isFlavorPro) {
            view.findViewById<TextView>(R.id.loginDialogTitle).apply {
                setText(R.string.cloud_sync)
            }
            view.findViewById<TextView>(R.id.loginDialogDescription).apply {
                setText(R.string.sync_catchphrase)
            }
        }
        return view
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // onShow fires each time the view is created, which includes when the view is recreated.
        listener?.onShow()
        // this.view is the view returned by onCreateView, so both buttons must exist in
        // login_dialog_view.
        this.view.findViewById<TextView>(R.id.loginActionButton).onClick(::onLoginClicked)
        this.view.findViewById<TextView>(R.id.loginSkipButton).onClick(::onSkipClicked)
    }
}
