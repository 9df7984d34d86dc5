/*
 * Decides whether to show a rating prompt and which target it opens, then shows it as a dialog
 * fragment. init stores the configuration in Conf.ins, appends Facebook and Twitter networks to
 * Networks.AVAILABLE and registers an open count. showIfTriggered then checks the enabled flag and
 * Triggers before showRatingDialog asks getSocialNetwork for a target. Preferences supply the
 * stored rating and the set of network keys already shown, so a network listed there is passed
 * over.
 */
package com.almefen.gps.navigation.map.location.route.measurement.ratemeplease

import android.content.Context
import android.util.Log
import androidx.fragment.app.FragmentActivity
import com.mcxiaoke.koi.KoiConfig
import com.mcxiaoke.koi.threadName
import com.almefen.gps.navigation.map.location.route.measurement.ratemeplease.abs.AbsSocialNetwork
import com.almefen.gps.navigation.map.location.route.measurement.ratemeplease.java_interfaces.OnReactionInterface
import com.almefen.gps.navigation.map.location.route.measurement.ratemeplease.triggers.OpenCountTrigger
import com.almefen.gps.navigation.map.location.route.measurement.ratemeplease.utils.getAppPreferences
import com.almefen.gps.navigation.map.location.route.measurement.ratemeplease.utils.getSet
import com.almefen.gps.navigation.map.location.route.measurement.ratemeplease.utils.isPackageExists

class RateMePlsKotlin {

    private fun showRatingDialog(activity: FragmentActivity) {

        // The transaction gets a removal and a back stack entry; when a network is found it is
        // committed by the dialog's show call.
        val fm = activity.supportFragmentManager
        val ft = fm.beginTransaction()
        val prev = fm.findFragmentByTag("dialog")

        val sn = getSocialNetwork(activity)

        if (sn != null) {

            if (prev != null) ft.remove(prev)
            ft.addToBackStack(null)
            sn.dialog.show(ft, "dialog")
            // Triggers are updated only after show, with the chosen network, so the null branch
            // below leaves them as they were.
            Triggers.addShownDialog(activity, sn)
            Triggers.clearCounts(activity)

        } else {
            if (prev != null) ft.remove(prev)
            ft.addToBackStack(null)

        }
    }

    private fun runIfTriggered(context: Context,
                               function: () -> Unit
    ) {
        if (Triggers.isTriggered(context)) function()

    }

    fun getSocialNetwork(context: Context): AbsSocialNetwork? {

        val shownSet = getSet(getAppPreferences(context), KEY_TRIGGER_SHOWN_SET)
        val rating = getAppPreferences(context).getFloat(KEY_RATING, -1f)
        // The comparison is strict: with a threshold of 3.0, a rating of 3.0 gives false, every
        // network is passed over and the method returns null.
        val overThresh = rating > Conf.ins.ratingThreshold

        // no rating stored yet: fall back to the Play Store
        if (rating == -1f) return Networks.PlayStoreNetwork()

        // Returns the first entry, in the order init appended them, whose app is installed and
        // whose key is not in the shown set.
        for (network in Networks.AVAILABLE) {
            if (context.isPackageExists(network.packageName) &&
                !shownSet.contains(network.key) && overThresh) {

                return network
            }
        }
        return null
    }

    companion object {
        /**
         * Held in the companion, so it is shared by every instance and replaced by each init call.
         */
        var parentInterface: OnReactionInterface? = null
    }

    fun init(context: Context, conf: Conf, ori: OnReactionInterface) {
        parentInterface = ori
        // PUBLIC CONFIG
        Conf.ins = conf

        // Each init call appends again, and a set facebookPageId with any of the other three
        // Facebook fields null throws a NullPointerException at the !!.
        when {
            Conf.ins.facebookPageId != null -> Networks.AVAILABLE.add(Networks.FacebookNetwork(
                FacebookDialogFragment(
                    Conf.ins.facebookPageId!!,
                    Conf.ins.facebookMessageText!!,
                    Conf.ins.facebookShareDescription!!,
                    Conf.ins.facebookPageName!!
                )
            ))
        }
        when {
            // The same holds for Twitter: a set twitterPageId needs twitterHashTag and
            // twitterTweetMessage to be non-null.
            Conf.ins.twitterPageId != null -> Networks.AVAILABLE.add(Networks.TwitterNetwork(
                TwitterDialogFragment(
                    Conf.ins.twitterPageId!!,
                    Conf.ins.twitterHashTag!!,
                    Conf.ins.twitterTweetMessage!!
                )
            ))

        }

        OpenCountTrigger.add(context)

    }

    fun showIfTriggered(activity: FragmentActivity) {
        if (!Conf.ins.isEnabled) {
            // The warning is written only when the Koi log level is WARN or lower, and either way
            // no dialog is shown.
            if (KoiConfig.logLevel <= Log.WARN) {
                Log.w(activity.javaClass.simpleName,
                    RateMePlsKotlin::class.java.simpleName
                        .plus(" is DISABLED.")
                        .plus(" [T:" + threadName() +"]"))
            }
            return
        }
        runIfTriggered(activity) {
            showRatingDialog(
                activity
            )
        }
    }



}
