/*
 * Shows a floating timer card whose visibility, accent color and play/pause icon are set by a
 * TimerControlsPresenter through the TimerControlsView callbacks. The presenter hands itself in
 * through onResult, and from then on onResume starts it while card and button taps are forwarded
 * to it. showClientDetails stores the client's accent color, which showTimerStopped later reuses
 * to tint the progress spinner as it takes the button's place; hideProgress swaps the two back.
 * Many view callbacks are left empty because the card uses only some of them.
 */
package com.evvivel.andromeda.ui.timeentry.timer

import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.evvivel.andromeda.R
import com.evvivel.andromeda.util.views.onClick
import com.evvivel.core_db.model.AvatarColor
import com.evvivel.core_db.model.ClientModel
import kotlinx.android.synthetic.main.fragment_timer_floating.*

class TimerFloatingFragment : Fragment(), TimerControlsView {

    // Stays null until the presenter's init calls onResult, so every presenter call here is a
    // null-safe no-op before then.
    private var presenter: TimerControlsPresenter? = null
    // Starts at 0 and is set to gray_alto in onCreateView, then overwritten in showClientDetails;
    // it keeps the last client's color so that showTimerStopped tints the spinner to match.
    @ColorInt
    private var accentColor: Int = 0

    companion object {
        /**
         * The arguments Bundle is empty and nothing in this class reads from it.
         */
        fun newInstance(): TimerFloatingFragment {
            return TimerFloatingFragment().apply {
                arguments = Bundle()
            }
        }
    }

    override fun setLoading(loadingState: Boolean) {
        if (loadingState) {
            resumeTimer()
        } else {
            pauseTimer()
        }
    }

    override fun setRunning(statusState: Boolean) {
        // Shows pause_btn while running and play_btn otherwise; the view? lookup makes this a
        // no-op when no view exists.
        view?.findViewById<ImageView>(R.id.timer_play_pause_btn)?.setImageResource(if (statusState) R.drawable.pause_btn else R.drawable.play_btn)
    }

    override fun isRunning(): Boolean = isAdded

    // In the presenter, hideControls sets its paused-by-user flag, so later timer updates keep the
    // card hidden until resumeTimer clears that flag through onResumeClicked.
    fun pauseTimer() { presenter?.hideControls() }
    override fun onResult(presenter: TimerControlsPresenter) {
        this.presenter = presenter
    }

    fun resumeTimer() {
        presenter?.onResumeClicked()
    }

    // onPauseClicked in the presenter calls loadTimers(true), so this reloads the entries.
    fun reloadTimers() {
        presenter?.onPauseClicked()
    }

    override fun showError(period: String, lastStartDate: String) {
        view?.findViewById<TextView>(R.id.timer_progress)?.text = getString(R.string.timer_progress_text, period, lastStartDate)
    }

    override fun setElapsed(time: Int) {
        // Does nothing while detached from an activity; the int comes from the presenter, which
        // passes its projectId.
        activity?.let {
            TimerActivity.launch(it, time)
        }
    }

    override fun showTimerStopped() {
        // Tints the spinner with the current accentColor in MULTIPLY mode, then shows it in place
        // of the play/pause button.
        view?.findViewById<ProgressBar>(R.id.play_pause_prgrss)?.indeterminateDrawable?.setColorFilter(
            accentColor, PorterDuff.Mode.MULTIPLY
        )
        view?.findViewById<ImageView>(R.id.timer_play_pause_btn)?.visibility = View.GONE
        view?.findViewById<ProgressBar>(R.id.play_pause_prgrss)?.visibility = View.VISIBLE
    }

    override fun showClientDetails(client: ClientModel?) {
        context?.let { context ->
            if (client != null) {
                // Internal clients get the neutral gray_alto; all other clients get a color from
                // AvatarColor keyed by the client id.
                accentColor = if (client.internal) ContextCompat.getColor(context, R.color.gray_alto) else AvatarColor.avatarColor(context, client.id)
                timer_play_pause_btn.setColorFilter(accentColor)
                timer_status_accent.setBackgroundColor(accentColor)
                // The email is used as the label when the display name is an empty string.
                if (client.getDisplayName().isNotEmpty()) {
                    timer_client_name.text = client.getDisplayName()
                } else {
                    timer_client_name.text = client.email
                }
            } else {
                // With no client, the accent, button and status strip all use gray_alto and the
                // label reads no_client.
                accentColor = ContextCompat.getColor(context, R.color.gray_alto)
                timer_play_pause_btn.setColorFilter(ContextCompat.getColor(context, R.color.gray_alto))
                timer_status_accent.setBackgroundColor(ContextCompat.getColor(context, R.color.gray_alto))
                timer_client_name.text = getString(R.string.no_client)
            }
            // Applied after both branches so that the spinner tint always matches the accentColor
            // just chosen.
            play_pause_prgrss.indeterminateDrawable.setColorFilter(
                accentColor, PorterDuff.Mode.MULTIPLY
            )
        }
    }

    override fun hideProgress() {
        view?.findViewById<ImageView>(R.id.timer_play_pause_btn)?.visibility = View.VISIBLE
        view?.findViewById<ProgressBar>(R.id.play_pause_prgrss)?.visibility = View.GONE
    }

    override fun setControlsEnabled(enabled: Boolean) {
        // Disabling removes the whole card from layout (GONE) rather than just blocking input.
        view?.findViewById<View>(R.id.timer_card)?.visibility = if (enabled) View.VISIBLE else View.GONE
    }

    // The floating card has no expand, selection, refresh, title or client-list UI, so these
    // callbacks do nothing.
    override fun setVisibleState(visibleState: Boolean) {}
    override fun setExpanded(expanded: Boolean) {}
    override fun setSelectable(selectable: Boolean) {}
    override fun setEnabledState(state: Boolean) {}
    override fun setRefreshing(refreshingState: Boolean) {}
    override fun showEmptyState() {}
    override fun showMessage(service: String) {}
    override fun showError() {}
    override fun showTitle(project: String) {}
    override fun showClients(clients: List<ClientModel>) {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        inflater.inflate(R.layout.fragment_timer_floating, container, false).also {
            context?.let {
                // Gives showTimerStopped a gray tint if it runs before any client details arrive.
                accentColor = ContextCompat.getColor(it, R.color.gray_alto)
            }
        }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including a return from TimerActivity; before onResult it does
        // nothing.
        presenter?.start()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A card tap leads to showResumeButton, which calls setElapsed and so opens TimerActivity.
        timer_card.onClick { presenter?.showResumeButton() }
        timer_play_pause_btn.onClick { presenter?.onTimerAction() }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
