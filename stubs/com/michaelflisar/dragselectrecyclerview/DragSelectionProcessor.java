/* Stand-in for DragSelectRecyclerView (com.michaelflisar.dragselectrecyclerview): turns a drag's
 * range changes into selection updates for the app's adapter. Simple mode selects the rows the drag
 * passes and unselects them when it moves back. */
package com.michaelflisar.dragselectrecyclerview;

import java.util.Set;

public class DragSelectionProcessor implements DragSelectTouchListener.OnDragSelectListener {
    public enum Mode { Simple }

    public interface ISelectionHandler {
        Set<Integer> getSelection();

        boolean isSelected(int index);

        void updateSelection(int start, int end, boolean isSelected, boolean calledFromOnStart);
    }

    private final ISelectionHandler selectionHandler;

    public DragSelectionProcessor(ISelectionHandler selectionHandler) {
        this.selectionHandler = selectionHandler;
    }

    public DragSelectionProcessor withMode(Mode mode) {
        return this;
    }

    @Override
    public void onSelectionStarted(int start) {
        selectionHandler.updateSelection(start, start, true, true);
    }

    @Override
    public void onSelectChange(int start, int end, boolean isSelected) {
        selectionHandler.updateSelection(start, end, isSelected, false);
    }
}
