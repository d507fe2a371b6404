package com.evvivel.api2.http.util

import app.net.response.ResultList

/** The arguments of one request, as ResultList holds them. */
typealias RequestParams<T> = ResultList<T>
