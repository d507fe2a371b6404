/*
 * The status tells which of data and message are meaningful; the factories set a message only for
 * errors.
 */
package com.evvivel.enzo.network

/**
 * A value with the state of its loading: success, error (with a message) or still loading.
 */
data class Resource<out T>(val status: ResourceStatus, val data: T?, val message: String?) {

    /**
     * Another name for data.
     */
    val response: T?
        get() = data

    enum class ResourceStatus {
        SUCCESS,
        ERROR,
        LOADING
    }

    companion object {
        fun <T> success(data: T?): Resource<T> = Resource(ResourceStatus.SUCCESS, data, null)

        /**
         * Error keeps optional data so stale rows can be shown next to the message, as
         * networkBoundResource does.
         */
        fun <T> error(message: String?, data: T? = null): Resource<T> = Resource(ResourceStatus.ERROR, data, message)

        fun <T> loading(data: T? = null): Resource<T> = Resource(ResourceStatus.LOADING, data, null)
    }
}
