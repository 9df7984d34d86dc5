/*
 * Stand-in for Google Play services Maps (com.google.android.gms.maps.MapsInitializer): the map
 * stand-in needs no library loading, so initialize has nothing to do.
 */
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {
    private MapsInitializer() {
    }

    public static void initialize(Context context) {
    }
}
