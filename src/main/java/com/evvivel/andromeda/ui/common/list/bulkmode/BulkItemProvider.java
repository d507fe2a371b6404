/*
 * Supplies a bulk-mode binder with the item at a list position and the normal click listener, and
 * receives the bulk-mode on/off switch.
 */
package com.evvivel.andromeda.ui.common.list.bulkmode;

import com.evvivel.andromeda.ui.common.list.HeaderPagedAdapter;
import com.evvivel.core_db.model.Selectable;

public interface BulkItemProvider<Item extends Selectable> {
    void setBulkModeEnabled(boolean bulkModeEnabled);

    HeaderPagedAdapter.OnItemClickListener<Item> getItemClickListener2();

    Item getItem(int currentListPosition);
}
