package app.invoice.api.call

import app.net.response.ResultList

/** The arguments of one request, as ResultList holds them. */
typealias ApiRequest<T> = ResultList<T>
