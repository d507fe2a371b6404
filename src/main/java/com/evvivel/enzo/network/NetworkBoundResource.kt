/*
 * Callers pass the database query, the network call and the writer that stores a successful
 * answer.
 */
package com.evvivel.enzo.network

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.map
import kotlinx.coroutines.Dispatchers

/**
 * Shows the database rows while the network call runs, stores a successful answer through
 * processResponse (off the main thread), then keeps showing the database rows as success, or as
 * error when the call failed.
 */
fun <DB, RES> networkBoundResource(
    loadFromDb: () -> LiveData<DB>,
    createCall: suspend () -> Resource<RES>,
    processResponse: suspend (RES) -> Unit
): LiveData<Resource<DB>> = liveData(Dispatchers.IO) {
    // Each emitSource drops the previous source, and loadFromDb runs anew each time, so the
    // database is queried twice per load.
    emitSource(loadFromDb().map { Resource.loading(it) })
    val result = createCall()
    if (result.status == Resource.ResourceStatus.SUCCESS) {
        // A success with null data skips processResponse yet is still shown as success.
        result.data?.let { processResponse(it) }
        emitSource(loadFromDb().map { Resource.success(it) })
    } else {
        emitSource(loadFromDb().map { Resource.error(result.message, it) })
    }
}
