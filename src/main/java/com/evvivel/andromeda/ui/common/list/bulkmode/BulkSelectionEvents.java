/*
 * Callbacks for a position change and for bulk selection switching on or off along with its
 * selected count.
 */
package com.evvivel.andromeda.ui.common.list.bulkmode;

public interface BulkSelectionEvents {
    void onPositionChanged(int position);
    void onBulkSelectionChanged(boolean enable, int selectedCount);
}
