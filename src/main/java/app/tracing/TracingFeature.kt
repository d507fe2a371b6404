/*
 * Passes a fixed string id to base class b. Method a reads seven values from the shared instance y
 * and returns the result of passing them, with the context, to e.a.a.l.e.c.b. Method b hands c()
 * and two further values of y to e.a.a.l.e.e.a.
 */
package app.tracing

import android.content.Context

internal object TracingFeature : e.a.a.e.b.b<e.a.c.a, e.a.a.e.a.c.d_2.d_3>("dd-tracing-v1") {
    override fun a(context: Context, configuration: e.a.a.e.a.c.d_2.d_3): e.a.a.e.b.e.f_2<e.a.c.a> {
        val coreFeature = e.a.a.e.b.a.y
        val uploadConfig = coreFeature.p()
        val networkInfo = coreFeature.h()
        val timeProvider = coreFeature.t()
        val serviceName = coreFeature.f()
        val executor = coreFeature.l()
        val fileOrchestrator = coreFeature.q()
        return e.a.a.l.e.c.b(context, coreFeature.a(), uploadConfig, 
                networkInfo, timeProvider, serviceName, executor, fileOrchestrator)
    }

    override fun b() : e.a.a.e.b.h.b {
        return e.a.a.l.e.e.a(c(), e.a.a.e.b.a.y.d(), e.a.a.e.b.a.y.i())
    }
}
