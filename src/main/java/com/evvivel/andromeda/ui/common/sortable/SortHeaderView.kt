/*
 * Extends SelectableListView with calls to enable and to show or hide a sort header.
 */
package com.evvivel.andromeda.ui.common.sortable

import com.evvivel.andromeda.ui.common.list.SelectableListView

interface SortHeaderView<Item> : SelectableListView<Item> {

    fun setHeaderEnabled(isEnabled: Boolean)

    fun setHeaderVisible(visible: Boolean)
}
