/*
 * Shows the client list, returns the tapped client as an activity result and closes. It owns the
 * list presenter built in createContentFragment and acts as the adapter's click listener.
 * Subclasses add result extras through putResultExtras.
 */
package com.evvivel.andromeda.ui.client.list

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.evvivel.andromeda.R
import com.evvivel.andromeda.ui.common.ToolbarActivity
import com.evvivel.andromeda.ui.common.list.HeaderPagedAdapter
import com.evvivel.core_db.model.HeaderedClientMinimalModel

/**
 * Lets the user pick a client; the result is RESULT_OK with the client's server id in
 * ARG_CLIENT_ID.
 */
open class ClientListPickerActivity : ToolbarActivity<ClientListFragment>(),
    HeaderPagedAdapter.OnItemClickListener<HeaderedClientMinimalModel> {

    private var presenter: ClientListPresenter? = null

    override fun createContentFragment(savedInstanceState: Bundle?): ClientListFragment {
        val fragment = ClientListFragment.newInstance()
        // Created together with the fragment, and kept in a field so it stays referenced for as
        // long as the activity lives.
        presenter = ClientListPresenter(fragment, null)
        return fragment
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        applyToolbarStyle(0)
        setNavigationIconRes(R.drawable.ic_close_gray_dove)
        setTitleResource(R.string.clients)
    }

    override fun onItemClick(item: HeaderedClientMinimalModel?, position: Int) {
        // Header rows are not clients.
        val client = item?.clientMinimalModel ?: return
        // Checked after the client lookup, so a header row returns here even if it carries a
        // client.
        if (item.type == 5) return
        val data = Intent()
        data.putExtra("ARG_CLIENT_ID", client.serverId)
        // Runs before setResult, so anything a subclass adds is part of the returned intent.
        putResultExtras(data)
        setResult(Activity.RESULT_OK, data)
        finish()
    }

    protected open fun putResultExtras(data: Intent) {
    }

    companion object {
        fun startForResult(sourceActivity: Activity, fragment: Fragment, requestCode: Int) {
            val intent = ToolbarActivity.createIntent(0)
            intent.setClass(sourceActivity, ClientListPickerActivity::class.java)
            fragment.startActivityForResult(intent, requestCode)
        }
    }
}
