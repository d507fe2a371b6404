package com.evvivel.andromeda

import app.di.DependencyProvider

/**
 * The screens' object graphs are cached in statics (DependencyProvider) that a phone drops with the process or when
 * MainActivity is destroyed; each test has an application of its own, so an earlier test's graphs are dropped here.
 */
object FreshGraph {
    fun drop() {
        DependencyProvider::class.java.declaredFields.filter { it.name.endsWith("Provider") }
            .forEach { it.isAccessible = true; it.set(DependencyProvider, null) }
        // Material's snackbar queue is a process-wide singleton too: a snackbar an earlier test left on screen (its
        // timeout lost with that test's looper) would hold every later snackbar back.
        Class.forName("com.google.android.material.snackbar.SnackbarManager").getDeclaredField("snackbarManager")
            .run { isAccessible = true; set(null, null) }
    }
}
