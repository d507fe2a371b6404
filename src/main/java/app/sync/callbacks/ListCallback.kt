/*
 * Delivers loaded time entries; the list and its elements are nullable.
 */
package app.sync.callbacks

import com.evvivel.core_db.model.TimeEntryModel

interface ListCallback {
    fun onItemsLoaded(list: List<TimeEntryModel?>?)
}
