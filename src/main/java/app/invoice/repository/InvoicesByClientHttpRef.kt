/*
 * Wraps EvolveHttp so the repository can request one client's invoice list with its own parameter
 * names; sortBy is sent as sort.
 */
package app.invoice.repository

import com.evvivel.api2.http.interfaces.EvolveHttp
import com.evvivel.core_db.entities.evolve.InvoiceList

class InvoicesByClientHttpRef(private val http: EvolveHttp) {
	suspend fun callInvoicesByClient(
		accountId: String,
		page: Int,
		clientId: Int?,
		perPage: Int,
		sortBy: String,
	): InvoiceList {
		return http.getInvoicesByClient(
			accountId = accountId,
			page = page,
			clientId = clientId,
			perPage = perPage,
			sort = sortBy,
		)
	}
}
