/*
 * Finds the position of a name in R.array.category_parent_keys and reads the same position from
 * the short-name, colour and icon arrays. Those arrays must therefore keep the same order and be
 * at least as long. Every lookup loads the resource arrays again; nothing is cached.
 */
package com.evvivel.andromeda.util

import android.content.res.Resources
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import com.evvivel.andromeda.R

/**
 * Looks up the short name, colour and icon of a top-level expense category by its name
 * (R.array.category_parent_keys); names that are not listed get the defaults.
 */
object CategoryUtils {

    /**
     * Null and unlisted names both give -1; the match is exact and case-sensitive.
     */
    private fun indexOf(name: String?, res: Resources): Int =
        if (name == null) -1 else res.getStringArray(R.array.category_parent_keys).indexOf(name)

    @JvmStatic
    fun getCategoryShortName(name: String, res: Resources): String {
        val index = indexOf(name, res)
        // An unlisted name comes back unchanged.
        return if (index < 0) name else res.getStringArray(R.array.truncated_categories_keys)[index]
    }

    @JvmStatic
    fun getCategoryName(name: String?, res: Resources): String? = name?.let { getCategoryShortName(it, res) }

    @ColorRes
    @JvmStatic
    fun getCategoryColor(name: String?, res: Resources): Int {
        val index = indexOf(name, res)
        if (index < 0) return R.color.gray_dove
        val colors = res.obtainTypedArray(R.array.category_colors)
        // The default is used when the entry at that position is not a resource reference.
        val color = colors.getResourceId(index, R.color.gray_dove)
        // The typed array is recycled once the id has been read, as TypedArray requires.
        colors.recycle()
        return color
    }

    @DrawableRes
    @JvmStatic
    fun getCategoryDrawable(name: String?, res: Resources): Int {
        val index = indexOf(name, res)
        if (index < 0) return R.drawable.subcategory_icon_3_x
        val icons = res.obtainTypedArray(R.array.category_icons)
        val icon = icons.getResourceId(index, R.drawable.subcategory_icon_3_x)
        icons.recycle()
        return icon
    }

    @DrawableRes
    @JvmStatic
    fun getCategoryIconRes(name: String?, res: Resources): Int = getCategoryDrawable(name, res)
}
