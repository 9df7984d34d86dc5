/* Stand-in for Google Play services Location (com.google.android.gms.location.LocationListener): hears the legacy FusedLocationApi's fixes. */
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {
    void onLocationChanged(Location location);
}
