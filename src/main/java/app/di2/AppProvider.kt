/*
 * Exposes application-wide objects read from the wrapped Application; the handler and tracker
 * getters build a new instance on every read.
 */
package app.di2

import android.app.Application
import android.content.Context
import android.content.res.Resources
import e.b.c.AppCoroutines
import app.identity.NoOpHandler

class AppProvider(private val application: Application) {
    val appContext: Context
        get() = application.applicationContext
    val resources: Resources
        get() = application.resources

    val noOpHandler: NoOpHandler
        get() = NoOpHandler()

    val analyticsTracker: AppCoroutines
        get() = AppCoroutines()
}
