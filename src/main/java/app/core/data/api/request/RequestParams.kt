package app.core.data.api.request

import app.net.response.ResultList

/** The arguments of one request, as ResultList holds them. */
typealias RequestParams<T> = ResultList<T>
