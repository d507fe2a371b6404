package app.net.response

/**
 * Adds list-shaped success callbacks alongside the single-item ones inherited from
 * ResultCallbacks.
 */
class ListResultCallbacks<T> : ResultCallbacks<T>() {
    var listSuccess: ((List<T>?) -> Unit)? = null
    var listPageSuccess: ((List<T>?) -> Unit)? = null
}
