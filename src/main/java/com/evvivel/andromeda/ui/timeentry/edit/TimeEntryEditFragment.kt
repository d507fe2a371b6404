/*
 * Runs a time entry editing screen as a passive view: widget clicks, text and switch changes, and
 * the time entry picker are forwarded to a presenter, which calls back into the view methods to
 * fill fields, toggle visibility and open dialogs or pickers. The presenter arrives through
 * onResult, which also registers it as the listener of the base client-select fragment. Until then
 * every presenter call is skipped by the null-safe calls, so start() in onViewCreated only runs if
 * onResult came first. Dialog and picker callbacks feed chosen values back to the presenter, and
 * the two result methods finish the hosting activity, showing a rating prompt after RESULT_OK.
 */
package com.evvivel.andromeda.ui.timeentry.edit

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.format.DateFormat
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.annotation.StringRes
import com.evvivel.andromeda.R
import com.evvivel.andromeda.global.EvviVelApplication
import com.evvivel.andromeda.ui.client.list.TimeEntryClientListPicker
import com.evvivel.andromeda.ui.timeentry.common.BaseClientSelectFragment
import com.evvivel.andromeda.util.NetworkUtils
import com.evvivel.andromeda.util.RatingPromptHelper
import com.evvivel.andromeda.util.UiUtils
import com.evvivel.andromeda.util.ViewBindings
import com.evvivel.andromeda.view.TimeEntryPickerView
import com.evvivel.core_db.model.ClientModel
import com.evvivel.core_db.model.ProjectModel
import com.evvivel.core_db.model.TaskModel
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog
import kotlinx.android.synthetic.main.fragment_time_entry_edit.*
import org.joda.time.DateTime
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.concurrent.TimeUnit

/**
 * UI for creating or editing a single time entry
 */
public class TimeEntryEditFragment : BaseClientSelectFragment(), TimeEntryEditView, TimeEntryPickerView.TimeEntryListener {
    /**
     * Null until onResult attaches one; every use goes through a safe call, so events that arrive
     * before attachment are dropped.
     */
    private var presenter: TimeEntryEditPresenter? = null

    override fun getLayoutResId(): Int {
        return R.layout.fragment_time_entry_edit
    }

    public override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindClickListeners()
        // Registers this fragment, which implements TimeEntryListener, as the receiver of the
        // picker's events.
        timeEntryPicker.setOnClickListener(this)
        ViewBindings.onCheckedChanged(markBillableSwitch) { bool ->
            this.presenter?.setBillable(bool)
        }
        ViewBindings.onTextChanged(notesTimeInput) { text ->
            this.presenter?.onSearchTextChanged(text)
        }
        // Called last so the views and their listeners are already bound before the presenter
        // starts pushing state into them.
        this.presenter?.start()
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this the fragment's onCreateOptionsMenu is not called and the save action never
        // appears.
        setHasOptionsMenu(true)
    }

    /**
     * This method is called whenever an option is selected from the ActionBar.
     *
     * @param menuItem Menu item that was selected
     * @return Whether the selection was handled
     */
    public override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        // Stays true only for the save item; any other item's handled flag comes from the
        // superclass.
        var result = true
        when (menuItem.itemId) {
            R.id.save -> this.presenter?.onSaveRequested()
            else -> result = super.onOptionsItemSelected(menuItem)
        }
        return result
    }

    /**
     * Inflates the menu holding the save action.
     */
    public override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.time_entry_edit, menu)
    }

    private fun bindClickListeners() {
        ViewBindings.onClick(startingTime) { presenter?.onBillableToggled() }
        ViewBindings.onClick(deleteButton) { presenter?.onDateClicked() }
        ViewBindings.onClick(projectInput) { presenter?.showDiscardDialog() }
        ViewBindings.onClick(serviceInput) { presenter?.onResumeTimer() }
        // The fake view covers the switch while it is disabled and catches its clicks
        ViewBindings.onClick(markBillableSwitchFake) { presenter?.onClientClicked() }
    }

    /**
     * @param projectId
     */
    override fun showProjectId(projectId: Int?) {
        // Opening the list itself is left to the base client-select fragment.
        this@TimeEntryEditFragment.openProjectList(projectId)
    }

    /**
     * @param clientId
     */
    override fun showClientId(clientId: Int?) {
        this@TimeEntryEditFragment.openTaskList(clientId)
    }

    /**
     * @param millis
     */
    public override fun onTimeDecreased(millis: Long) {
        this.presenter?.setDurationMillis(millis)
    }

    /**
     * Sets the clients to display in their own client adapter
     *
     * @param clients The clients to display
     */
    override fun showClients(clients: List<ClientModel>) {
        this.bindClientList(clients)
        // After a new list is bound, the view jumps back to the first client.
        this.clients.scrollToPosition(0)
    }

    /**
     * Shows the selected client with its accent color and name
     *
     * @param clientModel The selected client
     */
    override fun showClientDetails(clientModel: ClientModel?) {
        this.showSelectedClient(clientModel)
        // The accent color and name are read only after showSelectedClient has run on the new
        // client.
        clientAccent.setBackgroundColor(this@TimeEntryEditFragment.accentColor)
        clientName.text = this@TimeEntryEditFragment.selectedClientName
    }

    /**
     * Shows the selected project and passes it on to the presenter
     *
     * @param project The selected project
     */
    override fun onProjectSelected(project: ProjectModel) {
        // A project without a title still reaches the presenter; only the label update is skipped.
        project.title?.let { this@TimeEntryEditFragment.showTitle(it) }
        this@TimeEntryEditFragment.presenter?.showProject(project)
    }

    /**
     * Shows the selected service and passes it on to the presenter
     *
     * @param task The selected service
     */
    override fun onTaskResult(task: TaskModel) {
        // As with projects, a null name skips the label but the task is still passed on.
        task.name?.let { this@TimeEntryEditFragment.showMessage(it) }
        this@TimeEntryEditFragment.presenter?.onTaskSelected(task)
    }

    /**
     * @param duration
     */
    override fun onTimeIncreased(duration: Long) {
        presenter?.setDurationMillis(duration)
    }

    /**
     * @param millis
     */
    override fun onTimeClicked(millis: Long) {
        presenter?.onSaveClicked()
    }

    /**
     * @param millis
     */
    override fun showDurationMillis(millis: Long) {
        timeEntryPicker.setTime(millis)
    }

    /**
     * @param value
     */
    override fun showTitle(value: String) {
        this@TimeEntryEditFragment.projectInput.text = value
    }

    /**
     * @param value
     */
    override fun showMessage(value: String) {
        this@TimeEntryEditFragment.serviceInput.text = value
    }

    /**
     * @param enabled
     */
    override fun showBillable(enabled: Boolean) {
        markBillableSwitch.isChecked = enabled
    }

    override fun setEnabledState(enabled: Boolean) {
        // GONE also removes the container from layout, so the space collapses.
        selectServiceContainer.visibility = if (enabled) View.VISIBLE else View.GONE
    }

    /**
     * @param value
     */
    override fun setExpanded(value: Boolean) {
        this@TimeEntryEditFragment.serviceInput.isEnabled = value
    }

    override fun setVisibleState(enabled: Boolean) {
        selectProjectContainer.visibility = if (enabled) View.VISIBLE else View.GONE
    }

    override fun setRefreshing(enabled: Boolean) {
        this@TimeEntryEditFragment.projectInput.isEnabled = enabled
    }

    /**
     * @param date
     */
    override fun showClientName(date: String) {
        this@TimeEntryEditFragment.startingTime.text = date
    }

    /**
     * @param notes
     */
    override fun showNotesText(notes: String) {
        notesTimeInput.setText(notes)
    }

    override fun showDiscardPrompt() {
        when {
            // The delete confirmation is only offered when a network is available; otherwise a
            // toast explains the failure. Only the confirm button has a callback, so cancelling
            // does nothing.
            NetworkUtils.isNetworkAvailable(EvviVelApplication.instance) -> UiUtils.showDialog(
                context,
                R.string.confirm_delete_time_entry,
                R.string.action_delete,
                R.string.action_cancel,
                { this.presenter?.onDurationClicked() },
                null,
            )

            else -> this@TimeEntryEditFragment.showMessageRes(R.string.error_action_failed_no_network)
        }
    }

    override fun showProjectPicker() {
        // The first callback is invoked on one choice of the base class's confirmation and the
        // second on the other.
        this@TimeEntryEditFragment.confirmChangeProject(
            { this.presenter?.onDeleteClicked() },
            { this.presenter?.onProjectClicked() },
        )
    }

    override fun close() {
        // Only the discard button carries an action; keep editing just dismisses the dialog.
        UiUtils.showDialog(
            context,
            R.string.time_entry_discard_changes,
            R.string.action_keep_editing,
            R.string.action_discard,
            null,
            { this@TimeEntryEditFragment.presenter?.onClientsCleared() },
        )
    }

    override fun showNotes() {
        this@TimeEntryEditFragment.confirmChangeService(
            { this.presenter?.onTaskClicked() },
            { this.presenter?.onStartTimerClicked() },
        )
    }

    override fun showLoading() {
        // An information dialog with a single okay button and no callbacks.
        UiUtils.showDialog(
            context,
            R.string.time_rebill_cannot_off_billable_when_billed_message,
            R.string.action_okay,
            null,
            null,
            null,
        )
    }

    override fun showSaveDone() {
        // Lets the user choose what to edit: the positive button calls onTimeClicked, the negative
        // calls showDatePicker.
        UiUtils.showDialog(
            context,
            R.string.time_entry_edit_starting_at_date_or_time_picker_description,
            R.string.action_time,
            R.string.action_date,
            { this@TimeEntryEditFragment.presenter?.onTimeClicked() },
            { this@TimeEntryEditFragment.presenter?.showDatePicker() },
        )
    }

    /**
     * Opens a 24 hour time picker for choosing the duration
     *
     * @param value The current duration in milliseconds
     */
    override fun showElapsedMillis(value: Long) {
        // The isAdded check avoids showing a dialog from a fragment that is no longer attached.
        if (isAdded) {
            val hours: Int = TimeUnit.MILLISECONDS.toHours(value).toInt()
            // Splits the duration for the picker, for example 5,400,000 ms gives 1 hour and 90 %
            // 60 = 30 minutes. Seconds are dropped, and durations of 24 hours or more pass an hour
            // value of 24 or above.
            val minutes: Int = (TimeUnit.MILLISECONDS.toMinutes(value) % 60).toInt()
            activity?.let { activity ->
                TimePickerDialog.newInstance(
                    { _, hourOfDay, minOfDay, _ ->
                        val durationMillis = TimeUnit.HOURS.toMillis(hourOfDay.toLong()) + TimeUnit.MINUTES.toMillis(minOfDay.toLong())
                        // Recombines the picked fields, so 1 hour 30 minutes becomes 3,600,000 +
                        // 1,800,000 = 5,400,000 ms. The picker is forced into 24-hour mode
                        // regardless of locale.
                        this.presenter?.setDurationMillis(durationMillis)
                    },
                    hours, minutes,
                    true,
                ).show(activity.fragmentManager, TimePickerDialog::class.java.simpleName)
            }
        }
    }

    public override fun setSelectable(selectable: Boolean) {
        settingTimeEntry.visibility = if (selectable) View.VISIBLE else View.GONE
    }

    /**
     * Attaches the time entry presenter to this view
     *
     * @param presenter The presenter to attach
     */
    public override fun onResult(presenter: TimeEntryEditPresenter) {
        // The base class gets the presenter as its listener before the field is set, so both refer
        // to the same presenter.
        super.setListener(presenter)
        this.presenter = presenter
    }

    public override fun showError4() {
        // Hides the progress indicator; hideLoading below is what makes it visible.
        progress.visibility = View.GONE
    }

    override fun showError() {
        this@TimeEntryEditFragment.clearProjectInput()
    }

    public override fun hideLoading() {
        progress.visibility = View.VISIBLE
    }

    override fun showEmptyState() {
        // Request code 2 identifies the picker's result when the client list returns.
        TimeEntryClientListPicker.startForResult(activity as Activity, this@TimeEntryEditFragment, 2)
    }

    /**
     * Hides the delete button
     */
    public override fun refreshView() {
        deleteButton.visibility = View.GONE
    }

    override fun showDate(dateTime: DateTime) {
        // Both the attached check and the non-null activity are required before a dialog is shown.
        if (isAdded) {
            activity?.let { activity ->
                TimePickerDialog.newInstance(
                    { _, hourOfDay, minOfDay, _ ->
                        this@TimeEntryEditFragment.presenter?.let {
                            // Only hour and minute change; the date and the seconds of the
                            // original DateTime are kept.
                            val updatedDate = dateTime.withHourOfDay(hourOfDay).withMinuteOfHour(minOfDay)
                            it.setStartDateTime(updatedDate)
                        }
                    },
                    dateTime.hourOfDay, dateTime.minuteOfHour,
                    DateFormat.is24HourFormat(requireContext()),
                ).show(activity.fragmentManager, TimePickerDialog::class.java.simpleName)
            }
        }
    }

    /**
     * Finishes the activity with the given result and the edited entry's position and id
     */
    override fun returnResult(resultCode: Int, position: Int?, id: Int?) {
        // Nothing happens when the fragment is detached, so neither the result nor the rating
        // prompt is delivered then.
        if (isAdded) {
            activity?.apply {
                val result = Intent()
                    .apply {
                        // Position and id may be null; they travel back to the calling activity
                        // under these two keys.
                        this.putExtra("KEY_TIME_ENTRY_POSITION", position)
                        this.putExtra("KEY_TIME_ENTRY_ID", id)
                    }
                this.setResult(resultCode, result)
                finish()
            }
            // The rating prompt is only offered after a successful result, and only after finish
            // has been requested.
            if (resultCode == Activity.RESULT_OK) {
                val help = RatingPromptHelper(context)
                help.showRatingPrompt()
            }
        }
    }

    /**
     * Finishes the activity with the given result
     */
    override fun showTitleRes(resultCode: Int) {
        if (isAdded) {
            activity?.apply {
                // Same flow as returnResult, but the result carries no extras.
                this.setResult(resultCode)
                finish()
            }
            if (resultCode == Activity.RESULT_OK) {
                val help = RatingPromptHelper(context)
                help.showRatingPrompt()
            }
        }
    }

    /**
     * Opens a date picker for the starting date
     *
     * @param dateTime The current starting date and time
     */
    override fun showStartDateTime(dateTime: DateTime) {
        val cal = GregorianCalendar()
        // The calendar uses the default time zone to split the start into year, month and day for
        // the picker.
        cal.time = dateTime.toDate()
        if (isAdded) {
            val startingDatePickerDialog =
                DatePickerDialog.newInstance(
                    { _, year, month, day ->
                        this.presenter?.let {
                            // Calendar months are zero-based while Joda months start at 1, so
                            // picking January (0) becomes withDate(year, 1, day). The time of day
                            // is kept.
                            it.setStartDateTime(dateTime.withDate(year, month + 1, day))
                        }
                    },
                    cal.get(Calendar.YEAR),
                    cal.get(Calendar.MONTH),
                    cal.get(Calendar.DAY_OF_MONTH),
                )
            // Turns off haptic feedback when a date is tapped.
            startingDatePickerDialog.vibrate(false)
            startingDatePickerDialog.show(this.activity?.fragmentManager, "showStartedAtDatePicker")
        }
    }

    /**
     * @param enabled
     */
    override fun setSaveEnabled(enabled: Boolean) {
        this@TimeEntryEditFragment.markBillableSwitch.isEnabled = enabled
        // While the switch is disabled, the fake view covers it so a tap still reaches the
        // presenter through onClientClicked.
        this@TimeEntryEditFragment.markBillableSwitchFake.visibility = if (enabled) View.GONE else View.VISIBLE
    }

    /**
     * @param messageRes
     */
    public override fun showMessageRes(@StringRes messageRes: Int) {
        this.showToast(messageRes)
    }

    internal companion object {

        /**
         * @param startingDateInMillis
         * @return
         */
        public fun newInstance(startingDateInMillis: Long = Date().time): TimeEntryEditFragment {
            // The default argument is evaluated on each call, so omitting it stores the current
            // time in milliseconds.
            return TimeEntryEditFragment().apply {
                arguments = Bundle()
                    .apply {
                        putLong("KEY_STARTING_DATE_IN_MILLIS", startingDateInMillis)
                    }
            }
        }
    }
}
