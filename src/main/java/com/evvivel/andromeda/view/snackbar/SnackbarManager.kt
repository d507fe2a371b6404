/*
 * Keeps one shared SnackbarConfig. config is null until setConfig runs, and each call replaces the
 * previous value.
 */
package com.evvivel.andromeda.view.snackbar

/**
 * Holds the app-wide snackbar configuration.
 */
object SnackbarManager {
    private var current: SnackbarConfig? = null

    val config: SnackbarConfig?
        get() = current

    @JvmStatic
    fun setConfig(config: SnackbarConfig) {
        current = config
    }
}
