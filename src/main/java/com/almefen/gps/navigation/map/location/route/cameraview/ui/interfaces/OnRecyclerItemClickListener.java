package com.almefen.gps.navigation.map.location.route.cameraview.ui.interfaces;

import android.view.View;

/** Taps on a row of the camera's setting lists, by adapter position. */
public interface OnRecyclerItemClickListener {
    void OnClick_(int pos, View v);

    void OnLongClick_(int pos, View v);
}
