/*
 * Stand-in for Google Play services Maps (com.google.android.gms.maps.StreetViewPanoramaOptions): the
 * app only declares a field of this type.
 */
package com.google.android.gms.maps;

public final class StreetViewPanoramaOptions {
}
