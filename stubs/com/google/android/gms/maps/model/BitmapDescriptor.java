/*
 * Stand-in for Google Play services Maps (com.google.android.gms.maps.model.BitmapDescriptor): a
 * marker icon that keeps the bitmap or drawable resource it was made from. Nothing draws it.
 */
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    final Bitmap bitmap;
    final int resourceId;

    BitmapDescriptor(Bitmap bitmap, int resourceId) {
        this.bitmap = bitmap;
        this.resourceId = resourceId;
    }
}
