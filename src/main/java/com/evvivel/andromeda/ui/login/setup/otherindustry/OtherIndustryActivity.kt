/*
 * Hosts OtherIndustryFragment under a toolbar with a search view and forwards search text to an
 * OtherIndustryPresenter built for that fragment. createContentFragment creates the fragment and
 * presenter together, and the search callbacks reach the presenter only after that. Closing the
 * search view finishes the activity, and opening and closing both use custom transition
 * animations. createIntent builds the intent that launches it.
 */
package com.evvivel.andromeda.ui.login.setup.otherindustry

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import app.data.ViewIds
import com.evvivel.andromeda.R
import com.evvivel.andromeda.ui.common.ToolbarActivity
import com.evvivel.andromeda.view.AndromedaSearchView
import com.miguelcatalan.materialsearchview.MaterialSearchView

class OtherIndustryActivity :
    ToolbarActivity<OtherIndustryFragment>(),
    MaterialSearchView.OnQueryTextListener,
    MaterialSearchView.SearchViewListener {

    /**
     * Assigned in onCreateOptionsMenu; null before the menu exists.
     */
    private var searchMenuItem: MenuItem? = null
    /**
     * Null until createContentFragment runs; the query callbacks skip the presenter while it is
     * null.
     */
    private var presenter: OtherIndustryEvents? = null

    private fun setupToolbar() {
        setNavigationIconRes(R.drawable.ic_close_black)
        applyToolbarStyle(0)
        setTitleResource(R.string.other_industry_header)
    }

    private fun initPresenter(view: OtherIndustryFragment) {
        // The fragment is handed to the presenter as its view.
        presenter = OtherIndustryPresenter(
            view,
            resources
        )
    }

    override fun onSearchViewClosed() {
        // Closing the search ends the whole screen rather than just collapsing the search.
        finish()
    }

    override fun finish() {
        super.finish()
        // Every finish call gets the exit animation, including the one the fragment makes after a
        // selection.
        overridePendingTransition(
            R.anim.scale_in,
            R.anim.slide_out_to_bottom
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The enter animation is set right after super.onCreate.
        overridePendingTransition(
            R.anim.slide_in_to_top,
            R.anim.scale_out
        )
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.search_picker, menu)
        searchMenuItem = menu.findItem(R.id.search)

        // The search view comes from the activity's layout and is tied to the menu item found
        // above.
        val searchView = findViewById<AndromedaSearchView>(ViewIds.search_view)
        searchView.setMenuItem(searchMenuItem!!)
        searchView.visibility = View.VISIBLE
        searchMenuItem!!.isVisible = true
        searchMenuItem!!.setIcon(R.drawable.ic_search_black_24dp)
        searchView.setVoiceSearch(false)
        searchView.setCustomizeSearchViewClose(true)

        searchView.setOnQueryTextListener(this)
        searchView.setOnSearchViewListener(this)

        // The result of the base class decides whether the menu is shown.
        return super.onCreateOptionsMenu(menu)
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // The toolbar is styled in onPostCreate, after onCreate has completed.
        setupToolbar()
    }

    override fun onQueryTextChange(newText: String): Boolean {
        if (presenter != null) {
            presenter!!.onTextChanged(newText)
        }
        // Returning false leaves the event unconsumed for the search view's own handling.
        return false
    }

    override fun onQueryTextSubmit(query: String): Boolean {
        if (presenter != null) {
            presenter!!.onQueryTextSubmit(query)
        }
        return false
    }

    override fun onSearchViewShown() {
    }

    override fun createContentFragment(savedInstanceState: Bundle?): OtherIndustryFragment {
        val fragment = OtherIndustryFragment.newInstance()
        // The presenter is created here, so it exists only once the content fragment does.
        initPresenter(fragment)
        return fragment
    }

    companion object {
        fun createIntent(context: Context): Intent {
            // Needs no extras; the result comes back through setResult in the fragment.
            return Intent(context, OtherIndustryActivity::class.java)
        }
    }
}
