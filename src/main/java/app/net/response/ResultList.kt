package app.net.response

/**
 * Items may be null as well as empty; callers must handle both.
 */
class ResultList<T>(val items: List<T>?) {
    // The other names callers read the same items under.
    val params: List<T>? get() = items
    val values: List<T>? get() = items
    val list: List<T>? get() = items
}
