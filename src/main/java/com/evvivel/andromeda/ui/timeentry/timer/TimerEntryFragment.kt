/*
 * Renders a timer screen for a time entry and relays user input to a TimerPresenter: it shows
 * client, project, service, notes, elapsed time, a billable switch and a play/pause button. The
 * presenter pushes state in through the TimerDetailsView methods, and listeners set up in
 * onViewCreated send edits, switch changes and clicks back to it. The presenter arrives only
 * through onResult. Until then every presenter?. call here does nothing, so presenter.start() in
 * onViewCreated runs only if onResult came first. Many overrides write to views through
 * requireView(), so they need a live view; the ones using view?. just skip when it is gone.
 */
package com.evvivel.andromeda.ui.timeentry.timer

import android.app.Activity
import android.graphics.PorterDuff
import android.os.Bundle
import android.text.Spannable
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.evvivel.andromeda.R
import com.evvivel.andromeda.ui.client.list.TimeEntryClientListPicker
import com.evvivel.andromeda.ui.timeentry.common.BaseClientSelectFragment
import com.evvivel.andromeda.util.UiUtils
import com.evvivel.andromeda.util.view.onCheckedChange
import com.evvivel.andromeda.util.view.onClick
import com.evvivel.andromeda.util.view.onTextChange
import com.evvivel.andromeda.view.CustomFontEditText
import com.evvivel.andromeda.view.CustomFontTextView
import com.evvivel.andromeda.view.PillButton
import com.evvivel.core_db.model.ClientModel
import com.evvivel.core_db.model.ProjectModel
import com.evvivel.core_db.model.TaskModel

class TimerEntryFragment : BaseClientSelectFragment(), TimerDetailsView {
    override fun getLayoutResId(): Int = R.layout.fragment_timer

    /**
     * Set only in onResult and never cleared here, so it stays after onDestroyView.
     */
    private var presenter: TimerPresenter? = null


    /**
     * Passes two callbacks to the base class confirmChangeProject: one calls presenter.hideTimer,
     * the other presenter.showPauseButton.
     */
    override fun showProgress() {
        confirmChangeProject({
            presenter?.hideTimer()
        }, {
            presenter?.showPauseButton()
        })
    }

    /**
     * The task name, if not null, is written into the service field through the String showMessage
     * overload, and then the presenter gets the task.
     */
    override fun onTaskResult(task: TaskModel) {
        task.name?.let { result ->
            showMessage(result)
        }
        presenter?.onTaskSelected(task)
    }

    /**
     * INVISIBLE rather than GONE keeps the button's space in the layout, so the spinner can take
     * its place. The spinner's indeterminate drawable is tinted with accentColor using MULTIPLY.
     */
    override fun showTimerStopped() {
        view?.findViewById<ImageView>(R.id.play_pause_btn)?.visibility = View.INVISIBLE
        val progressBar = view?.findViewById<ProgressBar>(R.id.play_pause_prgrss)
        if (progressBar != null) {
            progressBar.indeterminateDrawable.setColorFilter(accentColor, PorterDuff.Mode.MULTIPLY)
            progressBar.visibility = View.VISIBLE
        }
    }

    override fun showEmptyState() {
        // Launches the client picker with this fragment as the result target and request code 2.
        TimeEntryClientListPicker.startForResult(activity as Activity, this, 2)
    }

    override fun setTitle(notes: String?) {
        requireView().findViewById<CustomFontEditText>(R.id.notes_time_input).setText(notes)
    }

    /**
     * When the fragment is added, sets the activity result code to the given value and closes the
     * activity. When it is not added, nothing happens.
     */
    override fun setColor(routine: Int) {
        if(isRunning()){
            activity?.let { activity ->
                activity.setResult(routine)
                activity.finish()
            }
        }
    }

    override fun showDialog() {
        UiUtils.showDialog(context, R.string.timer_log_time_changes,
                R.string.action_okay, R.string.cancel, { presenter?.refreshTimerView() }, null)
    }

    /**
     * The real switch and the overlay view are kept opposite. When the switch is disabled, the
     * overlay is visible and takes taps, which go to presenter.hidePauseButton.
     */
    override fun setEnabled(isChecked: Boolean) {
        view?.findViewById<SwitchCompat>(R.id.mark_billable_switch)?.isEnabled = isChecked
        view?.findViewById<View>(R.id.mark_billable_switch_fake)?.visibility = if (isChecked) View.GONE else View.VISIBLE
    }

    override fun onProjectSelected(project: ProjectModel) {
        project.title?.let { showTitle(it) }
            presenter?.showProject(project)
    }

    /**
     * Writes the formatted start time into time_started, but only while the fragment is added.
     */
    override fun setNotes(date: String) {
        if(isRunning()){
            requireView().findViewById<TextView>(R.id.time_started).text = getString(R.string.timer_time_started, date)
        }
    }
    override fun showError() {
        this.clearProjectInput()
    }
    /**
     * The text is set with BufferType.SPANNABLE so that reading it back can be cast to Spannable.
     * Without it, the cast on the next lines would fail. A black color span then covers the whole
     * text; for example, a seven-character period gets the span over 0..7.
     */
    override fun showError(period: String, lastStartDate: String) {
        requireView().findViewById<CustomFontTextView>(R.id.timer).setText(period, TextView.BufferType.SPANNABLE)
        context?.let {
            val spannableString = requireView().findViewById<AppCompatTextView>(R.id.timer).text as Spannable
            spannableString.setSpan(ForegroundColorSpan(ContextCompat.getColor(it, android.R.color.black)), 0, spannableString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    /**
     * Registers the presenter as listener through the base class before storing it.
     */
    override fun onResult(presenter: TimerPresenter) {
        setListener(presenter)
        this.presenter = presenter
    }

    /**
     * The base class handles the selection first. The name, play button and accent bar then take
     * accentColor.
     */
    override fun showClientDetails(client: ClientModel?) {
        showSelectedClient(client)
        requireView().findViewById<TextView>(R.id.client_name).text =  selectedClientName
        requireView().findViewById<CustomFontTextView>(R.id.client_name).setTextColor(accentColor)
        requireView().findViewById<ImageView>(R.id.play_pause_btn).setColorFilter(accentColor)
        requireView().findViewById<View>(R.id.client_accent).setBackgroundColor(accentColor)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupClickListeners()
        // Every change to the notes text goes to presenter.onSearchTextChanged, and every billable
        // toggle goes to presenter.setPaused.
        requireView().findViewById<CustomFontEditText>(R.id.notes_time_input).onTextChange { presenter?.onSearchTextChanged(it) }
        requireView().findViewById<SwitchCompat>(R.id.mark_billable_switch).onCheckedChange { presenter?.setPaused(it) }
        presenter?.start()
    }

    /**
     * Connects taps on each control to one presenter call. If the presenter is not set yet, the
     * taps are ignored.
     */
    private fun setupClickListeners() {
        requireView().findViewById<View>(R.id.mark_billable_switch_fake).onClick { presenter?.hidePauseButton() }
        requireView().findViewById<CustomFontTextView>(R.id.btn_discard).onClick { presenter?.onViewReady() }
        requireView().findViewById<CustomFontTextView>(R.id.btn_log_time).onClick {
            presenter?.showNoTimers()
        }
        requireView().findViewById<ImageView>(R.id.play_pause_btn).onClick { presenter?.onTimerAction() }
        requireView().findViewById<CustomFontTextView>(R.id.project_input).onClick { presenter?.showStartButton() }
        requireView().findViewById<CustomFontTextView>(R.id.service_input).onClick { presenter?.clearTimer() }
    }

    /**
     * One dialog action is passed as null, and the trailing lambda calls
     * presenter.onClientsCleared.
     */
    override fun showDiscardChangesDialog() {
        UiUtils.showDialog(context, R.string.time_entry_discard_changes,
            R.string.action_keep_editing, R.string.action_discard, null) {
                presenter?.onClientsCleared()
        }
    }

    /**
     * Opens the task list for the given client id, which may be null.
     */
    override fun setClientId(clientId: Int?) {
        openTaskList(clientId)

    }

    /**
     * Like showProgress, passes two presenter callbacks to the base class confirmChangeService.
     */
    override fun confirmServiceChange() {
        confirmChangeService ({
            presenter?.showStopButton()
        }, {
            presenter?.showTimerDialog()
        })
    }

    override fun setEnabledState(isEnable: Boolean) {
        requireView().findViewById<TextView>(R.id.service_input).visibility = if(isEnable) View.VISIBLE else View.GONE
    }

    override fun showRebillWarning() {
        UiUtils.showDialog(context, R.string.time_rebill_cannot_off_billable_when_billed_message,
            R.string.action_okay, null, null, null)
    }

    /**
     * Shows or hides project_input, while setVisibleState only enables or disables it.
     */
    override fun setRefreshing(isRunning: Boolean) {
        requireView().findViewById<TextView>(R.id.project_input).visibility = if (isRunning)  View.VISIBLE else View.GONE

    }

    override fun setRunning(isRunning : Boolean) {
        requireView().findViewById<ImageView>(R.id.play_pause_btn).setImageResource(if (isRunning) R.drawable.ic_pause_btn else R.drawable.ic_play_btn)
    }

    /**
     * Passes the value to openProjectList as the project list argument.
     */
    override fun setDuration(duration: Int?) {
        openProjectList(duration)
    }

    override fun setBillable(isBillable: Boolean) {
        view?.findViewById<SwitchCompat>(R.id.mark_billable_switch)?.isChecked = isBillable

    }

    /**
     * Reports only whether the fragment is added to an activity. setColor and setNotes use it as
     * their guard.
     */
    override fun isRunning(): Boolean = isAdded

    override fun hideTimerProgress() {
        view?.findViewById<ImageView>(R.id.play_pause_btn)?.visibility = View.VISIBLE
        view?.findViewById<ProgressBar>(R.id.play_pause_prgrss)?.visibility = View.INVISIBLE
    }

    override fun showTitle(project: String) {
        requireView().findViewById<TextView>(R.id.project_input).text = project

    }

    override fun showMessage(@StringRes startResponse: Int) {
        showToast(startResponse)
    }


    /**
     * Scrolls back to the top so a newly bound list starts at its first item.
     */
    override fun showClients(clients: List<ClientModel>) {
        bindClientList(clients)
        requireView().findViewById<RecyclerView>(R.id.clients).scrollToPosition(0)
    }

    /**
     * Enables or disables service_input, while setEnabledState shows or hides it.
     */
    override fun setExpanded(isExpanded: Boolean) {
        requireView().findViewById<TextView>(R.id.service_input).isEnabled = isExpanded
    }

    override fun showMessage(service: String) {
        requireView().findViewById<TextView>(R.id.service_input).text = service

    }

    override fun setSelectable(isEnable: Boolean) {
        requireView().findViewById<View>(R.id.setting_time_entry).visibility = if(isEnable) View.VISIBLE else View.GONE
    }

    /**
     * The presenter is told before super.onDestroyView, while the view still exists.
     */
    override fun onDestroyView() {
        presenter?.onViewDestroyed()
        super.onDestroyView()
    }

    override fun setVisibleState(isVisible: Boolean) {
        requireView().findViewById<TextView>(R.id.project_input).isEnabled = isVisible
    }

    // Nothing to show on this screen.
    override fun showLoading(isLoading: Boolean) {}

    // Billed timers cannot be turned non-billable: the fake switch shows the rebill warning.
    override fun showDiscardPrompt() = showRebillWarning()

    /**
     * Both hideProgress and hideProgressDialog reuse hideTimerProgress, which brings back the
     * play/pause button and hides the spinner.
     */
    override fun hideProgress() = hideTimerProgress()

    override fun hideProgressDialog() = hideTimerProgress()

    override fun setLoading(loading: Boolean) = showLoading(loading)

    override fun showTimer(show: Boolean) {
        requireView().findViewById<View>(R.id.timer).visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * Converts the color resource id to a color and applies it to the selected-client pill. If the
     * view is gone, this is skipped.
     */
    override fun setColorId(colorId: Int) {
        view?.findViewById<PillButton>(R.id.selected_client)?.setStatusAccentColor(ContextCompat.getColor(requireContext(), colorId))
    }

    companion object {
        /**
         * The fragment is created with an empty argument bundle.
         */
        fun newInstance(): TimerEntryFragment {
            val args = Bundle()
            val fragment = TimerEntryFragment()
            fragment.arguments = args

            return fragment
        }
    }
}
