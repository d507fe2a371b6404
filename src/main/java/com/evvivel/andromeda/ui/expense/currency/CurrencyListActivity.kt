/*
 * Full-screen currency picker that hosts CurrencyListFragment and wires a search view to a
 * presenter built around that fragment. Typing filters the currencies, and submitting forwards the
 * query. Closing the search or pressing back asks the presenter to clear the selection. Opening
 * and finishing use paired slide and scale transitions.
 */
package com.evvivel.andromeda.ui.expense.currency

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import app.data.ViewIds
import com.evvivel.andromeda.R
import com.evvivel.andromeda.ui.common.ToolbarActivity
import com.evvivel.andromeda.view.AndromedaSearchView
import com.miguelcatalan.materialsearchview.MaterialSearchView

class CurrencyListActivity : ToolbarActivity<CurrencyListFragment>(),
        MaterialSearchView.SearchViewListener, MaterialSearchView.OnQueryTextListener {

    /**
     * Created in createContentFragment, so until the fragment exists it stays null and every
     * forwarded call is skipped.
     */
    private var presenter: CurrencyPresenter? = null
    private var searchMenuItem: MenuItem? = null

    private fun setupToolbar() {
        setNavigationIconRes(R.drawable.ic_close_black)
        applyToolbarStyle(0)
        setTitleResource(R.string.select_a_currency)
    }

    private fun bindPresenter(fragment: CurrencyListFragment) {
        presenter = CurrencyPresenterImpl(fragment)
    }

    /**
     * Closing search clears the selection the same way back does.
     */
    override fun onSearchViewClosed() {
        presenter?.clearSelection()
    }

    override fun createContentFragment(savedInstanceState: Bundle?): CurrencyListFragment {
        val fragment = CurrencyListFragment.createFragment()
        bindPresenter(fragment)
        return fragment
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.scale_in, R.anim.slide_out_to_bottom)
    }

    /**
     * super is not called, so back does not finish the activity here; only
     * presenter.clearSelection runs.
     */
    override fun onBackPressed() {
        presenter?.clearSelection()
    }
    override fun onSearchViewShown() {

    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set right after super.onCreate so the entry animation replaces the default one; finish
        // applies the matching exit animation.
        overridePendingTransition(R.anim.slide_in_to_top, R.anim.scale_out)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater: MenuInflater = menuInflater
        inflater.inflate(R.menu.search_picker, menu)

        // R.menu.search_picker must contain R.id.search, or the !! calls below throw.
        searchMenuItem = menu.findItem(R.id.search)

        // If the layout has no such view, the search item keeps its state from the menu resource
        // and no listeners are attached.
        val searchView : AndromedaSearchView? = findViewById(ViewIds.search_view)
        if (searchView != null) {
            searchView.setMenuItem(searchMenuItem)
            searchView.visibility = View.VISIBLE
            searchMenuItem!!.isVisible = true
            searchMenuItem!!.setIcon(R.drawable.ic_search_black_24dp)
            searchView.setVoiceSearch(false)
            searchView.setCustomizeSearchViewClose(true)
            searchView.setOnQueryTextListener(this)
            searchView.setOnSearchViewListener(this)
        }

        return super.onCreateOptionsMenu(menu)
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        setupToolbar()
    }

    override fun onQueryTextChange(newText: String): Boolean {
        // Runs on every text change, so the list is filtered again on each keystroke.
        presenter?.filterCurrencies(newText)
        return false
    }

    override fun onQueryTextSubmit(query: String): Boolean {
        presenter?.onQueryTextSubmit(query)
        return false
    }

    companion object CurrencyListIntentBuilder {

        /**
         * The intent carries no extras.
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, CurrencyListActivity::class.java)
        }
    }
}
