/*
 * Forwards a paged, search-filtered request for one client's time entries to the HTTP interface,
 * keeping the argument order unchanged.
 */
package app.invoice.repository

import com.evvivel.api2.http.interfaces.EvolveHttp
import com.evvivel.core_db.entities.evolve.TimeEntryList

internal class TimeEntriesReference(private val http: EvolveHttp) {
    suspend fun callTimeEntries(
        clientId: Long,
        page: Int,
        searchTerm: String,
        itemsPerPage: Int
    ): TimeEntryList {
        return http.getTimeEntries(
            clientId,
            page,
            searchTerm,
            itemsPerPage
        )
    }
}
