/*
 * Click listener for the selected-category pill that forwards every tap to the fragment's
 * presenter through onSubmit.
 */
package com.evvivel.andromeda.ui.expense.edit

import android.content.Context
import android.view.View

internal class PillClickListener(
        context: Context,
        private val fragment: ExpenseEditFragment,
        truncatedName: String,
        drawable: Int,
        colorRes: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        fragment.presenter?.onSubmit()
    }
}
