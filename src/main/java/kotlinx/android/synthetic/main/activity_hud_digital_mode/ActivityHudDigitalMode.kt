/* The views of layout activity_hud_digital_mode that HudDigitalModeActivity reads by id. */
package kotlinx.android.synthetic.main.activity_hud_digital_mode

import android.app.Activity
import android.widget.ImageView
import com.almefen.gps.navigation.map.location.route.R
import com.almefen.gps.navigation.map.location.route.speedometer.digitalspeedmeter.DigitalSpeedDashboardLandscape

/**
 * These names recur in activity_hud_mode's package with identical lookups, and either one resolves
 * against the calling screen's layout.
 */
val Activity.ivCloseHudMode: ImageView get() = findViewById(R.id.ivCloseHudMode)
val Activity.ivColorPick: ImageView get() = findViewById(R.id.ivColorPick)
val Activity.ivRotate: ImageView get() = findViewById(R.id.ivRotate)
/**
 * The view under this id must be a DigitalSpeedDashboardLandscape, or the read throws
 * ClassCastException.
 */
val Activity.digitalViewSpeedometer: DigitalSpeedDashboardLandscape get() = findViewById(R.id.digitalViewSpeedometer)
