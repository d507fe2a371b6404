/*
 * Extends ResultCallbacks with success callbacks for lists, for both a whole list and one page,
 * and passes error and httpException on to the base class.
 */
package app.net.response

import retrofit2.HttpException

class ListResultCallbacks<T>(
    asyncListSuccess: ((List<T>) -> Unit)? = null,
    listSuccess: ((List<T>?) -> Unit)? = null,
    listPageSuccess: ((List<T>?) -> Unit)? = null,
    error: ((Throwable) -> Unit)? = null,
    httpException: ((HttpException?) -> Unit)? = null
) : ResultCallbacks<T>(error = error, httpException = httpException) {
    /**
     * The JVM setter is renamed because the generated name would clash with the setListSuccess
     * function below, which has the same erased signature.
     */
    @set:JvmName("assignListSuccess")
    var listSuccess: ((List<T>?) -> Unit)? = listSuccess
    @set:JvmName("assignListPageSuccess")
    var listPageSuccess: ((List<T>?) -> Unit)? = listPageSuccess
    /** The background step of a list success, before listSuccess on the main thread. */
    var asyncListSuccess: ((List<T>) -> Unit)? = asyncListSuccess

    fun setListSuccess(f: (List<T>?) -> Unit) { listSuccess = f }
    fun setListPageSuccess(f: (List<T>?) -> Unit) { listPageSuccess = f }
    /**
     * This is another name for setListPageSuccess and sets the same field.
     */
    fun onListPageSuccess(f: (List<T>?) -> Unit) { listPageSuccess = f }
}
