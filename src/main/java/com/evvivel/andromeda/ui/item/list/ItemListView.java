/*
 * List view exposing LiveData of paged ItemModel lists, in a plain and a filtered form.
 */
package com.evvivel.andromeda.ui.item.list;

import androidx.lifecycle.LiveData;
import androidx.paging.PagedList;

import com.evvivel.andromeda.ui.common.list.RefreshableListView;
import com.evvivel.core_db.model.ItemModel;

public interface ItemListView extends RefreshableListView<ItemModel> {
    LiveData<PagedList<ItemModel>> getPagedItems();

    LiveData<PagedList<ItemModel>> getFilteredPagedItems();
}
