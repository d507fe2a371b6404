package app.invoice.data.network.call

import app.net.response.ResultList

/** The arguments of one request, as ResultList holds them. */
typealias CallArguments<T> = ResultList<T>
