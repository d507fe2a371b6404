/*
 * Extends RefreshableListView with setters for sort direction and variant, and a count of
 * available variants.
 */
package com.evvivel.andromeda.ui.common.sortable

import com.evvivel.andromeda.ui.common.list.RefreshableListView

interface SortListener<Item> : RefreshableListView<Item> {

    fun setDescending(descending: Boolean)

    fun setSortVariant(variant: String)

    fun getVariantCount(): Int
}
