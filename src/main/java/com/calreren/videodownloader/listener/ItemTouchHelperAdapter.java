package com.calreren.videodownloader.listener;

/**
 * Receives the moves of a drag from SimpleItemTouchHelperCallback.
 */
public interface ItemTouchHelperAdapter {
    void onItemMove(int fromPosition, int toPosition);
}
