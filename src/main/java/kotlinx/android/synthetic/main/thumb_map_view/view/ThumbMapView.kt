/* The views of layout thumb_map_view that the thumbnail cacher reads by id. */
package kotlinx.android.synthetic.main.thumb_map_view.view

import android.view.View
import android.widget.ProgressBar
import com.almefen.gps.navigation.map.location.route.R
import com.google.android.gms.maps.MapView

val View.mapView: MapView get() = findViewById(R.id.mapView)
val View.progressBar: ProgressBar get() = findViewById(R.id.progressBar)
