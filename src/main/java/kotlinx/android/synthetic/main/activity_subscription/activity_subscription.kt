/*
 * The views of layout activity_subscription that the code reads, as the removed kotlin-android-extensions plugin made them:
 * one extension property per id, looked up in the activity.
 */
package kotlinx.android.synthetic.main.activity_subscription

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.almefen.gps.navigation.map.location.route.R

val Activity.btnUpgradeNow: Button get() = findViewById(R.id.btnUpgradeNow)
val Activity.tvInnerWeeklyPrice: TextView get() = findViewById(R.id.tvInnerWeeklyPrice)
val Activity.tvSavedValue: TextView get() = findViewById(R.id.tvSavedValue)
val Activity.tvInnerPayYearly: TextView get() = findViewById(R.id.tvInnerPayYearly)
val Activity.tvInnerYearlyPrice: TextView get() = findViewById(R.id.tvInnerYearlyPrice)
val Activity.tvSaveFiftyPercent: TextView get() = findViewById(R.id.tvSaveFiftyPercent)
val Activity.closeImg: ImageView get() = findViewById(R.id.closeImg)
val Activity.rlYearly: View get() = findViewById(R.id.rlYearly)
val Activity.rlMonthy: View get() = findViewById(R.id.rlMonthy)
val Activity.tvBottomTermsOfServices: TextView get() = findViewById(R.id.tvBottomTermsOfServices)
val Activity.tvInnerYearlyHeader: TextView get() = findViewById(R.id.tvInnerYearlyHeader)
val Activity.tvInnerMonthlyHeader: TextView get() = findViewById(R.id.tvInnerMonthlyHeader)
