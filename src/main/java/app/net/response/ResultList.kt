package app.net.response

/**
 * Items may be null as well as empty; callers must handle both.
 */
class ResultList(val items: List<Any>?)
