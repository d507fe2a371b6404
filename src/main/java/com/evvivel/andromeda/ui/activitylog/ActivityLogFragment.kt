/*
 * Screen fragment that passes user input (send clicks, text edits and the refresh menu item) to an
 * ActivityLogPresenter and renders that presenter's output. Output goes into a child list, the
 * message box, the avatar and the toolbar. The presenter is not built here: it arrives through
 * onResult. Every call to it is null-safe, so input before then is dropped. Message lists go
 * through the adapter field, a list-side presenter that owns the child list fragment created in
 * onCreateView. The presenter is started again on every resume.
 */
package com.evvivel.andromeda.ui.activitylog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.preference.PreferenceManager
import app.activity.feed.ActivityItemViewModel
import app.di.DependencyProvider
import com.evvivel.andromeda.R
import com.evvivel.andromeda.ui.common.ToolbarActivity
import com.evvivel.andromeda.ui.common.list.HeaderFooterAdapter
import com.evvivel.andromeda.util.view.bindClick
import com.evvivel.andromeda.util.view.bindTextChanged
import com.google.android.material.snackbar.Snackbar
import kotlinx.android.synthetic.main.fragment_activity_log.*

class ActivityLogFragment : Fragment(), ActivityLogView, HeaderFooterAdapter.ItemClickListener<ActivityItemViewModel> {

    companion object {
        fun newInstance(): ActivityLogFragment {
            return ActivityLogFragment().apply {
                arguments = Bundle()
            }
        }
    }

    private var presenter: ActivityLogPresenter? = null
    // Despite sharing a simple name with the presenter type, this is the list package's class that
    // drives the child list fragment; onCreateView replaces it each time the view is rebuilt.
    private var adapter: com.evvivel.andromeda.ui.activitylog.list.ActivityLogPresenter? = null

    // Read from the default shared preferences on every access; it is null when no URL is stored.
    private val avatarUrl: String?
        get() = PreferenceManager.getDefaultSharedPreferences(context).getString("AVATAR_URL", null)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call onCreateOptionsMenu is not invoked and the refresh item never appears.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.activity_log, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when(item.itemId) {
            // Returning true marks the refresh selection as handled, so it is not passed on
            // further.
            R.id.activity_log_refresh -> { presenter?.onRefresh(); true }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = inflater.inflate(R.layout.fragment_activity_log, container, false)

        val listFragment = com.evvivel.andromeda.ui.activitylog.list.ActivityLogFragment.newInstance()
        listFragment.setClickListener(this)

        // The list presenter starts with an empty list; rows arrive only through showMessages,
        // appendMessage or clearMessages.
        adapter = com.evvivel.andromeda.ui.activitylog.list.ActivityLogPresenter(listFragment, ArrayList())

        // commitNow attaches the child list synchronously, so it is in place before the root view
        // is returned.
        childFragmentManager
                .beginTransaction()
                .replace(R.id.activity_log_list, listFragment)
                .commitNow()

        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // send, message_input and avatar are synthetic lookups into the inflated layout, usable
        // only once onCreateView has returned it.
        val sendButton = send
        bindClick(sendButton) {
            presenter?.apply {
                val inputText = message_input
                // Sends the raw text as typed; the box is cleared later by appendMessage, not
                // here.
                sendMessage(inputText.text.toString())
            }
        }

        val messageInput = message_input
        bindTextChanged(messageInput) { presenter?.onMessageChanged(it) }
    }

    override fun onResume() {
        super.onResume()
        // start is called on each resume, not once, so coming back to the screen restarts the
        // presenter.
        presenter?.start()
    }

    override fun showMessages(messages: List<ActivityItemViewModel>) {
        // Copied into a mutable list because the list presenter takes a MutableList.
        adapter?.setMessages(messages.toMutableList())
    }

    override fun setMessageText(message: String) {
        message_input.setText(message)
    }

    override fun clearMessages() {
        adapter?.setMessages(mutableListOf())
    }

    override fun onResult(value: ActivityLogPresenter) {
        presenter = value
    }

    override fun onItemClick(item: ActivityItemViewModel) {
        // no-op
    }

    override fun showAvatar(initials: String, @ColorRes color: Int) {
        // Returns quietly when the avatar view cannot be found.
        val avatarView = avatar ?: return
        avatarView.setText(initials)
        avatarView.setColor(ContextCompat.getColor(requireContext(), color))
        // The stored photo URL is passed on even when it is null, after the initials and color are
        // set.
        avatarView.setPhoto(avatarUrl)
    }

    override fun close() {
        // The presenter hears about the close first; the isAdded check skips finishing once the
        // fragment is detached.
        presenter?.onBackRequested()
        if (isAdded) {
            activity?.finish()
        }
    }

    override fun showError(messageRes: Int) {
        // Anchored to the activity's root content view; nothing is shown when the fragment has no
        // activity.
        activity?.findViewById<View>(android.R.id.content)?.let {
            Snackbar.make(it, messageRes, Snackbar.LENGTH_LONG).show()
        }
    }

    override fun setRefreshing(refreshing: Boolean) {
        adapter?.setLoading(refreshing)
    }

    override fun appendMessage(message: ActivityItemViewModel) {
        adapter?.addMessage(message)

        val messageInput = message_input
        // Each appended message empties the input box.
        messageInput?.setText("")
    }

    override fun setToolbarTitle(title: String) {
        (activity as? ToolbarActivity<*>)?.setToolbarTitle(title)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()

        // Clears the analytics held by DependencyProvider each time this fragment is destroyed.
        DependencyProvider.clearAnalytics()
    }

    override fun setSendButtonVisible(visible: Boolean) {
        val sendButton = send
        // GONE also removes the button from layout, unlike INVISIBLE.
        sendButton.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
