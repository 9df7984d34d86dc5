/* Stand-in for Firebase Performance Monitoring (com.google.firebase.perf.network): nothing is measured
 * or sent; the connection is handed back as it is. */
package com.google.firebase.perf.network;

import java.net.URLConnection;

public final class FirebasePerfUrlConnection {
    private FirebasePerfUrlConnection() {
    }

    public static URLConnection instrument(URLConnection connection) {
        return connection;
    }
}
