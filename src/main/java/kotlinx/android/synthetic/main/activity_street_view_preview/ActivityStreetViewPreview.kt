/* The views of layout activity_street_view_preview that StreetViewPreviewActivity reads by id. */
package kotlinx.android.synthetic.main.activity_street_view_preview

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.almefen.gps.navigation.map.location.route.R
import com.google.android.material.floatingactionbutton.FloatingActionButton

/**
 * Each read reruns findViewById on the activity's content view and casts the result to the
 * declared type, with no caching.
 */
val Activity.cl_gift_icon: ConstraintLayout get() = findViewById(R.id.cl_gift_icon)
val Activity.ivBack: ImageView get() = findViewById(R.id.ivBack)
val Activity.tvTitle: TextView get() = findViewById(R.id.tvTitle)
/**
 * The view under this id must be a Material FloatingActionButton or a subclass, or the read throws
 * ClassCastException.
 */
val Activity.fab: FloatingActionButton get() = findViewById(R.id.fab)
