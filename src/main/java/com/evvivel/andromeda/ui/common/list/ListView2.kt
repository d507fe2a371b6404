package com.evvivel.andromeda.ui.common.list

import com.evvivel.andromeda.ui.common.BaseView

/**
 * Interface for List types view used in the UI.
 * Child classes must call {@link ListPresenter#start()} in {@link Activity#onResume()} and pass the previous
 * item selection position if any.
 */
interface ListView2<Item> : BaseView<ListPresenter<Item>> {

    fun setLoading(isLoading: Boolean)

    fun showItems(items: List<Item>)

    fun onItemClicked(item: Item, position: Int)

    fun clearSelection()

    fun isLaunchScreen(): Boolean

    fun setEmptyViewVisible(visible: Boolean)
}
