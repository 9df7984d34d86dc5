/* Stand-in for legacy Google Play services Places (com.google.android.gms.location.places.PlaceBuffer): the places of a look-up and its Status. */
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.List;

public final class PlaceBuffer implements Result {
    private final Status status;
    private final List<Place> places;

    PlaceBuffer(Status status, List<Place> places) {
        this.status = status;
        this.places = new ArrayList<>(places);
    }

    @Override
    public Status getStatus() {
        return status;
    }

    public int getCount() {
        return places.size();
    }

    public Place get(int index) {
        return places.get(index);
    }

    public void release() {
        places.clear();
    }
}
