package com.evvivel.andromeda.ui.common.list;

/**
 * List that can be refreshed and stopped.
 * @param <Item> The type of list items.
 */
public interface RefreshableListView<Item> extends ListPresenter<Item> {
    void showEmptyView();

    void onRefresh();

    void onStop();
}
