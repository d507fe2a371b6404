/*
 * Selectable ItemModel list contract adding create, filter-change and search-clear callbacks.
 */
package com.evvivel.andromeda.ui.item.list;

import com.evvivel.andromeda.ui.common.list.SelectableListView;
import com.evvivel.core_db.model.ItemModel;

public interface ItemListPresenterContract extends SelectableListView<ItemModel> {
    void onCreateClicked();

    void onFilterChanged();

    void onSearchCleared();
}
