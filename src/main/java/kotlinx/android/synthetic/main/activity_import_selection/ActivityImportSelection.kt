/* The views of layout activity_import_selection that the import screen reads by id. */
package kotlinx.android.synthetic.main.activity_import_selection

import android.app.Activity
import android.widget.Button
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import com.almefen.gps.navigation.map.location.route.R
import com.almefen.gps.navigation.map.location.route.measurement.utils.MeasureImageCacher

/**
 * Each read repeats the findViewById lookup in the activity's content view, and nothing is cached
 * between reads.
 */
val Activity.importProgress: ProgressBar get() = findViewById(R.id.importProgress)
val Activity.importButton: Button get() = findViewById(R.id.importButton)
val Activity.importRecyclerView: RecyclerView get() = findViewById(R.id.importRecyclerView)
/**
 * cacher and cacher2 are two separate ids, each cast to MeasureImageCacher; a layout view of
 * another class makes the read throw ClassCastException.
 */
val Activity.cacher: MeasureImageCacher get() = findViewById(R.id.cacher)
val Activity.cacher2: MeasureImageCacher get() = findViewById(R.id.cacher2)
