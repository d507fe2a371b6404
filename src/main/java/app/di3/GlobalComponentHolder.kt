@file:JvmName("GlobalComponentHolder")

package app.di3

import android.app.Application
import e.b.c.c.b.AppGlobalComponent

/**
 * This is unset until initialize runs; calling getGlobalComponent first throws
 * UninitializedPropertyAccessException.
 */
private lateinit var globalComponent: AppGlobalComponent

/**
 * Each call builds a new component and replaces the previous one.
 */
fun initialize(application: Application) {
    globalComponent = AppGlobalComponent.GlobalComponentFactory.create(application)
}

fun getGlobalComponent(): AppGlobalComponent {
    return globalComponent
}
