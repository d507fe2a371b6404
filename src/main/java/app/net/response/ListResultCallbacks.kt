package app.net.response

/**
 * Adds list-shaped success callbacks alongside the single-item ones inherited from
 * ResultCallbacks.
 */
class ListResultCallbacks<T> : ResultCallbacks<T>() {
    @set:JvmName("assignListSuccess")
    var listSuccess: ((List<T>?) -> Unit)? = null
    @set:JvmName("assignListPageSuccess")
    var listPageSuccess: ((List<T>?) -> Unit)? = null

    fun setListSuccess(f: (List<T>?) -> Unit) { listSuccess = f }
    fun setListPageSuccess(f: (List<T>?) -> Unit) { listPageSuccess = f }
    fun onListPageSuccess(f: (List<T>?) -> Unit) { listPageSuccess = f }
}
