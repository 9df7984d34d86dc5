package com.almefen.gps.navigation.map.location.route.routeplanner.googledirection.request;

import okhttp3.Call;

/** A running Directions request, which can be cancelled. */
public class DirectionTask {
    private final Call call;

    DirectionTask(Call call) {
        this.call = call;
    }

    public void cancel() {
        call.cancel();
    }
}
