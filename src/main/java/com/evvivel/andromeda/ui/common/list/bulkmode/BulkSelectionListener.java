package com.evvivel.andromeda.ui.common.list.bulkmode;

/**
 * Provides callbacks for bulk selection changes.
 */
public interface BulkSelectionListener extends BulkSelectionEvents {
}
