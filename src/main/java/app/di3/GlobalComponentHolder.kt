/*
 * Holds the one app-wide component. initialize must run before getGlobalComponent, or reading the
 * lateinit field throws UninitializedPropertyAccessException.
 */
package app.di3

import android.app.Application
import e.b.c.c.b.AppGlobalComponent

object GlobalComponentHolder {

private lateinit var globalComponent: AppGlobalComponent

@JvmStatic
fun initialize(application: Application) {
    globalComponent = AppGlobalComponent.GlobalComponentFactory.create(application)
}

@JvmStatic
fun getGlobalComponent(): AppGlobalComponent {
    return globalComponent
}
}
