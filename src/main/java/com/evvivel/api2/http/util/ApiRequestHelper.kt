/*
 * Turns an endpoint reference and a list of arguments into a suspend function that takes no
 * arguments. arg converts one element to its parameter type, each createCall overload reads as
 * many elements as its function takes, and the ResultList forms unwrap items and pass them to
 * createCall.
 */
package com.evvivel.api2.http.util

import app.net.response.ResultList

/**
 * Builds the deferred call of an endpoint from its arguments: nothing is sent until the returned
 * function runs. Arguments come in order from a list (or a ResultList); an Int given where the
 * endpoint takes a Long is widened. The arguments are converted before the call is built: a reified
 * check inside the returned lambda is not resolved where that lambda is itself inlined into another.
 */
@Suppress("UNCHECKED_CAST")
object ApiRequestHelper {

    /**
     * Widens only when X accepts a Long but not an Int. For X = Long, 5 becomes 5L; for X = Any, 0
     * is Any holds, so 5 stays an Int. Any other mismatch, or a null for a non-null X, fails in
     * the cast.
     */
    inline fun <reified X> arg(value: Any?): X =
        (if (value is Int && 0L is X && 0 !is X) value.toLong() else value) as X

    inline fun <reified A, R> createCall(noinline function: suspend (A) -> R, params: List<Any?>): suspend () -> R {
        // Elements are read and cast when the call is built, so a wrong type fails here and not
        // when the request runs. Extra elements are ignored, and too few throw.
        val a: A = arg(params[0])
        return { function(a) }
    }

    inline fun <reified A, reified B, R> createCall(noinline function: suspend (A, B) -> R, params: List<Any?>): suspend () -> R {
        val a: A = arg(params[0]); val b: B = arg(params[1])
        return { function(a, b) }
    }

    inline fun <reified A, reified B, reified C, R> createCall(
        noinline function: suspend (A, B, C) -> R,
        params: List<Any?>
    ): suspend () -> R {
        val a: A = arg(params[0]); val b: B = arg(params[1]); val c: C = arg(params[2])
        return { function(a, b, c) }
    }

    inline fun <reified A, reified B, reified C, reified D, R> createCall(
        noinline function: suspend (A, B, C, D) -> R,
        params: List<Any?>
    ): suspend () -> R {
        val a: A = arg(params[0]); val b: B = arg(params[1]); val c: C = arg(params[2]); val d: D = arg(params[3])
        return { function(a, b, c, d) }
    }

    inline fun <reified A, reified B, reified C, reified D, reified E, R> createCall(
        noinline function: suspend (A, B, C, D, E) -> R,
        params: List<Any?>
    ): suspend () -> R {
        val a: A = arg(params[0]); val b: B = arg(params[1]); val c: C = arg(params[2]); val d: D = arg(params[3]); val e: E = arg(params[4])
        return { function(a, b, c, d, e) }
    }

    /**
     * items must not be null; these two overloads differ only in the order of their arguments.
     */
    inline fun <reified A, R> getSuspendRequestWithOneParam(noinline function: suspend (A) -> R, params: ResultList<*>): suspend () -> R =
        createCall(function, params.items!!)

    inline fun <reified A, R> getSuspendRequestWithOneParam(params: ResultList<*>, noinline function: suspend (A) -> R): suspend () -> R =
        createCall(function, params.items!!)

    inline fun <reified A, reified B, R> getSuspendRequestWithTwoParams(
        params: ResultList<*>,
        noinline function: suspend (A, B) -> R
    ): suspend () -> R = createCall(function, params.items!!)

    inline fun <reified A, reified B, reified C, R> getSuspendRequestWithThreeParams(
        params: ResultList<*>,
        noinline function: suspend (A, B, C) -> R
    ): suspend () -> R = createCall(function, params.items!!)

    inline fun <reified A, reified B, reified C, reified D, R> getSuspendRequestWithFourParams(
        params: ResultList<*>,
        noinline function: suspend (A, B, C, D) -> R
    ): suspend () -> R = createCall(function, params.items!!)

    /**
     * Captures the values as they are given, with no conversion.
     */
    fun <A, B, C, D, R> getSuspendRequestWithFourParams(a: A, b: B, c: C, d: D, function: suspend (A, B, C, D) -> R): suspend () -> R =
        { function(a, b, c, d) }
}
