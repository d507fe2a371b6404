/*
 * Callbacks the picker fragment sends to its presenter when saving or selecting.
 */
package com.evvivel.andromeda.ui.sorting

import com.evvivel.andromeda.ui.common.Presenter

interface SortByPresenter : Presenter {

    fun onSave()
    fun onVariantSelected(id: Int)
}
