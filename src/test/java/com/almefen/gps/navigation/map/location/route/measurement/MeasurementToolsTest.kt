package com.almefen.gps.navigation.map.location.route.measurement

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.Intent
import android.os.Looper
import android.widget.Spinner
import android.widget.TextView
import com.almefen.gps.navigation.map.location.route.R
import com.almefen.gps.navigation.map.location.route.measurement.views.activities.ActivityExternalGPS
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class MeasurementToolsTest {

    private val app = RuntimeEnvironment.getApplication()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Idles the main looper until the condition holds (worker threads post to it), at most 5 s. */
    private fun await(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!condition() && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            idle()
        }
    }

    @Test
    fun externalGpsListsTheReceiverFoundAndShowsTheFixOfItsNmeaLines() {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        val adapter = BluetoothAdapter.getDefaultAdapter()
        shadowOf(adapter).setEnabled(true)
        val receiver = adapter.getRemoteDevice("00:11:22:33:44:55")
        shadowOf(receiver).setName("GPS receiver")
        val screen = Robolectric.buildActivity(ActivityExternalGPS::class.java).setup().get()

        screen.findViewById<TextView>(R.id.refresh).performClick()
        app.sendBroadcast(Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, receiver))
        idle()
        assertEquals("GPS receiver", screen.findViewById<Spinner>(R.id.paired_devices).selectedItem)

        val nmea = shadowOf(receiver.createRfcommSocketToServiceRecord(UUID.randomUUID())).inputStreamFeeder
        screen.findViewById<TextView>(R.id.connect).performClick()
        nmea.write("\$GPRMC,123519,A,4807.038,N,01131.000,E,022.4,084.4,230394,003.1,W*6A\r\n".toByteArray())
        nmea.write("\$GPGGA,123519,4807.038,N,01131.000,E,1,08,0.9,545.4,M,46.9,M,,*47\r\n".toByteArray())
        nmea.flush()
        val latlon = screen.findViewById<TextView>(R.id.latlon)
        await { latlon.text.startsWith("48") }

        assertEquals("48.1173 / 11.516666666666667", latlon.text.toString())
        assertEquals("8", screen.findViewById<TextView>(R.id.satellites).text.toString())
        assertEquals("0.9 Meter", screen.findViewById<TextView>(R.id.accuracy).text.toString())
        assertEquals(app.getString(R.string.external_gps_connected), screen.findViewById<TextView>(R.id.status).text.toString())
    }
}
