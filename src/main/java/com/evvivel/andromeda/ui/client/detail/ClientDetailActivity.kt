/*
 * Shows the client detail screen and builds its presenter from the client id in the launching
 * intent. An invoice created from here is forwarded to the invoice details screen.
 */
package com.evvivel.andromeda.ui.client.detail

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.evvivel.andromeda.ui.common.ToolbarActivity
import com.evvivel.andromeda.ui.invoice.detail.InvoiceDetailsActivity

/**
 * Hosts a ClientDetailFragment for one client; the fragment asks for its presenter in onResume.
 */
class ClientDetailActivity : ToolbarActivity<ClientDetailFragment>() {

    override fun createContentFragment(savedInstanceState: Bundle?): ClientDetailFragment =
        ClientDetailFragment.newInstance()

    fun createPresenter(fragment: ClientDetailFragment): ClientDetailView =
        ClientDetailPresenter2(fragment, null, intent.getIntExtra(ARG_CLIENT_ID, -1).takeIf { it != -1 })

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        applyToolbarStyle(0)
        setMenuVisible(true)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // An invoice created for this client opens in its detail screen.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK && data != null) {
            startActivity(InvoiceDetailsActivity.createIntentFromResult(this, data))
        }
    }

    companion object {
        private const val ARG_CLIENT_ID = "ARG_CLIENT_ID"

        /**
         * Starts from ToolbarActivity's base intent, points it at this class and adds the client
         * id that createPresenter reads back.
         */
        fun createIntent(context: Context, clientId: Int): Intent {
            val intent = ToolbarActivity.createIntent(0)
            intent.setClass(context, ClientDetailActivity::class.java)
            intent.putExtra(ARG_CLIENT_ID, clientId)
            return intent
        }
    }
}
