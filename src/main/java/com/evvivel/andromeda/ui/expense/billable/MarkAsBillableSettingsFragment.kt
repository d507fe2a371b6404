/*
 * Renders the mark-as-billable settings and forwards every user action to a presenter it receives
 * through attachPresenter. Until that call the presenter is null and every listener drops its
 * event. The presenter is started on each resume, so its state is pushed again after returning
 * from the client picker. The client picker answers through onActivityResult with the request code
 * that openClientPicker uses.
 */
package com.evvivel.andromeda.ui.expense.billable

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment
import com.evvivel.andromeda.R
import com.evvivel.andromeda.ui.client.AvatarView
import com.evvivel.andromeda.ui.client.list.TimeEntryClientListPicker
import com.evvivel.andromeda.util.AppUtils
import com.evvivel.andromeda.util.extensions.afterTextChanged
import com.evvivel.andromeda.util.extensions.bind
import com.evvivel.andromeda.util.extensions.onClick
import com.evvivel.andromeda.util.extensions.onFocusChange

/**
 * The mark-as-billable settings: billable switch, client, markup percent and include-receipt
 * switch. The chosen client comes back from the client picker as ARG_CLIENT_ID.
 */
class MarkAsBillableSettingsFragment : Fragment(), MarkAsBillableView {

    private var presenter: MarkAsBillablePresenter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_mark_as_billable_settings, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<SwitchCompat>(R.id.mark_billable_switch).bind { isChecked -> presenter?.onMarkAsBillableChanged(isChecked) }
        view.findViewById<SwitchCompat>(R.id.include_receipt_switch).bind { isChecked -> presenter?.onIncludeReceiptChanged(isChecked) }
        view.findViewById<SwitchCompat>(R.id.add_markup_switch).bind { isChecked -> presenter?.onAddMarkupChanged(isChecked) }
        view.findViewById<EditText>(R.id.markup_percent_input).apply {
            afterTextChanged { presenter?.onMarkupPercentChanged(it) }
            // Gaining focus sends the focus change and then a keyboard-shown event; losing focus
            // sends only the focus change.
            onFocusChange {
                presenter?.onMarkupPercentFocusChanged(it)
                if (it) presenter?.onKeyboardShown()
            }
        }
        // The choose button and the avatar open the same picker, so either one works while the
        // other is hidden by setChooseClientVisible or setClientAvatarVisible.
        view.findViewById<View>(R.id.choose_client).onClick { presenter?.onChooseClientClicked() }
        view.findViewById<View>(R.id.client_avatar_container).onClick { presenter?.onChooseClientClicked() }
        view.findViewById<View>(R.id.content_scroll).onClick { presenter?.onScrollTapped() }
    }

    override fun onResume() {
        super.onResume()
        presenter?.start()
    }

    override fun onStop() {
        // The presenter is told before the base class stops, while the view still exists.
        presenter?.onStop()
        super.onStop()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == CLIENT_PICKER_REQUEST && resultCode == Activity.RESULT_OK) {
            // A null client id reaches the presenter when the result has no data or extras. Extras
            // without ARG_CLIENT_ID give 0, because getInt defaults to 0.
            presenter?.onClientSelected(data?.extras?.getInt("ARG_CLIENT_ID"))
        }
    }

    override fun attachPresenter(presenter: MarkAsBillablePresenter) {
        this.presenter = presenter
    }

    override fun setMarkAsBillableChecked(checked: Boolean) {
        // requireView throws IllegalStateException before the view is created or after it is
        // destroyed, so the presenter may call these setters only while the view exists.
        requireView().findViewById<SwitchCompat>(R.id.mark_billable_switch).isChecked = checked
    }

    override fun setMarkAsBillableEnabled(enabled: Boolean) {
        requireView().findViewById<SwitchCompat>(R.id.mark_billable_switch).isEnabled = enabled
    }

    override fun setContentVisible(visible: Boolean) {
        requireView().findViewById<View>(R.id.billable_content).visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun showSubtextReminder() {
        requireView().findViewById<TextView>(R.id.billable_subtext).setText(R.string.mark_as_billable_reminder_subtext)
    }

    override fun clearSubtext() {
        requireView().findViewById<TextView>(R.id.billable_subtext).text = ""
    }

    override fun setIncludeReceiptChecked(checked: Boolean) {
        requireView().findViewById<SwitchCompat>(R.id.include_receipt_switch).isChecked = checked
    }

    override fun setAddMarkupChecked(checked: Boolean) {
        requireView().findViewById<SwitchCompat>(R.id.add_markup_switch).isChecked = checked
    }

    override fun setMarkupSettingVisible(visible: Boolean) {
        requireView().findViewById<View>(R.id.markup_percent_input).visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun setMarkupPercent(percent: String) {
        requireView().findViewById<EditText>(R.id.markup_percent_input).setText(percent)
    }

    override fun showBilledSubtext(invoiceNumber: String?, clientName: String) {
        requireView().findViewById<TextView>(R.id.billable_subtext).text =
            getString(R.string.mark_as_billable_billed_subtext, invoiceNumber ?: "", clientName)
    }

    override fun setChooseClientVisible(visible: Boolean) {
        requireView().findViewById<View>(R.id.choose_client).visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun setClientAvatarVisible(visible: Boolean) {
        requireView().findViewById<View>(R.id.client_avatar_container).visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun setClientAvatar(clientId: Int, name: String?, photo: String?) {
        requireView().findViewById<AvatarView>(R.id.client_avatar).apply {
            // The avatar gets only the first character of the name, and null text when the name is
            // null.
            setText(name?.take(1))
            setPhoto(photo)
        }
    }

    override fun setClientTitle(title: String?) {
        requireView().findViewById<TextView>(R.id.client_title).text = title
    }

    override fun setTotalVisible(visible: Boolean) {
        // The same view is shown or hidden here and written by showTotalWithMarkup.
        requireView().findViewById<View>(R.id.total_with_markup).visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun showTotalWithMarkup(total: String) {
        requireView().findViewById<TextView>(R.id.total_with_markup).text = getString(R.string.mark_as_billable_total_with_markup, total)
    }

    override fun hideKeyboard() {
        // Passes the nullable context and view straight through, unlike the setters that use
        // requireView.
        AppUtils.hideKeyboard(context, view)
    }

    override fun clearMarkupFocus() {
        requireView().findViewById<EditText>(R.id.markup_percent_input).clearFocus()
    }

    override fun openClientPicker() {
        // Passes this fragment so that the picker's result reaches onActivityResult here with
        // CLIENT_PICKER_REQUEST.
        TimeEntryClientListPicker.startForResult(requireActivity(), this, CLIENT_PICKER_REQUEST)
    }

    override fun scrollToBottom() {
        // FOCUS_DOWN scrolls the content to its bottom edge.
        requireView().findViewById<ScrollView>(R.id.content_scroll).fullScroll(View.FOCUS_DOWN)
    }

    companion object {
        private const val CLIENT_PICKER_REQUEST = 2
    }
}
