package com.evvivel.andromeda.view

/**
 * The rating prompt, under the name the UI injector fills.
 */
typealias AppView = AppRater
