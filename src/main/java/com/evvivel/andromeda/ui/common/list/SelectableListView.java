package com.evvivel.andromeda.ui.common.list;

/**
 * List view whose selection can be turned on or off.
 * @param <Item> The type of list items.
 */
public interface SelectableListView<Item> extends ListView2<Item> {
    void setSelectionEnabled(boolean enabled);
}
