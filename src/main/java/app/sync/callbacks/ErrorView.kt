/*
 * Receives request lifecycle and failure events; the default methods map network, auth and generic
 * errors onto onRequestCancelled, onHttpError(null) and showMessage.
 */
package app.sync.callbacks

import retrofit2.HttpException

/**
 * Error Handling
 */
interface ErrorView {
    fun showMessage(message: String?)
    fun onHttpError(error: HttpException?)
    fun onRequestStarted()
    fun onRequestFinished()
    fun onRequestCancelled()
    fun onNetworkError() = onRequestCancelled()
    fun onAuthError() = onHttpError(null)
    fun onError(error: Throwable?) = showMessage(error?.message)
}
