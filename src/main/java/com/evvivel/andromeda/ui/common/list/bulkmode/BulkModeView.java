/*
 * Screen contract for bulk mode that also receives sort events: it shows or hides bulk mode,
 * checks single items, clears the selection and resumes.
 */
package com.evvivel.andromeda.ui.common.list.bulkmode;

import com.evvivel.andromeda.ui.common.sortable.SortListener;
import com.evvivel.core_db.model.Selectable;

public interface BulkModeView<Item extends Selectable> extends SortListener<Item> {
    void hideBulkMode();
    void showBulkMode();

    void setItemChecked(Item item, boolean isChecked);
    void clearSelection();

    void onResume();
}
