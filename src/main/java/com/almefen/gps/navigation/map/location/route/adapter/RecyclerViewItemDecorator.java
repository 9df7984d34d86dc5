/*
 * Adds the given pixel spacing around RecyclerView items: left, right and bottom for every item,
 * and top only for the first.
 */
package com.almefen.gps.navigation.map.location.route.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewItemDecorator extends RecyclerView.ItemDecoration {

    private int spaceInPixels;

    public RecyclerViewItemDecorator(int spaceInPixels) {
        this.spaceInPixels = spaceInPixels;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        outRect.left = spaceInPixels;
        outRect.right = spaceInPixels;
        outRect.bottom = spaceInPixels;

        // Only position 0 gets a top inset, so neighbours are split by one gap (the bottom inset
        // above them), not two; with 8 px the first item sits 8 px from the top and each later gap
        // is 8 px.
        if (parent.getChildLayoutPosition(view) == 0) {
            outRect.top = spaceInPixels;
            outRect.left = spaceInPixels;
            outRect.right = spaceInPixels;
            outRect.bottom = spaceInPixels;
        } else {
            outRect.top = 0;
        }

    }
}
