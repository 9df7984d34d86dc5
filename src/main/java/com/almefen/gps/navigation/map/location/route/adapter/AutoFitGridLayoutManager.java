/*
 * A grid layout manager whose column count comes from the int given to the constructor or to
 * setColumnWidth, applied lazily on the next layout pass.
 */
package com.almefen.gps.navigation.map.location.route.adapter;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * GridLayoutManager whose span count is taken from the given column value on the next layout pass.
 */
public class AutoFitGridLayoutManager extends GridLayoutManager {

    private int columnWidth;
    private boolean columnWidthChanged = true;

    public AutoFitGridLayoutManager(Context context, int columnWidth) {
        super(context, 1);
        this.columnWidth = columnWidth;
        setColumnWidth(columnWidth);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Only a positive value is applied, and only once per change. For example, columnWidth 3
        // gives three spans, while 0 or less keeps the initial single span.
        if (columnWidthChanged && columnWidth > 0) {
            setSpanCount(columnWidth);
            columnWidthChanged = false;
        }
        super.onLayoutChildren(recycler, state);
    }

    public void setColumnWidth(int newColumnWidth) {
        if (newColumnWidth > 0 && newColumnWidth != columnWidth) {
            columnWidth = newColumnWidth;
            columnWidthChanged = true;
        }
    }
}
