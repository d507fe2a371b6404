/*
 * Lets a caller switch sorting and filtering on or off.
 */
package com.evvivel.andromeda.ui.common.list

interface SortFilterListener {
    fun setSortEnabled(enabled: Boolean)
    fun setFilterEnabled(enabled: Boolean)
}
