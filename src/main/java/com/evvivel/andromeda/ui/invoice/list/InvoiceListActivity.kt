/*
 * Shows the invoice list for one client on a toolbar screen, connecting the list fragment to an
 * InvoiceListForClientPresenter built with the client id. The id comes in as an intent extra set
 * by start and is carried across recreation through the saved-state bundle. It stays -1 when
 * neither source holds it. The floating button opens invoice creation for that client, and tapping
 * a row opens that invoice's details.
 */
package com.evvivel.andromeda.ui.invoice.list

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import app.data.ViewIds
import com.evvivel.andromeda.ui.common.ToolbarActivity
import com.evvivel.andromeda.ui.common.list.HeaderPagedAdapter
import com.evvivel.andromeda.ui.invoice.detail.InvoiceDetailsActivity
import com.evvivel.andromeda.ui.invoice.edit.InvoiceCreateActivity
import com.evvivel.andromeda.util.views.onClick
import com.evvivel.core_db.model.InvoiceModel
import com.google.android.material.floatingactionbutton.FloatingActionButton

class InvoiceListActivity : ToolbarActivity<InvoiceListFragment>(), HeaderPagedAdapter.OnItemClickListener<InvoiceModel> {

    companion object {
        private const val ARG_CLIENT_ID = "ARG_CLIENT_ID"

        /**
         * The calling activity gets its result back under request code 999.
         */
        fun start(sourceActivity: Activity, clientId : Int) {
            val intent = Intent(sourceActivity, InvoiceListActivity::class.java)
            intent.putExtra(ARG_CLIENT_ID, clientId)
            sourceActivity.startActivityForResult(intent, 999)
        }
    }

    private var presenter: InvoiceListForClientPresenter? = null
    /**
     * -1 means no client is known; it is the fallback for every bundle read and it decides whether
     * progress is shown.
     */
    private var clientId = -1

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        clientId = savedInstanceState.getInt(ARG_CLIENT_ID)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(ARG_CLIENT_ID, clientId)
    }

    override fun createContentFragment(savedInstanceState: Bundle?): InvoiceListFragment {

        // The click handler reads clientId when tapped, not now, so it sees the value resolved
        // just below.
        findViewById<FloatingActionButton>(ViewIds.floating_action_button).onClick {
            InvoiceCreateActivity.startCreateWithClientId(this, clientId)
        }

        // The client id comes from the saved state, otherwise from the launch intent
        if (savedInstanceState != null) {
            clientId = savedInstanceState.getInt(ARG_CLIENT_ID, -1)
        } else if (clientId == -1) {
            // A missing extras bundle and a missing key both fall back to -1.
            clientId = intent.extras?.getInt(ARG_CLIENT_ID, -1) ?: -1
        }
        if(clientId != -1)
            // Progress is turned on only for a known client; with -1 the fragment and presenter
            // are still created, but progress is not shown here.
            setProgressVisible(true)
        return InvoiceListFragment.create().also {
            presenter = InvoiceListForClientPresenter(it, clientId)
        }
    }

    override fun onItemClick(data: InvoiceModel?, position: Int) {
        // A null item or a null serverId does nothing, so the details screen always gets a
        // non-null id.
        data?.serverId?.let {
            startActivityForResult(InvoiceDetailsActivity.createIntent(this, it), 999)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A new invoice for this client opens in its detail screen.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK && data != null) {
            startActivityForResult(InvoiceDetailsActivity.createIntentFromResult(this, data), 999)
        }
    }
}
