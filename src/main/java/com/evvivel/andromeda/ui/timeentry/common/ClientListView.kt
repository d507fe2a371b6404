package com.evvivel.andromeda.ui.timeentry.common

import com.evvivel.andromeda.ui.common.ValueCallback
import com.evvivel.core_db.model.ClientModel

/**
 * Contract for a client list screen; the loading, error and empty states are driven separately
 * from the client rows shown.
 */
interface ClientListView<T> : ValueCallback<T> {

    /**
     * Displays an empty list
     */
    fun showEmptyState()

    /**
     * Display or hide the loading view
     *
     * @param isLoading indicates if the view is in a loading state
     */
    fun setRefreshing(isLoading: Boolean)

    /**
     * Shows an error
     */
    fun showError()

    /**
     * Displays a message
     */
    fun showMessage(message: String)

    /***
     * Set the title of this view
     */
    fun showTitle(title: String)

    /***
     * Toggle the possibility of the view to be pressed
     */
    fun setEnabledState(enabled: Boolean)

    /***
     * Display selected client full name
     */
    fun showClientDetails(client: ClientModel?)

    /***
     * Displays the given clients
     */
    fun showClients(clients: List<ClientModel>)

    /***
     * Set the list to be visible or hidden
     */
    fun setVisibleState(visible: Boolean)

    /***
     * Determines if the list can display selected clients
     */
    fun setSelectable(selectable: Boolean)

    /**
     * Set if the list is expanded or collapsed
     */
    fun setExpanded(expanded: Boolean)
}
