/*
 * Presenter contract for list screens, adding selection, retry, load-more and selection-restore
 * callbacks.
 */
package com.evvivel.andromeda.ui.common.list

import com.evvivel.andromeda.ui.common.Presenter

interface ListPresenter<Item> : Presenter {

    fun onItemSelected(item: Item?, position: Int)

    fun onRetry()

    fun onLoadMore()

    fun restoreSelection(position: Int?)
}
