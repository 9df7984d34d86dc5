/* The views of layout activity_speedometer_new that SpeedoMeterActivityNew reads by id. */
package kotlinx.android.synthetic.main.activity_speedometer_new

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.almefen.gps.navigation.map.location.route.R
import com.google.android.material.tabs.TabLayout

/**
 * This has the same name and lookup as tabLayout in activity_search_std's package; the calling
 * screen's layout decides which view answers.
 */
val Activity.tabLayout: TabLayout get() = findViewById(R.id.tabLayout)
/**
 * This is cast to the androidx ViewPager; a ViewPager2 or framework view under this id would make
 * the read throw ClassCastException.
 */
val Activity.speedometer_viewpager: ViewPager get() = findViewById(R.id.speedometer_viewpager)
val Activity.ivBack: ImageView get() = findViewById(R.id.ivBack)
val Activity.ivHistory: ImageView get() = findViewById(R.id.ivHistory)
val Activity.ivSettings: ImageView get() = findViewById(R.id.ivSettings)
val Activity.tvTitle: TextView get() = findViewById(R.id.tvTitle)
