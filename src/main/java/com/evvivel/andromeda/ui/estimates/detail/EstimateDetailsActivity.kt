/*
 * Holds the estimate detail fragment and carries the estimate id in its intent; the id becomes the
 * presenter's input when the fragment asks for a presenter. Results of screens started from the
 * detail come back here and are handed to the fragment. An optional chat message opens the
 * activity log on top of the detail, on first launch only.
 */
package com.evvivel.andromeda.ui.estimates.detail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.evvivel.andromeda.ui.activitylog.ActivityLogActivity
import com.evvivel.andromeda.ui.common.ToolbarActivity
import com.evvivel.core_db.model.EstimateListModel
import com.evvivel.core_db.model.EstimateModel

/**
 * Hosts an EstimateDetailsFragment for one estimate; the fragment asks for its presenter in
 * onResume.
 */
class EstimateDetailsActivity : ToolbarActivity<EstimateDetailsFragment>() {

    override fun createContentFragment(savedInstanceState: Bundle?): EstimateDetailsFragment =
        EstimateDetailsFragment.newInstance()

    fun createPresenter(fragment: EstimateDetailsFragment): EstimateDetailsPresenter =
        EstimateDetailsPresenter2(intent.getIntExtra(ARG_ESTIMATE_ID, -1), fragment)

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every EstimateDetailsFragment present gets the result code, whatever the request code
        // was.
        supportFragmentManager.fragments.filterIsInstance<EstimateDetailsFragment>().forEach { it.onResultReceived(resultCode) }
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        applyToolbarStyle(0)
        setMenuVisible(true)
        // A chat notification opens the estimate's activity log over the detail.
        if (savedInstanceState == null && intent.hasExtra(ARG_CHAT_MESSAGE)) {
            startActivity(ActivityLogActivity.createIntent(this, intent.getIntExtra(ARG_ESTIMATE_ID, -1),
                intent.getStringExtra(ARG_CHAT_MESSAGE), EstimateModel::class.java.simpleName))
        }
    }

    companion object factory {
        private const val ARG_ESTIMATE_ID = "ARG_ESTIMATE_ID"
        private const val ARG_CHAT_MESSAGE = "ARG_CHAT_MESSAGE"

        fun createIntent(context: Context, estimate: EstimateModel): Intent {
            val intent = ToolbarActivity.createIntent(0)
            intent.setClass(context, EstimateDetailsActivity::class.java)
            intent.putExtra(ARG_ESTIMATE_ID, estimate.estimateId ?: -1)
            return intent
        }

        /**
         * Opens an estimate picked from the estimate list.
         */
        fun createIntent(context: Context, estimate: EstimateListModel): Intent {
            val intent = ToolbarActivity.createIntent(0)
            intent.setClass(context, EstimateDetailsActivity::class.java)
            intent.putExtra(ARG_ESTIMATE_ID, estimate.estimateId ?: -1)
            return intent
        }

        /**
         * Builds the same intent as createIntent plus the message, which makes onPostCreate open
         * the activity log.
         */
        fun createChatIntent(context: Context, estimate: EstimateModel, message: String): Intent =
            createIntent(context, estimate).putExtra(ARG_CHAT_MESSAGE, message)
    }
}
