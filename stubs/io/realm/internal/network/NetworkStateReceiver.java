// Stand-in for Realm Java's io.realm.internal.network.NetworkStateReceiver: only its online check.
package io.realm.internal.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Unlike Realm's class, this is not a BroadcastReceiver and notifies no connectivity listeners.
 */
public class NetworkStateReceiver {

    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnectedOrConnecting();
    }
}
