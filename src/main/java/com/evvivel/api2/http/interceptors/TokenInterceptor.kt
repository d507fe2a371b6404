/*
 * Adds a bearer Authorization header to each request, reading the token from the constructor's
 * lambda on every call, then logs the headers and forwards the request.
 */
package com.evvivel.api2.http.interceptors

import app.format.Logger
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

/**
 * Interceptor to modify the request and add the current user token to each HTTP request.
 */

internal class TokenInterceptor(private val getCurrentAccountToken: () -> String) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = getRequest(chain.request())
        // Logs a copy of the headers with Authorization removed, so the token stays out of the
        // log.
        Logger.i("TokenInterceptor", request.headers.newBuilder().removeAll("Authorization").build().toString())
        return chain.proceed(request)
    }

    private fun getRequest(request: Request): Request {
        val token = getToken()
        var updatedRequest = request
        // An empty token leaves the request unchanged, with no Authorization header added.
        if (token.isNullOrEmpty().not()) {
            val builder = request.newBuilder()
            builder.header("Authorization", "Bearer $token")
            builder.method(request.method, request.body)
            updatedRequest = builder.build()
        }
        return updatedRequest
    }

    private fun getToken() = getCurrentAccountToken()
}
