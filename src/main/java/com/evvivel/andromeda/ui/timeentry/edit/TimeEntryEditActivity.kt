/*
 * Hosts TimeEntryEditFragment and pairs it with a presenter chosen by the intent action.
 * ACTION_INSERT builds a CreateTimeEntryPresenter from the start-date extra, and ACTION_EDIT
 * builds a TimeEntryEditPresenterImpl from the id and list-position extras. The fragment is the
 * view both presenters receive. The presenter is started on every onResume, and back presses go to
 * it. The title first defaults to the edit title, then onPostCreate chooses edit or create from
 * the timeEntryId that createContentFragment recorded.
 */
package com.evvivel.andromeda.ui.timeentry.edit

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.evvivel.andromeda.R
import com.evvivel.andromeda.ui.common.ToolbarActivity
import java.util.Date

class TimeEntryEditActivity : ToolbarActivity<TimeEntryEditFragment>() {

    /**
     * Stays null for any other intent action, so the ?. calls below then do nothing.
     */
    private var presenter: TimeEntryEditPresenter? = null

    /**
     * Assigned only in the edit branch; -1 when the intent carries no id.
     */
    private var timeEntryId: Int? = null

    private fun initInsertPresenter(
        view: TimeEntryEditView,
        date: Date
    ) {
        presenter = CreateTimeEntryPresenter(
            view,
            date
        )
    }

    private fun initEditPresenter(
        view: TimeEntryEditView,
        timeEntryId: Int?,
        position: Int?
    ) {
        presenter = TimeEntryEditPresenterImpl(
            view,
            null,
            timeEntryId,
            position
        )
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.scale_in, R.anim.slide_out_to_bottom)
    }

    override fun onBackPressed() {
        // super is not called, so back does not finish the activity here; what happens is left to
        // the presenter.
        presenter?.onViewReady()
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Both null (insert) and -1 (edit without an id) show the create title.
        if (timeEntryId != null && timeEntryId != -1) {
            setTitleResource(R.string.time_entry_edit_activity_title)
        } else {
            setTitleResource(R.string.time_entry_create_activity_title)
        }
    }

    override fun onResume() {
        super.onResume()
        presenter?.start()
    }

    override fun createContentFragment(savedInstanceState: Bundle?): TimeEntryEditFragment {
        overridePendingTransition(R.anim.slide_in_to_top, R.anim.scale_out)

        applyToolbarStyle(0)
        setNavigationIconRes(R.drawable.ic_close_gray_dove)
        setTitleResource(R.string.time_entry_edit_activity_title)

        val fragment = TimeEntryEditFragment.newInstance()

        intent.action?.let { action ->
            when (action) {
                Intent.ACTION_INSERT -> {
                    // The extra must be present: a missing one makes the non-null cast throw.
                    val date = intent.extras?.getSerializable("KEY_STARTED_AT_DATE") as Date
                    initInsertPresenter(fragment, date)
                }
                Intent.ACTION_EDIT -> {
                    timeEntryId = intent.extras?.getInt("KEY_TIME_ENTRY_ID", -1)
                    val timeEntryPosition = intent.extras?.getInt("KEY_TIME_ENTRY_POSITION", -1)
                    initEditPresenter(fragment, timeEntryId, timeEntryPosition)
                }
            }
        }
        return fragment
    }

    companion object Launcher {
        /**
         * The date travels as a Serializable extra under the key the insert branch reads back.
         */
        fun startInsert(sourceActivity: Activity, startedAtDate: Date) {
            val intent = intentFactory(0).apply {
                setClass(sourceActivity, TimeEntryEditActivity::class.java)
                action = Intent.ACTION_INSERT
                putExtra("KEY_STARTED_AT_DATE", startedAtDate)
            }
            sourceActivity.startActivityForResult(intent, 0)
        }
    }
}
