/* The views of layout activity_search_number that SearchNumberActivity reads by id. */
package kotlinx.android.synthetic.main.activity_search_number

import android.app.Activity
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.almefen.gps.navigation.map.location.route.R
import com.hbb20.CountryCodePicker

/**
 * CountryCodePicker is the com.hbb20 library's view; the layout view under this id must be that
 * class, or the read throws ClassCastException.
 */
val Activity.searchNumberCCP: CountryCodePicker get() = findViewById(R.id.searchNumberCCP)
val Activity.search_bar: EditText get() = findViewById(R.id.search_bar)
val Activity.mnt_ll_main: LinearLayout get() = findViewById(R.id.mnt_ll_main)
val Activity.tvTitle: TextView get() = findViewById(R.id.tvTitle)
val Activity.ivBack: ImageView get() = findViewById(R.id.ivBack)
val Activity.ivCountry: ImageView get() = findViewById(R.id.ivCountry)
/**
 * This is read as a Button, so the view under this id must be a Button or a subclass of it.
 */
val Activity.ly_search: Button get() = findViewById(R.id.ly_search)
val Activity.ic_flag: ImageView get() = findViewById(R.id.ic_flag)
