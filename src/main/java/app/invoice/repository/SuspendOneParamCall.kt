/*
 * Defers a reflected call, so nothing runs until the returned lambda is invoked.
 */
package app.invoice.repository

import app.invoice.api.call.ApiRequest
import kotlin.reflect.KFunction

/**
 * 用请求的第一个参数调用挂起函数 [function]。
 * */
@Suppress("NOTHING_TO_INLINE", "UNCHECKED_CAST")
inline fun getSuspendRequestWithOneParam(
    request: ApiRequest<*>,
    function: KFunction<*>
): suspend () -> Any? {
    val call: suspend () -> Any? = {
        (function as suspend (Any?) -> Any?).invoke(request.params!![0])
    }
    return call
}
