/*
 * Holds the COGS screen state and pushes it into the view. Construction injects resources, forces
 * cogs to true when the expense is billable and registers the presenter with the view. start then
 * locks the COGS switch for billable expenses. The category-COGS block is shown only while cogs is
 * on and a category name exists.
 */
package com.evvivel.andromeda.ui.expense.cogs

import android.content.res.Resources
import app.di.DependencyProvider
import com.evvivel.andromeda.R
import com.evvivel.andromeda.util.RegionNameResolver

class MarkAsCogsSettingsPresenter(private val view: CogsSettingsView, billable: Boolean, cogs: Boolean, categoryCogs: Boolean, category: String) : CogsSettingsPresenter {

    lateinit var resources: Resources

    var billable: Boolean = billable
        private set
    var cogs: Boolean = cogs
        private set
    var categoryCogs: Boolean = categoryCogs
        private set
    var category: String = category
        private set

    init {
        DependencyProvider.data.injectExpenseCogs(this)
        // Example: billable=true with cogs=false gives cogs=true, and start disables the switch so
        // it stays on.
        if (billable) this.cogs = true
        view.onResult(this)
    }

    fun update(billable: Boolean, cogs: Boolean, categoryCogs: Boolean, category: String) {
        this.billable = billable
        this.cogs = cogs
        this.categoryCogs = categoryCogs
        this.category = category
    }

    override fun onCategoryCogsChanged(value: Boolean) {
        categoryCogs = value
    }

    override fun onCogsChanged(value: Boolean) {
        cogs = value
        view.setCategoryCogsVisible(value && category.isNotEmpty())
    }

    override fun start() {
        view.setCogsEnabled(!billable)
        view.setCogsChecked(cogs)
        view.setCategoryCogsChecked(categoryCogs)
        category?.let {
            view.setCategoryCogsVisible(cogs && category.isNotEmpty())
            // Needs resources, which the injection in init sets.
            view.showCategory(RegionNameResolver.localize(it, resources, R.array.categories, R.array.categories_keys))
        }
    }
}
