/* The views of layout activity_pick_location that PickLocationActivity reads by id. */
package kotlinx.android.synthetic.main.activity_pick_location

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import com.almefen.gps.navigation.map.location.route.R

/**
 * This is the androidx.appcompat SearchView; a framework android.widget.SearchView under this id
 * would make the read throw ClassCastException.
 */
val Activity.searchView: SearchView get() = findViewById(R.id.searchView)
val Activity.ivSearch: ImageView get() = findViewById(R.id.ivSearch)
val Activity.ivSpeak: ImageView get() = findViewById(R.id.ivSpeak)
/**
 * ivBack, like tvTitle elsewhere, recurs in several of these packages with the same lookup; each
 * resolves in whichever layout the calling activity set.
 */
val Activity.ivBack: ImageView get() = findViewById(R.id.ivBack)
val Activity.img_mapType: ImageView get() = findViewById(R.id.img_mapType)
val Activity.img_location: ImageView get() = findViewById(R.id.img_location)
val Activity.btnPickLocation: Button get() = findViewById(R.id.btnPickLocation)
val Activity.tvCurrentLocationTitle: TextView get() = findViewById(R.id.tvCurrentLocationTitle)
val Activity.tvCurrentLocationAddr: TextView get() = findViewById(R.id.tvCurrentLocationAddr)
val Activity.rvSearchList: RecyclerView get() = findViewById(R.id.rvSearchList)
/**
 * This view is typed as a plain View, so only View members reach it without a further cast, and
 * nothing is cached between reads.
 */
val Activity.cvTutorialPickLocation: View get() = findViewById(R.id.cvTutorialPickLocation)
val Activity.ivFingerMovingRight: ImageView get() = findViewById(R.id.ivFingerMovingRight)
