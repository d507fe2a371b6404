/*
 * Builds the activity-log screen from an entity id, an entity type and an optional prefilled
 * message carried as intent extras. createIntent writes those extras and createContentFragment
 * reads them back, so both must use the same three keys. The activity then creates the content
 * fragment and an ActivityLogPresenter2 around it. It keeps the presenter so back presses reach
 * it.
 */
package com.evvivel.andromeda.ui.activitylog

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.evvivel.andromeda.ui.common.ToolbarActivity

/**
 * Hosts an ActivityLogFragment and wires it to an ActivityLogPresenter2 built from the intent
 * extras.
 */
class ActivityLogActivity : ToolbarActivity<ActivityLogFragment>() {
    companion object {
        private const val ARG_ENTITY_ID = "ARG_ENTITY_ID"
        private const val ARG_ENTITY_TYPE = "ARG_ENTITY_TYPE"
        private const val ARG_PRE_POPULATED_MESSAGE = "ARG_PRE_POPULATED_MESSAGE"

        fun createIntent(context: Context, entityId: Int, prePopulatedMessage: String?, entityType: String): Intent {
            return Intent(context, ActivityLogActivity::class.java).apply {
                putExtra(ARG_PRE_POPULATED_MESSAGE, prePopulatedMessage)
                putExtra(ARG_ENTITY_ID, entityId)
                putExtra(ARG_ENTITY_TYPE, entityType)
            }
        }
    }

    private var presenter: ActivityLogPresenter2? = null

    override fun onBackPressed() {
        // The presenter is told before super runs the default back handling.
        presenter?.onBackRequested()
        super.onBackPressed()
    }

    override fun createContentFragment(savedInstanceState: Bundle?): ActivityLogFragment {
        // Throws when the activity is launched without extras, so it must be started through
        // createIntent.
        val extras = intent.extras!!
        // A null prefill stored by createIntent reads back as the default "", so the presenter
        // always gets a non-null string.
        val prePopulatedMessage = extras.getString(ARG_PRE_POPULATED_MESSAGE, "")
        val entityId = extras.getInt(ARG_ENTITY_ID)
        // Throws if the entity type extra is missing.
        val entityType = extras.getString(ARG_ENTITY_TYPE)!!

        val contentFragment = ActivityLogFragment.newInstance()
        presenter = ActivityLogPresenter2(contentFragment, entityId, entityType, prePopulatedMessage)

        return contentFragment
    }
}
