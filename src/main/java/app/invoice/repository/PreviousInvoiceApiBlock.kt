/*
 * Passes the first two items of a result list, in order, as the two arguments to a suspend call.
 */
package app.invoice.repository

import app.net.response.ResultList

internal suspend fun <T, R> previousInvoiceApiBlock(
    items: ResultList<T>,
    call: suspend (T, T) -> R
): R =
    with(items) { this.items!![0] to this.items[1] }.let { (accountId, businessId) ->
        call(accountId, businessId)
    }
