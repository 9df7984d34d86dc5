/*
 * Shows the account screen: the user's picture and name, a spinner while the account data loads,
 * and then a stats panel. The panel holds measurement counts and the subscription or trial state
 * with days left. onCreate runs setUserInfo, which shows the spinner and asks FamUser for data.
 * The callback sets the subtitle and swaps the spinner for statistics built from UserStats. The
 * progress, stats and premium ad views share one area, and each show method hides the others
 * first. Screen events go to analytics under the Account Screen category.
 */
package com.almefen.gps.navigation.map.location.route.measurement.views.activities

import android.animation.Animator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.UiThread
import androidx.core.content.ContextCompat

import com.github.rahatarmanahmed.cpv.CircularProgressView
import com.squareup.picasso.Picasso
import com.almefen.gps.navigation.map.location.route.R
import com.almefen.gps.navigation.map.location.route.measurement.analytics.GAnalytics
import com.almefen.gps.navigation.map.location.route.measurement.db.realm.cache_models.RlFamUserModel
import com.almefen.gps.navigation.map.location.route.measurement.fam_user.FamUser
import com.almefen.gps.navigation.map.location.route.measurement.farmis_api.User
import com.almefen.gps.navigation.map.location.route.measurement.stats.UserStats
import com.almefen.gps.navigation.map.location.route.measurement.stats.UserStatsModel
import com.almefen.gps.navigation.map.location.route.measurement.views.components.AccountStatsItemView
import com.almefen.gps.navigation.map.location.route.measurement.views.components.AccountStatsView
import com.almefen.gps.navigation.map.location.route.measurement.views.components.PremiumAdView
import com.almefen.gps.navigation.map.location.route.measurement.views.components.account_button.AccountPictureView

import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

open class ActivityAccount : ActivityBase() {
    /**
     * Counts whole days from now until the date, truncated toward zero. A date 36 hours ahead
     * gives 1. One 10 hours ahead, or up to a day past, gives 0, shown as "<1". A date 48 hours
     * past gives -2.
     */
    private fun getDateDiff(date: Date): String {
        val daysDate = TimeUnit.MILLISECONDS.toDays(date.time - Calendar.getInstance().timeInMillis)
        return if (daysDate == 0L) {
            "<1 ${getString(R.string.days)}."
        } else {
            "$daysDate ${getString(R.string.days)}."
        }
    }

    /**
     * Hides the ad and stats at once but fades the spinner over 50 ms. The spinner is set to GONE
     * only when the fade ends, so the fade stays visible.
     */
    @SuppressLint("WrongConstant")
    private fun hideProgressView() {
        findViewById<PremiumAdView>(R.id.premiumAdView).visibility = View.GONE
        findViewById<AccountStatsView>(R.id.accountStatsView).visibility = View.GONE
        findViewById<CircularProgressView>(R.id.progressView).animate().alpha(0F).setDuration(50L)
            .setListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator?) {

                }

                override fun onAnimationEnd(animation: Animator?) {
                    findViewById<View>(R.id.progressView).visibility = View.GONE
                }

                override fun onAnimationCancel(animation: Animator?) {

                }

                override fun onAnimationStart(animation: Animator?) {

                }

            }).start()

    }


    /**
     * Sets the subtitle from the model, then shows stats for any famUser, including null.
     */
    private fun updateFamUserInfo(famUser: RlFamUserModel?) {
        findViewById<TextView>(R.id.secondaryTextView).text = RlFamUserModel.getTypeString(famUser)

        famUser?.type


            showUserStatistics(UserStats.getUserStats())


    }

    /**
     * Every event from this screen goes through this tracker, tagged with TAG.
     */
    val analytics: GAnalytics = GAnalytics(TAG)

    /**
     * The spinner goes up before the asynchronous FamUser request; its callback later replaces the
     * spinner with statistics. The picture uses a transparent colour both while loading and on
     * error.
     */
    private fun setUserInfo() {
        showProgressView()
        Picasso.get().load(User.ins.getPictureUrl(this)).error(R.color.white_transparent_2)
            .placeholder(R.color.white_transparent_2)
            .into(findViewById<AccountPictureView>(R.id.accountPicureView).imageView)
        findViewById<TextView>(R.id.personNameTextView).text = User.ins.getName(this)


        FamUser.getData({ famUser ->
            updateFamUserInfo(famUser)
        }, true)
    }

    /**
     * Starts from alpha 0 and restarts the spinner's animation before fading in, so a reused
     * spinner does not pop in mid-cycle.
     */
    @SuppressLint("WrongConstant")
    private fun showProgressView() {
        findViewById<PremiumAdView>(R.id.premiumAdView).visibility = View.GONE
        findViewById<AccountStatsView>(R.id.accountStatsView).visibility = View.GONE

        findViewById<CircularProgressView>(R.id.progressView).alpha = 0F
        findViewById<CircularProgressView>(R.id.progressView).visibility = View.VISIBLE
        findViewById<CircularProgressView>(R.id.progressView).resetAnimation()
        findViewById<CircularProgressView>(R.id.progressView).animate().alpha(1F).start()
    }

    // Converts a timestamp in seconds to a Date
    private fun toDate(timestamp: Long): Date {
        // Multiplying by 1000 turns seconds into milliseconds; 86400 becomes 86,400,000, one day
        // after the epoch.
        val date = Date()
        date.time = timestamp * 1000L
        return date
    }

    /**
     * Rebuilds the stats panel: first a category of measurement counts, then a subscription
     * category with payment state and days left.
     */
    @UiThread
    @SuppressLint("WrongConstant")
    fun showUserStatistics(stats: UserStatsModel) {
        // Hiding also sets the stats view to GONE, so the lines that make it visible must come
        // after this call.
        hideProgressView()
        findViewById<AccountStatsView>(R.id.accountStatsView).alpha = 0F
        findViewById<AccountStatsView>(R.id.accountStatsView).visibility = View.VISIBLE
        findViewById<AccountStatsView>(R.id.accountStatsView).animate().alpha(1F).start()

        // Clears the old rows so repeated calls do not stack duplicate items.
        findViewById<AccountStatsView>(R.id.accountStatsView).removeAllViews()
        findViewById<AccountStatsView>(R.id.accountStatsView)
            .addCategory(getString(R.string.my_measurements))
            .addItem(
                AccountStatsItemView.Builder.init(this)
                    .setText("${getString(R.string.areas)}: ${stats.fieldCount}")
                    .setIcon(ContextCompat.getDrawable(this, R.drawable.area))
                    .build()
            )
            .addItem(
                AccountStatsItemView.Builder.init(this)
                    .setText("${getString(R.string.distances)}: ${stats.distanceCount}")
                    .setIcon(ContextCompat.getDrawable(this, R.drawable.distance))
                    .build()
            )
            .addItem(
                AccountStatsItemView.Builder.init(this)
                    .setText("${getString(R.string.pois)}: ${stats.poiCount}")
                    .setIcon(ContextCompat.getDrawable(this, R.drawable.poi_36))
                    .build()
            )
        val subscriptionState = stats.userModel?.validSubscribtion?.state
        //subscription
        var type = ""
        var endDate: String? = null

            // With a valid subscription, state 0 shows pending, 1 shows received and any other
            // value leaves the payment text blank. The days left come from expiresAt in seconds.
            if (stats.userModel?.validSubscribtion != null) {

                when (subscriptionState) {
                    0 -> {
                        type = getString(R.string.pending)
                    }
                    1 -> {
                        type = getString(R.string.received)
                    }
                    else -> {
                        type = ""
                    }
                }

                endDate = getDateDiff(toDate(stats.userModel!!.validSubscribtion!!.expiresAt))
            } else {

                // Without a subscription the user counts as on trial, with days left taken from
                // trailExpiresAt.
                type = getString(R.string.trial)

                if (stats.userModel != null) {
                    val toDate = toDate(stats.userModel!!.trailExpiresAt)
                    if (toDate != null) {
                        endDate = getDateDiff(toDate)
                    }
                }

                // With no userModel there is no end date, so this throws and the subscription rows
                // below are never added.
                if(endDate==null){
                    throw NullPointerException()
                }
            }



        // Added after the measurement rows, so this category always appears below them.
        findViewById<AccountStatsView>(R.id.accountStatsView)
            .addCategory(getString(R.string.my_subscription))
            .addItem(
                AccountStatsItemView.Builder.init(this)
                    .setText("${getString(R.string.payment)}: ${type}")
                    .setIcon(ContextCompat.getDrawable(this, R.drawable.card_24))
                    .build()
            )
            .addItem(
                AccountStatsItemView.Builder.init(this)
                    .setText("${getString(R.string.expires_in)}: $endDate")
                    .setIcon(ContextCompat.getDrawable(this, R.drawable.update_24))
                    .build()
            )


    }

    override fun onBillingError(errorCode: Int, error: Throwable?) {
        listOf(0, 1).contains(errorCode)
    }

    fun onBillingInitialized() {

    }

    override fun onPurchaseHistoryRestored() {

    }


    /**
     * This handler and the three below only send an analytics event under the Account Screen
     * category.
     */
    fun onBoughtPremium() {
        analytics.sendEvent("Account Screen", "Bought Premium")
    }

    fun onClickBuyPremium() {
        analytics.sendEvent("Account Screen", "Click Buy Premium")
    }

    fun onActionLogout() {
        analytics.sendEvent("Account Screen", "Logged Out")
    }

    fun onShowPremiumAd() {
        analytics.sendEvent("Account Screen", "Show Premium")
    }

    /**
     * Logs the show event, then hides the spinner, which also sets the ad to GONE. Only after that
     * is the ad faded back in. The positive button only logs a buy click; the negative one does
     * nothing.
     */
    @SuppressLint("WrongConstant")
    fun showPremiumAd() {
        onShowPremiumAd()
        hideProgressView()
        findViewById<PremiumAdView>(R.id.premiumAdView).alpha = 0F
        findViewById<PremiumAdView>(R.id.premiumAdView).visibility = View.VISIBLE
        findViewById<PremiumAdView>(R.id.premiumAdView).animate().alpha(1F).start()

        findViewById<PremiumAdView>(R.id.premiumAdView).listener =
            object : PremiumAdView.OnButtonClickListener {
                override fun onNegative() {

                }

                override fun onPositive() {
                    onClickBuyPremium()
                }
            }
    }

    /**
     * TAG names the analytics tracker.
     */
    companion object {
        const val EXTRA_IS_LOGOUT = "logout_action_done"
        const val TAG = "TAG"
        /**
         * Opens the screen for a result, delivered to the caller under requestCode.
         */
        fun start(activity: Activity, requestCode: Int) {
            activity.startActivityForResult(
                Intent(
                    activity,
                    ActivityAccount::class.java
                ), requestCode
            )
        }

        fun start(context: Context) {
            context.startActivity(Intent(context, ActivityAccount::class.java))
        }
    }

    /**
     * The layout must be set before any findViewById. The back button finishes the screen, and
     * setUserInfo starts the data load last.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_account)
        onOpen()
        findViewById<PremiumAdView>(R.id.premiumAdView).hideSkipButton()
        findViewById<ImageView>(R.id.backButton).setOnClickListener {
            finish()
        }

        findViewById<TextView>(R.id.logoutButton).setOnClickListener {

        }

        setUserInfo()

    }

    fun onOpen() {
        analytics.sendEvent("Account Screen", "Open")
    }
}
