package com.almefen.gps.navigation.map.location.route.speedometer

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Space between the rows of a vertical list; with includeEdge also above the first and below the last. */
class VerticalSpaceItemDecoration(private val space: Int, private val includeEdge: Boolean, private val count: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        outRect.top = if (position == 0 && !includeEdge) 0 else space
        if (includeEdge && position == count - 1) outRect.bottom = space
    }
}
