/*
 * Stand-in for Google Play services Maps (com.google.android.gms.maps.StreetViewPanoramaView): the
 * app only declares a field of this type; a plain layout stands for the panorama.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.widget.FrameLayout;

public class StreetViewPanoramaView extends FrameLayout {
    public StreetViewPanoramaView(Context context) {
        super(context);
    }
}
