package com.evvivel.api2.http.interfaces

/** Indicates that a string can't be coerced into a valid error number. */
internal const val INVALID_ERROR = -1

data class ApiErrorResponse(
    val errno: String,
    val error: String
) {
    @Suppress("SwallowedException") // explicitly handle this ourselves
    val errorCode: Int
        get() = try {
            // An empty or non-numeric errno, such as "abc", maps to INVALID_ERROR (-1) instead of
            // throwing.
            errno.toInt()
        } catch (ex: NumberFormatException) {
            INVALID_ERROR
        }
}
