/*
 * Robolectric tests of the measurement tools. The first test drives the external-GPS screen
 * through a simulated Bluetooth discovery and an RFCOMM socket fed with NMEA sentences, then reads
 * the fix back from its text views. The second checks KmlFileReader and GPSPosition.fromNmea
 * directly on strings. Order matters in the first test: refresh is tapped before the ACTION_FOUND
 * broadcast, and the socket's feeder is taken before connect is tapped, so the lines written
 * afterwards are there to be read. The screen's reading runs off the main thread and posts its
 * results to the main looper, so await keeps polling and idling until the text appears.
 */
package com.almefen.gps.navigation.map.location.route.measurement

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.Intent
import android.os.Looper
import android.widget.Spinner
import android.widget.TextView
import com.almefen.gps.navigation.map.location.route.R
import com.almefen.gps.navigation.map.location.route.measurement.external_gps.GPSPosition
import com.almefen.gps.navigation.map.location.route.measurement.libraries.shape_import_android.models.ShapeModel
import com.almefen.gps.navigation.map.location.route.measurement.libraries.shape_import_android.readers.KmlFileReader
import com.almefen.gps.navigation.map.location.route.measurement.views.activities.ActivityExternalGPS
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class MeasurementToolsTest {

    /**
     * The Robolectric application. Its shadow grants permissions, and it sends the discovery
     * broadcast.
     */
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Runs every task already queued on the paused main looper. Without it, posted view updates
     * and broadcast receivers never execute.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Idles the main looper until the condition holds (worker threads post to it), at most 5 s. */
    private fun await(condition: () -> Boolean) {
        // The deadline is 5000 ms from now. The loop ends when the condition holds or the deadline
        // passes, so a reading that never arrives makes the next assertion fail instead of hanging
        // the test.
        val end = System.currentTimeMillis() + 5000
        while (!condition() && System.currentTimeMillis() < end) {
            // Sleeping gives the reading thread time to post, and idle() then runs what it posted.
            Thread.sleep(20)
            idle()
        }
    }

    @Test
    fun externalGpsListsTheReceiverFoundAndShowsTheFixOfItsNmeaLines() {
        // Android 12 and later require both runtime permissions for Bluetooth discovery and
        // connection calls.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        val adapter = BluetoothAdapter.getDefaultAdapter()
        shadowOf(adapter).setEnabled(true)
        // getRemoteDevice builds the device from its address. The name set on its shadow is the
        // text the device spinner is expected to select.
        val receiver = adapter.getRemoteDevice("00:11:22:33:44:55")
        shadowOf(receiver).setName("GPS receiver")
        val screen = Robolectric.buildActivity(ActivityExternalGPS::class.java).setup().get()

        // The ACTION_FOUND broadcast after the refresh tap carries the device in EXTRA_DEVICE, and
        // idle() delivers it to the receivers the screen registered.
        screen.findViewById<TextView>(R.id.refresh).performClick()
        app.sendBroadcast(Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, receiver))
        idle()
        assertEquals("GPS receiver", screen.findViewById<Spinner>(R.id.paired_devices).selectedItem)

        // Bytes written to inputStreamFeeder come out of the shadow socket's input stream. The
        // test expects the connect tap to read these lines.
        val nmea = shadowOf(receiver.createRfcommSocketToServiceRecord(UUID.randomUUID())).inputStreamFeeder
        screen.findViewById<TextView>(R.id.connect).performClick()
        // RMC position: 4807.038,N is 48° + 7.038′/60 = 48.1173, and 01131.000,E is 11° + 31′/60 =
        // 11.516666…; the latlon assertion expects both printed as plain doubles. Each line ends
        // in CRLF, as NMEA sentences do.
        nmea.write("\$GPRMC,123519,A,4807.038,N,01131.000,E,022.4,084.4,230394,003.1,W*6A\r\n".toByteArray())
        // GGA adds the satellite count 08, expected as "8", and the dilution value 0.9, expected
        // as "0.9 Meter".
        nmea.write("\$GPGGA,123519,4807.038,N,01131.000,E,1,08,0.9,545.4,M,46.9,M,,*47\r\n".toByteArray())
        nmea.flush()
        val latlon = screen.findViewById<TextView>(R.id.latlon)
        // Waits for the latitude's first digits rather than a fixed delay, since the reading
        // thread's timing varies.
        await { latlon.text.startsWith("48") }

        assertEquals("48.1173 / 11.516666666666667", latlon.text.toString())
        assertEquals("8", screen.findViewById<TextView>(R.id.satellites).text.toString())
        assertEquals("0.9 Meter", screen.findViewById<TextView>(R.id.accuracy).text.toString())
        assertEquals(app.getString(R.string.external_gps_connected), screen.findViewById<TextView>(R.id.status).text.toString())
    }

    @Test
    fun kmlShapesAndNmeaFixesAreReadByTheirRules() {
        val reader = KmlFileReader()
        // Input that is not KML, or not XML at all, makes read return false rather than throw.
        assertFalse(reader.read("<html/>"))
        assertFalse(reader.read("not xml"))
        // Four placemarks: a closed polygon ring, a two-point line, a point with negative
        // coordinates and a point with no coordinates.
        reader.read("""<kml><Document>
            <Placemark><name>Field</name><Polygon><outerBoundaryIs><LinearRing><coordinates>
              10,50,0 10.1,50,0 10.1,50.1,0 10,50,0</coordinates></LinearRing></outerBoundaryIs></Polygon></Placemark>
            <Placemark><name>Path</name><LineString><coordinates>10,50 11,51</coordinates></LineString></Placemark>
            <Placemark><name>Well</name><Point><coordinates>-3.5,-12.25</coordinates></Point></Placemark>
            <Placemark><name>Empty</name><Point><coordinates></coordinates></Point></Placemark>
            </Document></kml>""")
        // Only three models come back, in document order; the point without coordinates yields
        // none.
        assertEquals(listOf(ShapeModel.ShapeType.POLYGON, ShapeModel.ShapeType.LINE, ShapeModel.ShapeType.POINT), reader.measurementModels.map { it.type })
        assertEquals(3, reader.measurementModels[0].coordinates.size) // the ring's closing point is dropped
        // KML writes longitude first, so "-3.5,-12.25" is latitude -12.25 and longitude -3.5.
        assertEquals(-12.25, reader.measurementModels[2].coordinates[0].latitude, 0.0)
        assertEquals(-3.5, reader.measurementModels[2].coordinates[0].longitude, 0.0)

        // S and W hemispheres: 3351.000 is 33 + 51/60 = 33.85 and 15112.600 is 151 + 12.6/60 =
        // 151.21, each expected negated. The GN prefix is read like GP.
        val south = GPSPosition.fromNmea("\$GNGGA,000001,3351.000,S,15112.600,W,2,12,1.5,10,M,,M,,*00")!!
        assertEquals(-33.85, south.lat, 1e-9)
        assertEquals(-151.21, south.lon, 1e-9)
        // Empty position fields with fix quality 0 give null, not a position at 0,0.
        assertNull(GPSPosition.fromNmea("\$GPGGA,000001,,,,,0,00,,,M,,M,,*00"))
    }
}
