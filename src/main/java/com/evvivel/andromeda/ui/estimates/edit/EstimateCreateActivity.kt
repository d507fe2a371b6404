/*
 * Hosts the estimate edit screen and chooses its presenter from the launching intent:
 * createContentFragment builds one EstimateEditFragment and pairs it with an EstimateEditPresenter
 * for ACTION_EDIT or an EstimateCreatePresenter for ACTION_INSERT. Lifecycle callbacks then pass
 * back presses, stop and saved state to that presenter. The companion launcher methods build the
 * intents, and each sets the action and extras that createContentFragment reads. The opening
 * transition is set in onCreate and the closing one in finish.
 */
package com.evvivel.andromeda.ui.estimates.edit

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import com.evvivel.andromeda.R
import com.evvivel.andromeda.ui.common.ToolbarActivity
import com.evvivel.core_db.model.EstimateModel

/**
 * Activity for modifying estimate.
 */
class EstimateCreateActivity : ToolbarActivity<EstimateEditFragment>() {
    private var view: EstimateEditFragment? = null
    /**
     * Set only in createContentFragment; until then the safe calls in the forwarding callbacks
     * below do nothing.
     */
    private var presenter: EstimateModifyPresenter? = null

    /**
     * Plays the closing animation after the base finish, matching the opening one set in onCreate.
     */
    override fun finish() {
        super.finish()
        this.overridePendingTransition(R.anim.scale_in, R.anim.slide_out_to_bottom)
    }

    /**
     * The base handler is not called, so whether the screen closes is left to the presenter.
     */
    override fun onBackPressed() {
        presenter?.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.overridePendingTransition(R.anim.slide_in_to_top, R.anim.scale_out)
        applyToolbarStyle(0)
        setNavigationIconRes(R.drawable.ic_close_gray_dove)

    }

    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        return when (menuItem.itemId) {
            // The home item is reported as not handled here.
            android.R.id.home -> false
            else -> super.onOptionsItemSelected(menuItem)
        }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        presenter?.restoreInstanceState(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        presenter?.saveInstanceState(outState)
    }

    override fun onStop() {
        super.onStop()
        presenter?.onStop()
    }

    /**
     * @param savedInstanceState object from activity or null.
     * @return the content fragment.
     */
    override fun createContentFragment(savedInstanceState: Bundle?): EstimateEditFragment {
        val intent = getIntent()
        val extras = intent.extras
        val estimateId: Int
        // The intent action picks the presenter: ACTION_EDIT needs an estimate id extra,
        // ACTION_INSERT the rich proposal flag and an optional client id; any other action throws.
        when (getIntent().action) {
            Intent.ACTION_EDIT -> {
                // Throws if the intent has no extras; startEdit always supplies this id and the
                // rich proposal flag.
                estimateId = extras!!.getInt("ARG_ESTIMATE_TO_EDIT_ID")
                val isRichProposal = extras!!.getBoolean("ARG_IS_RICH_PROPOSAL", false)
                val fragment =
                    EstimateEditFragment.newInstance(isRichProposal)
                view = fragment
                presenter = EstimateEditPresenter(fragment, estimateId)

                return fragment
            }

            Intent.ACTION_INSERT -> {
                // A null extras bundle throws here; each launcher puts at least one extra, so
                // intents they build always carry a bundle.
                val isRichProposal = extras?.getBoolean("ARG_IS_RICH_PROPOSAL", false)!!
                val fragment =
                    EstimateEditFragment.newInstance(isRichProposal)
                view = fragment
                // A missing client id reads as 0, which the create presenter treats as no client.
                presenter = EstimateCreatePresenter(fragment, isRichProposal, extras.getInt("ARG_CLIENT_TO_START_WITH", 0))

                return fragment
            }

            else -> throw IllegalStateException("Please use provided factory methods for intent.")
        }
    }

    /**
     * Launch factory for the estimate modifying.
     */
    companion object EstimateCreateLauncher {
        fun startCreateForClient(sourceActivity: Activity, clientId: Int) {
            // Starts from the base intent from ToolbarActivity and then points it at this
            // activity.
            val intent = ToolbarActivity.createIntent(0)
            intent!!.setClass(sourceActivity, EstimateCreateActivity::class.java)
            intent!!.setAction(Intent.ACTION_INSERT)
            // The client id extra is preselected by createContentFragment; this start creates a
            // plain, non-rich estimate.
            intent!!.putExtra("ARG_CLIENT_TO_START_WITH", clientId)
            sourceActivity.startActivityForResult(intent, 0)
        }

        fun startCreateRichProposal(
            sourceActivity: Activity,
            isSignatureEnabled: Boolean
        ) {
            val intent = ToolbarActivity.createIntent(0)
            intent!!.setClass(sourceActivity, EstimateCreateActivity::class.java)
            intent!!.setAction(Intent.ACTION_INSERT)
            // The signature flag is stored under the rich proposal key, so createContentFragment
            // passes it to the fragment and the create presenter as isRichProposal.
            intent!!.putExtra("ARG_IS_RICH_PROPOSAL", isSignatureEnabled)
            sourceActivity.startActivityForResult(intent, 0)
        }

        fun startEdit(sourceActivity: Activity, model: EstimateModel?) {
            val intent = ToolbarActivity.createIntent(0)
            intent!!.setClass(sourceActivity, EstimateCreateActivity::class.java)
            intent!!.setAction(Intent.ACTION_EDIT)
            // A null model throws here.
            intent!!.putExtra("ARG_ESTIMATE_TO_EDIT_ID", model!!.estimateId)
            intent!!.putExtra("ARG_IS_RICH_PROPOSAL", model.isRichProposal)
            sourceActivity.startActivityForResult(intent, REQUEST_CODE_EDIT)
        }

        /**
         * Request code used only by startEdit; both create starts pass 0.
         */
        private const val REQUEST_CODE_EDIT = 601
    }
}
