/*
 * Presenter-to-list contract for clients: selectable-list calls plus loading, empty, search and
 * scroll signals, with the presenter delivered through onResult.
 */
package com.evvivel.andromeda.ui.client.list

import app.reports.header.HeaderItem
import com.evvivel.andromeda.ui.common.ValueCallback
import com.evvivel.andromeda.ui.common.list.SelectableListView
import com.evvivel.core_db.model.HeaderedClientMinimalModel

/**
 * What ClientListPresenter calls on the client list (implemented by ClientListFragment).
 */
interface ClientListView : SelectableListView<HeaderedClientMinimalModel>, ValueCallback<ClientListPresenter> {
    fun hideLoading()
    fun showClients(headers: List<HeaderItem>)
    fun showEmptyState()
    fun setSearching(searching: Boolean)
    fun showCount(position: Int)
}
