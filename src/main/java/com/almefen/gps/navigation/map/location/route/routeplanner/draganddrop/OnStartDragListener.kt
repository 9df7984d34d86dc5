/*
 * Callback that DragDropRecyclerAdapter calls on touch-down to start dragging a row.
 */
package com.almefen.gps.navigation.map.location.route.routeplanner.draganddrop

import androidx.recyclerview.widget.RecyclerView

interface OnStartDragListener {
    fun onStartDrag(viewHolder: RecyclerView.ViewHolder)
}
