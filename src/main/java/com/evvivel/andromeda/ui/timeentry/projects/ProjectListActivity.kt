/*
 * Hosts the project picker screen: it creates the list fragment, pairs it with a
 * ProjectListPresenterImpl, and forwards back presses and typing in the add_project field to that
 * presenter. The client id passed through createIntent scopes the presenter. The fragment sets the
 * chosen result on this activity before finishing it.
 */
package com.evvivel.andromeda.ui.timeentry.projects

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.evvivel.andromeda.R
import com.evvivel.andromeda.ui.common.ToolbarActivity
import com.evvivel.andromeda.view.AddTaskProjectView

class ProjectListActivity : ToolbarActivity<ProjectListFragment>(), AddTaskProjectView.ProjectInteractionListener {

    /**
     * Set once in createContentFragment; every forwarding method checks it for null and then does
     * nothing.
     */
    private var presenter: ProjectListPresenter? = null

    private fun setupToolbar() {
        setNavigationIconRes(R.drawable.ic_arrow_back_gray_dove)
        applyToolbarStyle(0)
        setToolbarTitle("")
        // The add field is put into its false state here, before it is made visible below.
        setAddProjectVisible(false)

        findViewById<AddTaskProjectView>(R.id.add_project).visibility = View.VISIBLE
        findViewById<AddTaskProjectView>(R.id.add_project).setInteractionListener(this)
    }

    /**
     * Hides the add field, then pairs the exit animation with the entry animation set in onCreate.
     */
    override fun finish() {
        findViewById<AddTaskProjectView>(R.id.add_project).visibility = View.GONE
        super.finish()
        overridePendingTransition(R.anim.scale_in, R.anim.slide_out_to_bottom)
    }

    override fun createContentFragment(bundle: Bundle?): ProjectListFragment {
        val fragment = ProjectListFragment.newInstance()

        // A stored 0 and a missing extra both read as 0, so both give a null client id; a stored
        // 12 gives 12.
        val clientId: Int? = if (intent.getIntExtra(CLIENT_ID_ARG, 0) != 0) {
            intent.getIntExtra(CLIENT_ID_ARG, 0)
        } else {
            null
        }

        initPresenter(fragment, clientId)
        return fragment
    }

    private fun initPresenter(fragment: ProjectListFragment, clientId: Int?) {
        presenter = ProjectListPresenterImpl(fragment, clientId)
    }

    /**
     * Back presses go only to the presenter; with no presenter the press is ignored.
     */
    override fun onBackPressed() {
        if (presenter != null) {
            presenter!!.navigateBack()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(
            R.anim.slide_in_to_top,
            R.anim.scale_out
        )
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        setupToolbar()
    }

    override fun onNameChanged(text: String) {
        if (presenter != null) {
            presenter!!.onSearchTextChanged(text)
        }
    }

    override fun onNameSubmitted(text: String) {
        if (presenter != null) {
            presenter!!.onQueryTextSubmit(text)
        }
    }

    fun setAddProjectVisible(visible: Boolean) {
        findViewById<AddTaskProjectView>(R.id.add_project).updateEnabledAndHint(visible, true)
    }

    companion object {

        private val CLIENT_ID_ARG = "CLIENT_ID_ARG"

        fun createIntent(context: Context, clientId: Int?): Intent {
            val intent = Intent(context, ProjectListActivity::class.java)
            intent.putExtra(CLIENT_ID_ARG, clientId)
            return intent
        }
    }
}
