/* Stand-in for DragSelectRecyclerView (com.michaelflisar.dragselectrecyclerview), a library not served
 * here: once startDragSelection(position) is called (on a long press), the finger's moves over the
 * RecyclerView's rows grow or shrink the range from that row, and each change is reported to the
 * select listener; near the top or bottom edge the list scrolls by up to the max scroll distance. */
package com.michaelflisar.dragselectrecyclerview;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class DragSelectTouchListener implements RecyclerView.OnItemTouchListener {
    public interface OnDragSelectListener {
        void onSelectionStarted(int start);

        void onSelectChange(int start, int end, boolean isSelected);
    }

    private OnDragSelectListener selectListener;
    private int maxScrollDistance = 16;
    private boolean active;
    private int start;
    private int lastStart;
    private int lastEnd;

    public DragSelectTouchListener withSelectListener(OnDragSelectListener selectListener) {
        this.selectListener = selectListener;
        return this;
    }

    public DragSelectTouchListener withMaxScrollDistance(int distance) {
        this.maxScrollDistance = distance;
        return this;
    }

    public void startDragSelection(int position) {
        active = true;
        start = lastStart = lastEnd = position;
        selectListener.onSelectionStarted(position);
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        return active;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        if (!active) return;
        int action = e.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            active = false;
            return;
        }
        if (action != MotionEvent.ACTION_MOVE) return;
        scrollNearEdge(rv, e.getY());
        View child = rv.findChildViewUnder(e.getX(), e.getY());
        int position = child == null ? RecyclerView.NO_POSITION : rv.getChildAdapterPosition(child);
        if (position != RecyclerView.NO_POSITION) moveTo(position);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    private void scrollNearEdge(RecyclerView rv, float y) {
        float hotspot = rv.getHeight() / 8f;
        if (hotspot <= 0) return;
        if (y < hotspot) {
            rv.scrollBy(0, -(int) (maxScrollDistance * (hotspot - y) / hotspot));
        } else if (y > rv.getHeight() - hotspot) {
            rv.scrollBy(0, (int) (maxScrollDistance * (y - rv.getHeight() + hotspot) / hotspot));
        }
    }

    /** Rows between start and position form the range; rows that left it are reported unselected. */
    private void moveTo(int position) {
        int newStart = Math.min(start, position);
        int newEnd = Math.max(start, position);
        if (newStart < lastStart) selectListener.onSelectChange(newStart, lastStart - 1, true);
        if (newStart > lastStart) selectListener.onSelectChange(lastStart, newStart - 1, false);
        if (newEnd > lastEnd) selectListener.onSelectChange(lastEnd + 1, newEnd, true);
        if (newEnd < lastEnd) selectListener.onSelectChange(newEnd + 1, lastEnd, false);
        lastStart = newStart;
        lastEnd = newEnd;
    }
}
