/*
 * Passes the model that the insert step left in the shared reference to the success callback, if
 * one is set.
 */
package app.invoice.repository

import com.evvivel.core_db.entities.evolve.TimeEntryContainer
import com.evvivel.core_db.model.TimeEntryModel
import app.net.response.ResultCallbacks
import kotlin.jvm.internal.Ref

internal class NotifyInsertedCallback(
    private val result: Ref.ObjectRef<TimeEntryModel?>,
    private val callbacks: ResultCallbacks<TimeEntryModel>?
) {
    fun notifyTimeEntrySaved(container: TimeEntryContainer) {
        // A null element means no callback fires.
        result.element?.let {
            callbacks?.success?.invoke(it)
        }
    }
}
