/* The views of layout fragment_number_tracker that NumberTrackerFragment reads by id. */
package kotlinx.android.synthetic.main.fragment_number_tracker

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.almefen.gps.navigation.map.location.route.R

val Fragment.rvNumberTracker: RecyclerView get() = requireView().findViewById(R.id.rvNumberTracker)
