/*
 * Screen operations the sorting presenter calls to build and check radio options and return a
 * choice.
 */
package com.evvivel.andromeda.ui.sorting

import com.evvivel.andromeda.ui.common.ValueCallback

interface SortByView : ValueCallback<SortByPresenter> {

    fun addVariant(name: String, id: Int)
    fun checkVariant(id: Int)
    fun clearVariants()
    fun finishWithSelection(sortVariant: String)
}
