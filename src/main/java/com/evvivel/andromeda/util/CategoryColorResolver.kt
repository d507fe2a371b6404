/*
 * Passes straight to CategoryUtils.getCategoryColor, so null or unknown names give
 * R.color.gray_dove; the result is a resource id, not a colour value.
 */
package com.evvivel.andromeda.util

import android.content.res.Resources
import androidx.annotation.ColorRes

/**
 * The colour resource of a category, for the dashboard's spending chart, which resolves it.
 */
object CategoryColorResolver {
    @ColorRes
    @JvmStatic
    fun getColor(name: String?, resources: Resources): Int = CategoryUtils.getCategoryColor(name, resources)
}
