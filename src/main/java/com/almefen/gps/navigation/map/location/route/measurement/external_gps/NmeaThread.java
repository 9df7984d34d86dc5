/*
 * run connects, then reads lines until it is stopped or the stream ends, parsing each one. Each
 * fix goes first to the GPSLocationMaker and then to the listener, both on the main thread. Every
 * status change passes through setStatus. disconnect, called from another thread, stops the loop
 * by closing the socket. The static slot is filled only by callers through setNmeaThread.
 */
package com.almefen.gps.navigation.map.location.route.measurement.external_gps;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Connects to an external GPS receiver over Bluetooth RFCOMM (serial port profile) and reads its
 * NMEA sentences; each fix and each change of the connection state reach the listener on the main
 * thread. One thread at a time is kept in a static slot that outlives the screens.
 */
@SuppressLint("MissingPermission")
public class NmeaThread extends Thread {

    public static final int STATUS_DISCONNECTED = 0, STATUS_CONNECTING = 1, STATUS_CONNECTED = 2, STATUS_FAILED = 3, STATUS_LOST = 4;
    private static final UUID SERIAL_PORT = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    public interface LocationListener {
        void onLocationReady(GPSPosition position);

        void statusChanged(BluetoothDevice device, int statusCode);
    }

    private static NmeaThread nmeaThread;

    private final BluetoothDevice device;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final GPSLocationMaker mock = new GPSLocationMaker();
    private volatile LocationListener locationListener;
    /**
     * running starts true, so isRunning also reports true before start() is called.
     */
    private volatile boolean running = true;
    private volatile int status = STATUS_DISCONNECTED;
    private volatile BluetoothSocket socket;

    public NmeaThread(BluetoothDevice device, LocationListener locationListener) {
        super("NmeaThread");
        this.device = device;
        this.locationListener = locationListener;
    }

    public static NmeaThread getNmeaThread() {
        return nmeaThread;
    }

    public static void setNmeaThread(NmeaThread thread) {
        nmeaThread = thread;
    }

    @Override
    public void run() {
        setStatus(STATUS_CONNECTING);
        try {
            socket = device.createRfcommSocketToServiceRecord(SERIAL_PORT);
            // connect blocks until the link is up or fails. A failure here reaches the catch while
            // the status is still CONNECTING, which gives STATUS_FAILED.
            socket.connect();
            setStatus(STATUS_CONNECTED);
            BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.US_ASCII));
            // readLine returns null when the receiver ends the stream. The running check stops the
            // loop at the next line once a stop is requested.
            for (String line; running && (line = reader.readLine()) != null; ) {
                GPSPosition position = GPSPosition.fromNmea(line);
                // The parsed fix is captured by the lambda, but the listener is read only when the
                // post runs, so a listener cleared in between no longer receives it.
                if (position != null) main.post(() -> {
                    mock.onPosition(position);
                    if (locationListener != null) locationListener.onLocationReady(position);
                });
            }
            if (running) setStatus(STATUS_LOST);
        } catch (IOException e) {
            // After disconnect, closing the socket makes the blocked read throw. running is
            // already false then, so no status is posted. A read failure after connecting counts
            // as lost; a failure before connecting counts as failed.
            if (running) setStatus(status == STATUS_CONNECTED ? STATUS_LOST : STATUS_FAILED);
        } finally {
            // This runs on every exit path, so the socket is closed and isRunning turns false even
            // when the stream ended by itself.
            running = false;
            close();
        }
    }

    private void setStatus(int status) {
        this.status = status;
        // The lambda uses the parameter, not the field, so each post reports the status of its own
        // call even if the field changes before the post runs.
        main.post(() -> {
            if (locationListener != null) locationListener.statusChanged(device, status);
        });
    }

    /** Ends the connection; the state becomes disconnected without telling the listener. */
    public void disconnect() {
        running = false;
        status = STATUS_DISCONNECTED;
        close();
    }

    private void close() {
        try {
            if (socket != null) socket.close();
        } catch (IOException ignored) {
            // Already closed.
        }
    }

    public boolean isRunning() {
        return running;
    }

    public int getStatus() {
        return status;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public GPSLocationMaker getMock() {
        return mock;
    }

    public void setLocationListener(LocationListener locationListener) {
        this.locationListener = locationListener;
    }
}
