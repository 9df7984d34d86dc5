/*
 * Lets the user scan for nearby Bluetooth devices, pick one from a spinner and start an NmeaThread
 * that reads positions from it, then shows accuracy, coordinates, satellite count and connection
 * status. A scan registers a receiver that fills pairedDevices and devicesAdapter in step, so a
 * spinner position indexes the matching device, and a main-thread task ends the scan after seven
 * seconds. The NmeaThread lives in a static slot that outlives this screen, so init reattaches the
 * listener to a running thread and onDestroy detaches it. A single button switches between the
 * connect and disconnect listeners through showConnectButton.
 */
package com.almefen.gps.navigation.map.location.route.measurement.views.activities;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.almefen.gps.navigation.map.location.route.R;
import com.almefen.gps.navigation.map.location.route.measurement.external_gps.GPSPosition;
import com.almefen.gps.navigation.map.location.route.measurement.external_gps.GpsPreferences;
import com.almefen.gps.navigation.map.location.route.measurement.external_gps.NmeaLocationListener;
import com.almefen.gps.navigation.map.location.route.measurement.external_gps.NmeaThread;
import com.almefen.gps.navigation.map.location.route.measurement.utils.Mathematics;
import com.almefen.gps.navigation.map.location.route.measurement.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class ActivityExternalGPS extends ActivityToolbar {

    private Button refresh;
    private ProgressBar refresh_indeterminate;
    public Button connect;
    /**
     * Bound to the main looper, so the timeout task runs on the UI thread and may touch views.
     */
    private Handler discoveryHandler;
    public Spinner devicesSpinner;
    /**
     * Devices found in the current scan, in the same order as their names in devicesAdapter; the
     * connect listener reads it by spinner position.
     */
    public List<BluetoothDevice> pairedDevices;
    public ArrayAdapter<String> devicesAdapter;
    private TextView externalLabel;
    public BluetoothAdapter mBluetoothAdapter;

    public TextView accuracy, latlon, status, last_connected, satellites;

    /**
     * Posted 7000 ms after a scan starts. It re-enables connect, stops the scan, restores the
     * placeholder row if nothing was found, and always ends by swapping the progress bar back to
     * the refresh button, because exceptions are caught before that call.
     */
    Runnable discoveryTimeoutTask = new Runnable() {
        @Override
        public void run() {
            try {
                connect.setEnabled(true);
                mBluetoothAdapter.cancelDiscovery();
                if (devicesAdapter.getCount() == 0) {
                    devicesAdapter.add(getString(R.string.no_devices_found));
                    devicesAdapter.notifyDataSetChanged();
                    devicesSpinner.setEnabled(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            refreshing(false);
            Log.i("ActivityExternalGPS", "cancelDeviceDetection ended");
        }
    };


    /**
     * Must run after setContentView, since every view is looked up from the inflated layout.
     */
    private void init() {
        // bluetooth stuff
        discoveryHandler = new Handler(Looper.getMainLooper());
        refresh = findViewById(R.id.refresh);
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                connect.setEnabled(false);
                discoverDevices();
            }
        });
        devicesSpinner = findViewById(R.id.paired_devices);

        connect = findViewById(R.id.connect);

        externalLabel = findViewById(R.id.external_label);

        // Runs only after refresh, devicesSpinner, connect and externalLabel are assigned, because
        // it sets the click listener on connect and calls deviceConnected(false), which changes
        // the visibility of the other three.
        this.showConnectButton(true);

        accuracy = findViewById(R.id.accuracy);
        latlon = findViewById(R.id.latlon);
        status = findViewById(R.id.status);
        last_connected = findViewById(R.id.last_connected);
        satellites = findViewById(R.id.satellites);
        refresh_indeterminate = findViewById(R.id.refresh_indeterminate);
        pairedDevices = new ArrayList<>();
        // Backed by a mutable ArrayList so that later add and clear calls work on the adapter.
        devicesAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, new ArrayList<String>());
        // Placeholder row while pairedDevices is still empty. Choosing it makes
        // pairedDevices.get(0) throw, which the connect listener turns into a toast.
        devicesAdapter.add(getString(R.string.no_devices_found));
        devicesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        devicesSpinner.setAdapter(devicesAdapter);
        devicesSpinner.setEnabled(false);

        // Another instance of this screen may have started the thread. Status 2 is the state this
        // code treats as connected, so the screen opens directly in disconnect mode with the
        // picker hidden.
        if (NmeaThread.getNmeaThread() != null) {
            NmeaThread.getNmeaThread().setLocationListener(locationListener);
            status.setText(NmeaLocationListener.getMessageFromStatus(NmeaThread.getNmeaThread().getStatus(), this));

            if (NmeaThread.getNmeaThread().getStatus() == 2) {
                this.showConnectButton(false);
                last_connected.setText(NmeaThread.getNmeaThread().getDevice().getName());
                this.deviceConnected(true);
            }

        }
    }

    /**
     * Reached after the user grants the enable-Bluetooth request. It fetches the adapter again and
     * starts a scan.
     */
    private void initBluetooth() {
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter == null) {
            Toast.makeText(this, R.string.device_not_support_bluetooth, Toast.LENGTH_LONG).show();
        } else {
            discoverDevices();
        }
    }

    /**
     * Connected hides the picker, refresh button, label and progress bar. Disconnected shows the
     * first three and leaves the progress bar to refreshing().
     */
    public void deviceConnected(boolean connected) {
        if (connected) {
            devicesSpinner.setVisibility(View.GONE);
            refresh.setVisibility(View.GONE);
            externalLabel.setVisibility(View.GONE);
            refresh_indeterminate.setVisibility(View.GONE);
        } else {
            devicesSpinner.setVisibility(View.VISIBLE);
            refresh.setVisibility(View.VISIBLE);
            externalLabel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fetches the adapter on first use. If Bluetooth is off, it asks the user to turn it on with
     * request code 23 and does not scan; onActivityResult resumes through initBluetooth. Otherwise
     * it clears both lists together, registers the receiver again, starts the scan and schedules
     * the timeout.
     */
    public void discoverDevices() {

        if (mBluetoothAdapter == null) {
            mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        }

        if (mBluetoothAdapter == null) {
            Toast.makeText(this, R.string.device_not_support_bluetooth, Toast.LENGTH_LONG).show();
            return;
        }

        if (!mBluetoothAdapter.isEnabled()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, 23);
        } else {
            devicesAdapter.clear();
            pairedDevices.clear();
            devicesAdapter.notifyDataSetChanged();
            // Register for broadcasts when a device is discovered
            try {
                // Unregistering first keeps repeated refreshes from stacking registrations. The
                // IllegalArgumentException thrown when the receiver was not registered is ignored.
                if (internalBluetoothReceiver != null) {
                    unregisterReceiver(internalBluetoothReceiver);
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }

            registerReceiver(internalBluetoothReceiver, new IntentFilter(BluetoothDevice.ACTION_FOUND));


            mBluetoothAdapter.startDiscovery();

            // Clearing the pending task restarts the 7-second window on each refresh instead of
            // queueing several timeouts.
            discoveryHandler.removeCallbacks(discoveryTimeoutTask);
            discoveryHandler.postDelayed(discoveryTimeoutTask, 7000);

            this.refreshing(true);
            Log.i("ActivityExternalGPS", "DiscoverDevices ended");


        }

    }

    // receives devices found during discovery
    private final BroadcastReceiver internalBluetoothReceiver = new BroadcastReceiver() {
        // Runs once per ACTION_FOUND broadcast while the receiver is registered.
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // When discovery finds a device
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                // Get the BluetoothDevice object from the Intent
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // Add the device name to the spinner adapter
                devicesSpinner.setEnabled(true);
                // The same device can be reported more than once during a scan. Skipping repeats
                // keeps each name and device at the same index in both lists.
                if (!pairedDevices.contains(device)) {
                    pairedDevices.add(device);
                    devicesAdapter.add(device.getName() != null ? device.getName() : device.getAddress());
                    devicesAdapter.notifyDataSetChanged();
                    // The adapter was cleared when the scan began, so from the second distinct
                    // device on, each new device opens the dropdown.
                    if (devicesAdapter.getCount() > 1)
                        devicesSpinner.performClick();
                }
            }
            Log.i("ActivityExternalGPS", "BluetoothReceiver ended");
        }
    };

    /**
     * Only a granted request 23 (enable Bluetooth) starts a scan. A refusal leaves the list as it
     * is.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Check which request we're responding to
        if (requestCode == 23) {
            // Make sure the request was successful
            if (resultCode == RESULT_OK) {
                initBluetooth();
            }
        }
    }

    /**
     * setContentView installs the toolbar before enableBackArrow, which does nothing without one.
     * init must follow the layout.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_external_gps);
        super.enableBackArrow();
        init();
    }

    /**
     * Detaches the listener so the static thread no longer updates this screen's views. The
     * receiver may already have been unregistered in onPause, so that error is caught and logged.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (NmeaThread.getNmeaThread() != null) {
                NmeaThread.getNmeaThread().setLocationListener(null);
            }
            unregisterReceiver(internalBluetoothReceiver);
        } catch (Exception e) {
            Log.e("ActivityExternalGPS", "Error unregistering bluetooth receiver");
        }
    }

    /**
     * Shows either the progress bar or the refresh button, never both.
     */
    public void refreshing(boolean refreshing) {
        refresh_indeterminate.setVisibility(refreshing ? View.VISIBLE : View.GONE);
        refresh.setVisibility(refreshing ? View.GONE : View.VISIBLE);
    }

    /**
     * Stops any running thread and clears the static slot before starting a new one, and stops the
     * scan before connecting. The button switches to disconnect at once, before any status
     * callback arrives.
     */
    View.OnClickListener connectClickListener = new View.OnClickListener() {
        @SuppressLint("WrongConstant")
        @Override
        public void onClick(View view) {
            if (NmeaThread.getNmeaThread() != null && NmeaThread.getNmeaThread().isRunning()) {
                NmeaThread.getNmeaThread().disconnect();
                NmeaThread.setNmeaThread(null);
            }
            try {
                if (mBluetoothAdapter != null) {
                    mBluetoothAdapter.cancelDiscovery();
                }
                // With only the placeholder row showing, pairedDevices is empty and get(0) throws
                // IndexOutOfBoundsException, which produces the toast below.
                NmeaThread thread = new NmeaThread(pairedDevices.get(devicesSpinner.getSelectedItemPosition()), locationListener);
                thread.start();
                NmeaThread.setNmeaThread(thread);
                last_connected.setText(NmeaThread.getNmeaThread().getDevice().getName());
                showConnectButton(false);

            } catch (IndexOutOfBoundsException e) {
                Toast.makeText(ActivityExternalGPS.this, R.string.there_is_no_available_device, Toast.LENGTH_LONG).show();
            }
        }
    };

    /**
     * Clears the stored last external GPS name to an empty string and resets every readout to
     * dashes. The thread stays in the static slot; the connect listener checks isRunning before it
     * replaces it.
     */
    View.OnClickListener disconnectClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            NmeaThread.getNmeaThread().disconnect();
            GpsPreferences.setLastExternalGps(ActivityExternalGPS.this, "");
            showConnectButton(true);
            last_connected.setText("-");
            accuracy.setText("-");
            latlon.setText("-/-");
            satellites.setText("-");
            status.setText(getString(R.string.external_gps_disconnected));
        }
    };

    /**
     * Wall-clock time in ms of the last readout refresh, used to throttle location updates.
     */
    public long lastUpdate = 0;

    NmeaThread.LocationListener locationListener = new NmeaThread.LocationListener() {
        @SuppressLint("SetTextI18n")
        @Override
        public void onLocationReady(GPSPosition position) {
            // Updates within 200 ms of the last shown one are dropped. With updates at 1000, 1150
            // and 1250 ms, the first is shown (lastUpdate starts at 0), 1150 is skipped (gap 150)
            // and 1250 is shown (gap 250).
            if(System.currentTimeMillis() - lastUpdate > 200) {
                // position.dilution is converted to the chosen accuracy unit, rounded to two
                // decimals and followed by that unit's name.
                accuracy.setText(Utils.round(Mathematics.convertDistance(position.dilution, GpsPreferences.getAccuracyUnit(ActivityExternalGPS.this)), 2) + " " + GpsPreferences.getAccuracyUnit(ActivityExternalGPS.this));
                latlon.setText(position.lat + " / " + position.lon);
                satellites.setText(String.valueOf(position.sattelites));
                lastUpdate = System.currentTimeMillis();
                Log.i("Setting text", position.toString());
            }
        }

        // On status 2 it stores the device name and hides the picker. If that throws, it returns
        // before updating the status text. Only codes above 2 bring back the connect button, so
        // codes 0 to 2 keep the disconnect button.
        @Override
        public void statusChanged(BluetoothDevice device, int statusCode) {
            Log.i("statusChanged", "Status changed "+statusCode);
            if (statusCode == 2) {
                try {
                    GpsPreferences.setLastExternalGps(ActivityExternalGPS.this, device.getName());
                    deviceConnected(true);
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }
            status.setText(NmeaLocationListener.getMessageFromStatus(statusCode, ActivityExternalGPS.this));
            showConnectButton(statusCode > 2);
        }
    };

    /**
     * Switches the one button's listener, icon and label. Connect mode also shows the picker
     * again; disconnect mode leaves hiding it to deviceConnected(true).
     */
    public void showConnectButton(Boolean canConnect) {
        if (canConnect) {
            connect.setOnClickListener(connectClickListener);
            connect.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_bluetooth_searching_white_24dp), null, null, null);
            connect.setText(R.string.connect);
            deviceConnected(false);
        } else {
            connect.setOnClickListener(disconnectClickListener);
            connect.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_bluetooth_disabled_white_24dp), null, null, null);
            connect.setText(R.string.disconnect);
        }
    }

    /**
     * If the receiver was not registered, unregisterReceiver throws first, so cancelDiscovery is
     * skipped and only a log line is written.
     */
    @Override
    public void onPause() {
        super.onPause();
        try {
            unregisterReceiver(internalBluetoothReceiver);
            mBluetoothAdapter.cancelDiscovery();
        } catch (Exception e) {
            Log.e("ActivityExternalGPS", "Error unregistering receiver. Receiver may be not registered");
        }
    }
}
