/*
 * In the presenter shown, isEmpty is true when the repository reports no time entries.
 */
package com.evvivel.andromeda.ui.timeentry.list

interface VisibilityListener {
    fun onVisibilityChanged(isEmpty: Boolean)

}
