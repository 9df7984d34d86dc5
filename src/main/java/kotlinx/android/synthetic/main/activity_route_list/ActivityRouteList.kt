/* The views of layout activity_route_list that RouteListActivity reads by id. */
package kotlinx.android.synthetic.main.activity_route_list

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.almefen.gps.navigation.map.location.route.R

/**
 * Each getter here reruns findViewById on every read; no view is cached.
 */
val Activity.btnAddNewRoute: Button get() = findViewById(R.id.btnAddNewRoute)
val Activity.ivPlusAddRoute: ImageView get() = findViewById(R.id.ivPlusAddRoute)
val Activity.tvRouteName: TextView get() = findViewById(R.id.tvRouteName)
/**
 * This has the same id as cl_gift_icon in activity_dndresult's package, but it is typed View here
 * and ConstraintLayout there; the declared type is only the cast applied.
 */
val Activity.cl_gift_icon: View get() = findViewById(R.id.cl_gift_icon)
val Activity.rvRoutePlanList: RecyclerView get() = findViewById(R.id.rvRoutePlanList)
val Activity.clNoDataFound: View get() = findViewById(R.id.clNoDataFound)
val Activity.ivBack: ImageView get() = findViewById(R.id.ivBack)
val Activity.tvTitle: TextView get() = findViewById(R.id.tvTitle)
/**
 * Typed View, so methods of the view's own class need an extra cast at the caller.
 */
val Activity.mAdView: View get() = findViewById(R.id.mAdView)
