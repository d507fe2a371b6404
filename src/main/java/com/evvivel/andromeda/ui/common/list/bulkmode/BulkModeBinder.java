/*
 * Puts bulk-mode state onto list rows: the mode switch, the source of items by position, and
 * per-row binding.
 */
package com.evvivel.andromeda.ui.common.list.bulkmode;

import com.evvivel.core_db.model.Selectable;

public interface BulkModeBinder<Item extends Selectable> {

    void setBulkMode(boolean mode);

    void setItemProvider(BulkItemProvider<Item> viewHolder);

    void bindViewHolder(BulkModeViewHolder holder, Item item);
}
