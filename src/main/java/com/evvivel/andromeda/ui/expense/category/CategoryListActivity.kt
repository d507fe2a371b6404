/*
 * Hosts the category picker in a search-toolbar activity. createContentFragment builds the list
 * fragment together with a CategoryListPresenterImpl wrapping it. Typed search text goes to that
 * presenter, and onResume restarts it. The toolbar is configured in onPostCreate, after the base
 * class has finished creating.
 */
package com.evvivel.andromeda.ui.expense.category

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import com.evvivel.andromeda.R
import com.evvivel.andromeda.ui.common.ToolbarActivity
import com.evvivel.andromeda.ui.common.search.SearchToolBarActivity

class CategoryListActivity : SearchToolBarActivity<CategoryListFragment>() {

    /**
     * Null until createContentFragment runs; every use goes through ?. so calls made before then
     * are skipped.
     */
    private var presenter: CategoryListPresenterImpl? = null

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)

        setupToolbar()
    }

    override fun setSearchText(searchText: String?) {
        searchText?.let { presenter?.onSearchTextChanged(it) }
    }

    override fun onSearchViewShown() {
        super.onSearchViewShown()

        // Runs 300 ms later on the current thread's looper, after the base class has shown the
        // search view.
        Handler().postDelayed({
            setProgressVisible(false)
            setHintVisible(false)
        }, 300)
    }

    override fun onResume() {
        super.onResume()

        presenter?.start()
    }

    override fun createContentFragment(savedInstanceState: Bundle?): CategoryListFragment {
        overridePendingTransition(R.anim.slide_in_to_top, R.anim.scale_out)

        val fragment = CategoryListFragment.newInstance()
        initPresenter(fragment)

        return fragment
    }

    private fun initPresenter(view: CategoryListFragment) {
        presenter = CategoryListPresenterImpl(view)
    }

    private fun setupToolbar() {
        applyToolbarStyle(0)

        setNavigationIconRes(R.drawable.ic_close_gray_dove)
        setTitleResource(R.string.category_title)
        setProgressVisible(false)

        setSortEnabled(false)
        setFilterEnabled(false)
    }

    companion object {
        fun createIntent(context: Context): Intent {
            // The base toolbar intent is reused, with its target class switched to this activity.
            val intent = ToolbarActivity.createIntent(0)
            intent.setClass(context, CategoryListActivity::class.java)

            return intent
        }
    }
}
