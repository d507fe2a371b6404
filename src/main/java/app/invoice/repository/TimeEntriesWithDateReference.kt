/*
 * Forwards a paged request for one client's time entries within a start and end range to the HTTP
 * interface.
 */
package app.invoice.repository

import com.evvivel.api2.http.interfaces.EvolveHttp
import com.evvivel.core_db.entities.evolve.TimeEntryList

internal class TimeEntriesWithDateReference(private val http: EvolveHttp) {
    suspend fun callTimeEntriesWithDate(
        clientId: Long,
        page: Int,
        itemsPerPage: Int,
        startDate: String,
        endDate: String
    ):
        TimeEntryList {
        // Named arguments map clientId onto businessId and itemsPerPage onto perPage.
        return http.getTimeEntriesWithDate(
            businessId = clientId,
            page = page,
            perPage = itemsPerPage,
            startedFrom = startDate,
            startedTo = endDate
        )
    }
}
