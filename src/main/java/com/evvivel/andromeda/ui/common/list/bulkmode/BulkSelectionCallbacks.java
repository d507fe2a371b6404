package com.evvivel.andromeda.ui.common.list.bulkmode;

/**
 * Bulk selection callbacks that also toggle the select-all and bulk delete controls.
 */
public interface BulkSelectionCallbacks extends BulkSelectionEvents {
    void setSelectAllEnabled(boolean enable);
    /**
     * Lets callers disable the select-all and bulk delete controls, for example when nothing is
     * selected.
     */
    void setBulkDeleteEnabled(boolean enable);
}
