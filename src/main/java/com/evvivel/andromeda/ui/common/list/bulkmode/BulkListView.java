/*
 * View contract for a sortable list with a bulk mode: it reports the mode, shows the selection bar
 * and count, toggles select-all and bulk actions, shows formatted resource messages and leaves
 * bulk mode.
 */
package com.evvivel.andromeda.ui.common.list.bulkmode;

import androidx.annotation.StringRes;

import com.evvivel.andromeda.ui.common.sortable.SortHeaderView;
import com.evvivel.core_db.model.Selectable;

public interface BulkListView<Item extends Selectable> extends SortHeaderView<Item> {
    boolean isBulkMode();

    void showSelectionBar();

    void showSelectedCount(int count);

    void dismissBulkMode();

    void showMessage(@StringRes int messageId, Object... args);

    void setSelectAllChecked(boolean isChecked);

    void setBulkActionsEnabled(boolean enable);
}
