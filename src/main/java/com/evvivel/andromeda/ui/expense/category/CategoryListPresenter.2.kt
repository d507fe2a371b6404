/*
 * Loads expense categories into a list view, with each top-level category followed by its
 * subcategories, and narrows that list when search text is entered. On construction it injects the
 * resources and repository, registers itself with the view and starts a full load. Each later
 * search change or retry starts a new load, which cancels any load still running. The searchText
 * field holds the last search and is read inside the load coroutine, so it shapes the filtering of
 * every later load, retries included.
 */
package com.evvivel.andromeda.ui.expense.category

import android.content.res.Resources

import app.di.DependencyProvider
import app.invoice.repository.CategoryRepository
import com.evvivel.andromeda.R
import com.evvivel.andromeda.util.RegionNameResolver
import com.evvivel.core_db.model.CategoryModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

import java.util.Locale
import javax.inject.Inject
import kotlin.coroutines.CoroutineContext

class CategoryListPresenterImpl(private val view: CategoryListView) : CategoryListPresenter, CoroutineScope {

    @Inject
    lateinit var resources: Resources

    @Inject
    lateinit var categoryRepository: CategoryRepository

    private var searchText: String? = null

    /**
     * Only the latest load may deliver results, so loadCategories cancels this job before starting
     * another.
     */
    private var loadJob: Job? = null

    private var job: Job? = SupervisorJob()

    /**
     * Loads run on the main dispatcher, and a failed child does not cancel this SupervisorJob, so
     * later loads can still be launched.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job!!

    init {
        // Injection comes before reload() because the load coroutine uses categoryRepository and
        // resources.
        DependencyProvider.data.injectExpenseCategory(this)
        view.setPresenter(this)
        reload()
    }

    override fun start() {
        // No implementation needed
    }

    override fun onItemSelected(category: CategoryModel?, selectedPosition: Int) {
        view.returnCategory(category)
    }

    override fun restoreSelection(oldPosition: Int?) {
        // No implementation needed
    }

    override fun onRetry() {
        // Children are fetched unfiltered here, but a searchText left from an earlier search still
        // prunes the list in the backward pass.
        loadCategories(null)
    }

    override fun onLoadMore() {
        // All categories come in one load
    }

    private fun loadCategories(searchString: String?) {
        loadJob?.cancel()
        loadJob = launch {
            // A null repository result becomes an empty list, so nothing is shown instead of
            // failing.
            val categories = categoryRepository.getAllCategories(this)
                    ?: ArrayList<CategoryModel>()
            val categoryList = ArrayList<CategoryModel>()
            for (category in categories) {
                categoryList.add(category)
                val serverId = category.serverId
                if (serverId != null) {
                    val subCategories = if (searchString.isNullOrEmpty()) {
                        categoryRepository.getChildCategories(serverId, this)
                    } else {
                        categoryRepository.searchChildCategories(serverId, searchString, this)
                    }
                    categoryList.addAll(subCategories ?: ArrayList<CategoryModel>())
                }
            }

            searchText?.let { text ->
                // Walk backwards so that "previous" is the entry shown right after the current one
                var previous: CategoryModel? = null
                // Example: for [A, a1, B] with a1 under A, B is removed if it does not match,
                // since nothing follows it, while A is kept even when it does not match, because
                // a1 follows it. The previous variable is updated even when the entry was removed.
                for (index in categoryList.size - 1 downTo 0) {
                    val current = categoryList[index]
                    if (current.parentId == null) {
                        // Drop a non-matching top-level category that has no subcategory after it
                        if (!current.name!!.lowercase(Locale.getDefault()).contains(text.lowercase(Locale.getDefault()))
                                && (isTopLevelPair(previous, current) || isOrphanPair(previous, current))) {
                            categoryList.remove(current)
                        }
                    } else {
                        // Subcategory: remove it if its name does not match the search text
                        if (!current.name!!.lowercase(Locale.getDefault()).contains(text.lowercase(Locale.getDefault()))) {
                            categoryList.remove(current)
                        }
                    }
                    previous = current
                }
            }
            // Top-level categories whose localized names contain the search text are appended
            // after the grouped list, so one already kept above can appear again.
            categoryList.addAll(filterCategories(categories, searchString))
            view.showCategories(categoryList)
        }
    }

    private fun isOrphanPair(previous: CategoryModel?, current: CategoryModel) =
            previous == null && current.parentId == null

    private fun isTopLevelPair(previous: CategoryModel?, current: CategoryModel) =
            previous != null && previous.parentId == null && current.parentId == null

    private fun filterCategories(categories: List<CategoryModel>, searchString: String?): List<CategoryModel> {
        val data = ArrayList<CategoryModel>()
        if (!searchString.isNullOrEmpty()) {
            for (category in categories) {
                // Localize the name before matching it against the search text
                category.name = RegionNameResolver.localize(category.name
                        ?: "", resources, R.array.categories, R.array.categories_keys)
                // This contains check is case-sensitive, unlike the lowercase matching in the
                // backward pass, and the localized name has been written back into the shared
                // model.
                if (category.name?.contains(searchString) == true) {
                    data.add(category)
                }
            }
        }
        return data
    }

    private fun reload() {
        searchText = null
        loadCategories(null)
    }

    fun onSearchTextChanged(searchString: String) {
        // This is set before loading because the coroutine reads searchText only when it runs.
        searchText = searchString
        loadCategories(searchString)
        view.setHighlightText(searchString)
    }
}

/* The name the expense injector takes it by. */
typealias CategoryListPresenter2 = CategoryListPresenterImpl
