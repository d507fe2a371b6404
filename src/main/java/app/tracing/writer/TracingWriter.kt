/*
 * Forwards each non-null span list to the wrapped writer and drops null lists; close, start and y
 * do nothing.
 */
package app.tracing.writer

import e.a.a.e.b.d.e_2
import e.a.c.a
import e.a.d.writer.b

class TracingWriter(private val writer: e_2<a>) : b{
    override fun f(spans: MutableList<a>?) {
        spans?.let { writer.f(it) }
    }

    override fun close() {

    }

    override fun start() {

    }

    override fun y() {

    }

}
