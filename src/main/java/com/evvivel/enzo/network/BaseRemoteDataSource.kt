/*
 * Subclasses wrap each Retrofit call in request, which turns a thrown exception into an error
 * Resource.
 */
package com.evvivel.enzo.network

import retrofit2.Response

/**
 * Turns a service call into a Resource: success with the body on a 2xx answer, error otherwise.
 */
abstract class BaseRemoteDataSource {

    protected suspend fun <T> request(call: suspend () -> Response<T>): Resource<T> {
        return try {
            val response = call()
            if (response.isSuccessful) {
                // A 2xx answer with no body, such as 204, still gives success, with null data.
                Resource.success(response.body())
            } else {
                Resource.error("${response.code()} ${response.message()}")
            }
        } catch (e: Exception) {
            Resource.error(e.message ?: e.toString())
        }
    }
}
