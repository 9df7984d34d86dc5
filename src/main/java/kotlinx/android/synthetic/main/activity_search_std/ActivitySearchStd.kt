/* The views of layout activity_search_std that SearchSTDActivity reads by id. */
package kotlinx.android.synthetic.main.activity_search_std

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.almefen.gps.navigation.map.location.route.R
import com.google.android.material.tabs.TabLayout
import com.hbb20.CountryCodePicker

/**
 * stdCCP is cast to the com.hbb20 CountryCodePicker; another class under this id makes the read
 * throw ClassCastException.
 */
val Activity.stdCCP: CountryCodePicker get() = findViewById(R.id.stdCCP)
val Activity.ivBack: ImageView get() = findViewById(R.id.ivBack)
val Activity.ivCountry: ImageView get() = findViewById(R.id.ivCountry)
/**
 * tabLayout and tvTitle share names with other packages' getters; each looks up in the calling
 * activity's own layout.
 */
val Activity.tabLayout: TabLayout get() = findViewById(R.id.tabLayout)
val Activity.viewPager: ViewPager get() = findViewById(R.id.viewPager)
val Activity.tvTitle: TextView get() = findViewById(R.id.tvTitle)
