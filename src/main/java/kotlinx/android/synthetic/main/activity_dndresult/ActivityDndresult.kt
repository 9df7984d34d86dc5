/* The views of layout activity_dndresult that DNDResultActivity reads by id. */
package kotlinx.android.synthetic.main.activity_dndresult

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.almefen.gps.navigation.map.location.route.R

/**
 * Each read calls findViewById again on the activity's current content view, so nothing is cached
 * and the result depends on which layout was set.
 */
val Activity.tvTitle: TextView get() = findViewById(R.id.tvTitle)
val Activity.ivBack: ImageView get() = findViewById(R.id.ivBack)
val Activity.txt_mobile: TextView get() = findViewById(R.id.txt_mobile)
/**
 * The declared type is only a cast: if the view under this id is not a ConstraintLayout, the read
 * throws ClassCastException.
 */
val Activity.cl_gift_icon: ConstraintLayout get() = findViewById(R.id.cl_gift_icon)
val Activity.txt_area: TextView get() = findViewById(R.id.txt_area)
val Activity.txt_dnd_service: TextView get() = findViewById(R.id.txt_dnd_service)
val Activity.txt_status: TextView get() = findViewById(R.id.txt_status)
val Activity.txt_network_type: TextView get() = findViewById(R.id.txt_network_type)
val Activity.txt_supplier: TextView get() = findViewById(R.id.txt_supplier)
