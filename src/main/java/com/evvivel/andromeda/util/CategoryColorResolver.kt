package com.evvivel.andromeda.util

import android.content.res.Resources
import androidx.annotation.ColorInt
import androidx.core.content.res.ResourcesCompat

/**
 * The colour value of a category, for charts that take colours rather than resources.
 */
object CategoryColorResolver {
    @ColorInt
    @JvmStatic
    fun getColor(name: String?, resources: Resources): Int =
        ResourcesCompat.getColor(resources, CategoryUtils.getCategoryColor(name, resources), null)
}
