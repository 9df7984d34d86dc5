/*
 * Shows the weekly and yearly subscription offers and starts the purchase of the chosen one.
 * onCreate fetches prices, wires the click listeners, starts a looping shake on the upgrade button
 * and subscribes to the price and trial-period LiveData, which fill the price labels and the
 * computed yearly saving. Tapping a plan card sets selectedPlan and its highlight, and the upgrade
 * button then calls onYearPlan or onWeekPlan. A finished purchase stores the subscribed flag and
 * opens a success screen for request 5555. When that screen returns OK, this one closes, and it
 * goes back to the splash screen if it was launched from a notification.
 */
package com.almefen.gps.navigation.map.location.route.subscription

import android.app.Activity
import android.content.Intent
import android.graphics.Paint
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.core.content.ContextCompat
import com.example.appcenter.utilities.isOnline
import com.valrero.vision.subscription.ui.BaseSubscriptionActivity
import com.almefen.gps.navigation.map.location.route.R
import com.almefen.gps.navigation.map.location.route.SplashActivity
import com.almefen.gps.navigation.map.location.route.activity.WeekSubscriptionSuccessActivity
import com.almefen.gps.navigation.map.location.route.activity.YearSubscriptionSuccessActivity
import com.almefen.gps.navigation.map.location.route.adsmanager.AdsConstant
import com.almefen.gps.navigation.map.location.route.utils.NetworkManager
import com.almefen.gps.navigation.map.location.route.utils.SharedPrefs
import kotlinx.android.synthetic.main.activity_subscription.*
import org.jetbrains.anko.intentFor

class SubscriptionActivity : BaseSubscriptionActivity(), View.OnClickListener {
    override fun getContext(): Activity = this
    val strPlanYearly = "Yearly"
    val strPlanMonthly = "Monthly"
    /**
     * Must equal strPlanYearly or strPlanMonthly. onClick compares it only to strPlanYearly and
     * treats any other value as the weekly plan.
     */
    var selectedPlan = "Yearly"

    private fun buttonAnim() {
        val startAnimation: Animation =
            AnimationUtils.loadAnimation(this, R.anim.shake_to_15x)
        // Overrides the timing from the anim resource, so each 500 ms pass plays forward and then
        // in reverse, forever.
        startAnimation.duration = 500
        startAnimation.repeatCount = Animation.INFINITE
        startAnimation.fillAfter = false
        startAnimation.repeatMode = Animation.REVERSE
        btnUpgradeNow.startAnimation(startAnimation)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.activity_subscription)
        // fetchPrice runs before the observers are attached. LiveData still hands its latest value
        // to an observer when it becomes active, so prices that arrive earlier are still shown.
        fetchPrice()
        initData()
        buttonAnim()
        getSubscriptionPrice()


    }

    private fun getSubscriptionPrice() {

        liveDataPeriod.observe(this) { selectionPlanTv ->
            var lTemPeriod = selectionPlanTv["com.almefen.yearly"]!!
            if (lTemPeriod != "") {
                btnUpgradeNow.text = getTrial(lTemPeriod.toString())

            } else {
                btnUpgradeNow.text = resources.getString(R.string.start)
            }
        }
        liveDataPrice.observe(this){
            // mPrizeMonth holds the price of the weekly product. Both keys must be present,
            // because these !! calls sit outside the try.
            var mPrizeMonth = it["com.almefen.week"]!!
            var mPrizeYear = it["com.almefen.yearly"]!!
            Log.e(tag, "getSubscriptionPrice:mPrizeMonth " + mPrizeMonth.toString())
            Log.e(tag, "getSubscriptionPrice:mPrizeYear " + mPrizeYear.toString())
            tvInnerWeeklyPrice.text = "$mPrizeMonth" + " /" + resources.getString(R.string.week)
            // The weekly price also fills tvSavedValue, which initData draws struck through.
            tvSavedValue.text = "$mPrizeMonth"
            tvInnerPayYearly.text = resources.getString(R.string.pay_yearly) + " $mPrizeYear"


           try {
               var lYearNumber = mPrizeYear.toString().replace(Regex("[^0-9.]"), "")
               var lWeekNumber = mPrizeMonth.toString().replace(Regex("[^0-9.]"), "")
               Log.e(tag, "getSubscriptionPrice: lYearNumber $lYearNumber")
               Log.e(tag, "getSubscriptionPrice: lWeekNumber $lWeekNumber")
               if (lYearNumber.isNotEmpty()) {
                   // Saving of the yearly plan against 52 weekly payments
                   var lWeekPrize = lWeekNumber.toDouble() * 52 - lYearNumber.toDouble()
                   Log.e(tag, "getSubscriptionPrice: lWeekPrize $lWeekPrize")
                   var lYearPrizeBaseOfWeek = lWeekNumber.toDouble() * 52
                   Log.e(tag, "getSubscriptionPrice: lYearPrizeBaseOfWeek $lYearPrizeBaseOfWeek")
                   // Example with a weekly price of 1.99 and a yearly price of 19.99: 52 weeks
                   // cost 103.48, the saving is 83.49, and the discount is 80.68, shown as 80%
                   // because toInt truncates.
                   var lDiscount = 100 * (lWeekPrize / lYearPrizeBaseOfWeek)
                   Log.e(tag, "getSubscriptionPrice: lDiscount $lDiscount")
                   // The yearly price per week, 19.99 / 52 = 0.38. The next step swaps it into the
                   // store's formatted weekly string, so "$1.99" becomes "$0.38" and keeps the
                   // original currency symbol.
                   val lYear1WeekPrice = String.format("%.2f", lYearNumber.toDouble() / 52).toString()
                   var countedWeekPrice =
                       mPrizeMonth.replace(lWeekNumber.toString(), lYear1WeekPrice.toString(), false)
                   Log.e(tag, "getSubscriptionPrice: countedWeekPrice $countedWeekPrice")
                   tvInnerYearlyPrice.text =
                       countedWeekPrice + " /" + resources.getString(R.string.week)
                   tvSaveFiftyPercent.text =
                       resources.getString(R.string.save) + " " + lDiscount.toInt() + "%"
               }
           }catch (e:Exception){}
        }
    }



    /**
     * Splits a period string such as "P3D": it drops the first character, takes the middle as the
     * count ("3") and the last letter as the unit ("D"). "Y" and "M" choose the year and month
     * labels, and any other letter gets the day label, giving "3 " plus the day label.
     */
    private fun getTrial(trial: String): String {
        return try {

            var length = trial.length
            var lPeriod = trial.substring(1, length - 1)
            var lPeriodType = trial.substring(length - 1, length)
            Log.d(tag, "getTrial: $length $lPeriod - $lPeriodType")

            lPeriod + " " + when (lPeriodType.toString()) {
                "Y" -> resources.getString(R.string.year_free_trial)
                "M" -> resources.getString(R.string.month_free_trial)
                else -> resources.getString(R.string.day_free_trial)
            }
        } catch (e: Exception) {
            // A string shorter than two characters makes substring throw and lands here, which
            // returns the fixed three-day label.
            resources.getString(R.string.three_day_free_trial)
        }
    }


    private fun initData() {
        tvSavedValue.paintFlags = tvSavedValue.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG

        closeImg.setOnClickListener(this)

        rlYearly.setOnClickListener(this)
        rlMonthy.setOnClickListener(this)

        btnUpgradeNow.setOnClickListener(this)
        tvBottomTermsOfServices.setOnClickListener(this)
    }

    /**
     * Highlights the chosen card, resets the other card and sets the button label. For yearly it
     * reads the trial period again, and for weekly it always shows the start label.
     */
    private fun updateSelectPlan(plan_type: String) {
        selectedPlan = plan_type
        if (plan_type == strPlanYearly) {
            rlYearly.setBackgroundResource(R.drawable.bg_monthly_free_trial_blue)
            tvInnerYearlyHeader.setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimary))
            rlMonthy.setBackgroundResource(R.drawable.bg_monthly_free_trial)
            tvInnerMonthlyHeader.setTextColor(ContextCompat.getColor(mContext, R.color.black))
            liveDataPeriod.observe(this) { selectionPlanTv ->
                var lTemPeriod = selectionPlanTv["com.almefen.yearly"]!!
                if (lTemPeriod != "") {
                    btnUpgradeNow.text = getTrial(lTemPeriod.toString())

                } else {
                    btnUpgradeNow.text = resources.getString(R.string.start)
                }

            }
        } else {
            rlMonthy.setBackgroundResource(R.drawable.bg_monthly_free_trial_blue)
            tvInnerMonthlyHeader.setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimary))
            rlYearly.setBackgroundResource(R.drawable.bg_monthly_free_trial)
            tvInnerYearlyHeader.setTextColor(ContextCompat.getColor(mContext, R.color.black))
            btnUpgradeNow.text = resources.getString(R.string.start)
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 5555 is the request code onPurchases uses for both success screens. Their OK result is
        // passed on to this screen's caller before it closes.
        if (requestCode == 5555 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK)
            // Closes through onBackPressed, so the return route for a notification launch also
            // applies here.
            onBackPressed()
        }
    }

    override fun onClick(v: View?) {
        // Requires a non-null view. Every listener set in initData passes its own view.
        when (v!!.id) {
            R.id.rlYearly -> {
                updateSelectPlan(strPlanYearly)
            }

            R.id.rlMonthy -> {
                updateSelectPlan(strPlanMonthly)
            }


            R.id.btnUpgradeNow -> {
                // Any value other than the yearly plan buys the weekly product.
                if (selectedPlan == strPlanYearly) {
                    onYearPlan()
                } else {
                    onWeekPlan()
                }
            }

            R.id.closeImg -> {
                onBackPressed()
            }
            R.id.tvBottomTermsOfServices -> {
                // Opens the policy page in an external viewer only when online. Otherwise it shows
                // the network error dialog.
                if (isOnline(this)) {
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://vendor.example/voice-gps-privacy-policy")
                        )
                    )
                    overridePendingTransition(
                        android.R.anim.fade_in,
                        android.R.anim.fade_out
                    )
                } else {
                    NetworkManager.internetErrorDialog(this)
                }
            }
        }
    }

    override fun onBackPressed() {
        // When launched with the notification extra, backing out starts SplashActivity, and
        // finishAffinity finishes this activity and those below it in the task.
        if (intent.hasExtra("SubscriptionActivityFromNotification")) {
            startActivity(intentFor<SplashActivity>())
            finishAffinity()
            overridePendingTransition(
                android.R.anim.fade_in,
                android.R.anim.fade_out
            )
        } else {
            super.onBackPressed()

        }

    }

    override fun onPurchases(orderId: String, productId: String) {
        // Only the two known product ids are handled, and any other id returns with nothing saved.
        // Both paths store is_subscribe as true before opening their success screen.
        when (productId) {
            "com.almefen.yearly" -> {
                SharedPrefs.savePref(mContext, "is_subscribe", true)
                var intent: Intent

                // Passes the notification extra on to the success screen.
                if (this.intent.hasExtra("SubscriptionActivityFromNotification")) {
                    intent = intentFor<YearSubscriptionSuccessActivity>(
                        "SubscriptionActivityFromNotification" to true
                    )
                } else {
                    intent = intentFor<YearSubscriptionSuccessActivity>()
                }
                startActivityForResult(intent, 5555)
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
            }
            "com.almefen.week" -> {
                SharedPrefs.savePref(mContext, "is_subscribe", true)
                var intent: Intent

                if (this.intent.hasExtra("SubscriptionActivityFromNotification")) {
                    intent = intentFor<WeekSubscriptionSuccessActivity>("SubscriptionActivityFromNotification" to true)
                } else {
                    intent = intentFor<WeekSubscriptionSuccessActivity>()
                }
                startActivityForResult(intent, 5555)
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
            }
            else -> return
        }

    }


    override fun onResume() {
        super.onResume()
        // Also set in onPause, so the flag is true both when this screen is shown and when it is
        // left.
        AdsConstant.isInternalCall = true
    }

    override fun onPause() {
        super.onPause()
        AdsConstant.isInternalCall = true
    }
}
