/*
 * Holds immutable snackbar settings, assembled through a Builder whose setters chain. The private
 * constructor copies each builder value once, so changing the builder later does not reach a
 * config that is already built.
 */
package com.evvivel.andromeda.view.snackbar

import androidx.annotation.ColorRes

/**
 * App-wide look of the snackbars, built once at start.
 */
class SnackbarConfig private constructor(builder: Builder) {
    val isAnimated: Boolean = builder.animated
    val isDismissible: Boolean = builder.dismissible
    val duration: Int = builder.duration
    val maxLines: Int = builder.maxLines
    val gravity: Int = builder.gravity
    @ColorRes val backgroundColor: Int = builder.backgroundColor

    class Builder {
        internal var animated = true
        internal var dismissible = true
        /**
         * Numeric settings stay 0 until they are set; animated and dismissible start as true.
         */
        internal var duration = 0
        internal var maxLines = 0
        internal var gravity = 0
        internal var backgroundColor = 0

        fun setAnimated(animated: Boolean) = apply { this.animated = animated }

        fun setDismissible(dismissible: Boolean) = apply { this.dismissible = dismissible }

        fun setDuration(duration: Int) = apply { this.duration = duration }

        fun setMaxLines(maxLines: Int) = apply { this.maxLines = maxLines }

        fun setGravity(gravity: Int) = apply { this.gravity = gravity }

        /**
         * Expects a color resource id, not a color value.
         */
        fun setBackgroundColor(@ColorRes backgroundColor: Int) = apply { this.backgroundColor = backgroundColor }

        /**
         * Each call makes a new config from the builder's current values.
         */
        fun build() = SnackbarConfig(this)
    }
}
