/*
 * Opens the client form in create or edit mode and builds its presenter from the launching intent.
 * The intent action sets the mode. The ARG_CLIENT_ID extra is passed to the presenter twice, once
 * cast to a model and once cast to an id, so whichever type it holds arrives and the other is
 * null. Back presses go to that presenter, and onCreate and finish pair the entry and exit
 * animations.
 */
package com.evvivel.andromeda.ui.client.edit

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.evvivel.andromeda.R
import com.evvivel.andromeda.ui.common.ToolbarActivity
import com.evvivel.core_db.model.ClientModel

/**
 * Hosts a ClientEditFragment: ACTION_INSERT creates a client, ACTION_EDIT edits the client whose id
 * (or model) is in ARG_CLIENT_ID. The result is RESULT_OK with ARG_CLIENT_ID, or 28 on delete.
 */
class ClientCreateActivity : ToolbarActivity<ClientEditFragment>() {

    private var presenter: ClientEditPresenter? = null

    override fun createContentFragment(savedInstanceState: Bundle?): ClientEditFragment {
        val fragment = ClientEditFragment.newInstance()
        // Any action other than ACTION_EDIT, including no action at all, means create mode.
        val createMode = intent.action != Intent.ACTION_EDIT
        // startEdit stores an Int here and startForResult stores nothing, so from these entry
        // points the model argument is always null.
        val extra = intent.extras?.get(ARG_CLIENT_ID)
        // Without an ARG_CONTACT_ENABLED extra, contact editing defaults to on when editing and
        // off when creating; startForResult never sets the extra.
        presenter = ClientEditPresenter2(
            fragment,
            extra as? ClientModel,
            createMode,
            this,
            intent.getBooleanExtra(ARG_CONTACT_ENABLED, !createMode),
            // Only a new client counts against the client limit.
            !createMode,
            extra as? Int
        )
        return fragment
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.anim.slide_in_to_top, R.anim.scale_out)
        applyToolbarStyle(0)
        setNavigationIconRes(R.drawable.ic_close_gray_dove)
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.scale_in, R.anim.slide_out_to_bottom)
    }

    override fun onBackPressed() {
        // presenter.onBackPressed returns Unit, which is never null, so super.onBackPressed runs
        // only while no presenter has been created yet.
        presenter?.onBackPressed() ?: super.onBackPressed()
    }

    companion object {
        private const val ARG_CLIENT_ID = "ARG_CLIENT_ID"
        private const val ARG_CONTACT_ENABLED = "ARG_CONTACT_ENABLED"

        fun startForResult(sourceActivity: Activity, fragment: Fragment, requestCode: Int) {
            val intent = ToolbarActivity.createIntent(0)
            intent.setClass(sourceActivity, ClientCreateActivity::class.java)
            intent.action = Intent.ACTION_INSERT
            // The result is delivered to the fragment, while startEdit delivers it to the
            // activity.
            fragment.startActivityForResult(intent, requestCode)
        }

        fun startEdit(sourceActivity: Activity, clientId: Int, requestCode: Int, contactEnabled: Boolean) {
            val intent = ToolbarActivity.createIntent(0)
            intent.setClass(sourceActivity, ClientCreateActivity::class.java)
            intent.action = Intent.ACTION_EDIT
            intent.putExtra(ARG_CLIENT_ID, clientId)
            intent.putExtra(ARG_CONTACT_ENABLED, contactEnabled)
            sourceActivity.startActivityForResult(intent, requestCode)
        }
    }
}
