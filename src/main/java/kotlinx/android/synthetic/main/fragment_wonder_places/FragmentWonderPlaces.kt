/* The views of layout fragment_wonder_places that WonderPlacesFragment reads by id. */
package kotlinx.android.synthetic.main.fragment_wonder_places

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.almefen.gps.navigation.map.location.route.R

/**
 * These getters search requireView(), which throws IllegalStateException before onCreateView has
 * returned a view or after onDestroyView.
 */
val Fragment.clTajMahalBg: ConstraintLayout get() = requireView().findViewById(R.id.clTajMahalBg)
/**
 * The search covers only the fragment's root view, so views that belong to the host activity's
 * layout are not found here.
 */
val Fragment.clGreatPyramidBg: ConstraintLayout get() = requireView().findViewById(R.id.clGreatPyramidBg)
val Fragment.clPetraJordenBg: ConstraintLayout get() = requireView().findViewById(R.id.clPetraJordenBg)
val Fragment.clMachuPicchuBg: ConstraintLayout get() = requireView().findViewById(R.id.clMachuPicchuBg)
val Fragment.clGreatWallOfChinaBg: ConstraintLayout get() = requireView().findViewById(R.id.clGreatWallOfChinaBg)
val Fragment.clTheColosseumBg: ConstraintLayout get() = requireView().findViewById(R.id.clTheColosseumBg)
val Fragment.clChristTheRedeemerBg: ConstraintLayout get() = requireView().findViewById(R.id.clChristTheRedeemerBg)
/**
 * Each of these eight reads repeats the lookup and casts to ConstraintLayout; nothing is cached.
 */
val Fragment.clChichenBg: ConstraintLayout get() = requireView().findViewById(R.id.clChichenBg)
