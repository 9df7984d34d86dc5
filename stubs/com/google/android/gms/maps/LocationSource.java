/*
 * Stand-in for Google Play services Maps (com.google.android.gms.maps.LocationSource): a provider of
 * fixes that the GoogleMap stand-in activates while its my-location layer is on.
 */
package com.google.android.gms.maps;

import android.location.Location;

public interface LocationSource {
    void activate(OnLocationChangedListener listener);

    void deactivate();

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}
