/*
 * Declares what the mark-as-billable presenter can do to its screen. It can toggle and check the
 * switches, show or hide the client, markup and total rows, set subtexts and texts, manage
 * keyboard and focus, open the client picker and scroll. attachPresenter hands the screen the
 * presenter that receives its events.
 */
package com.evvivel.andromeda.ui.expense.billable

/**
 * The mark-as-billable settings screen: billable switch, client, markup and receipt options.
 */
interface MarkAsBillableView {
    fun attachPresenter(presenter: MarkAsBillablePresenter)
    fun setMarkAsBillableChecked(checked: Boolean)
    fun setMarkAsBillableEnabled(enabled: Boolean)
    fun setContentVisible(visible: Boolean)
    fun showSubtextReminder()
    fun clearSubtext()
    fun setIncludeReceiptChecked(checked: Boolean)
    fun setAddMarkupChecked(checked: Boolean)
    fun setMarkupSettingVisible(visible: Boolean)
    fun setMarkupPercent(percent: String)
    fun showBilledSubtext(invoiceNumber: String?, clientName: String)
    fun setChooseClientVisible(visible: Boolean)
    fun setClientAvatarVisible(visible: Boolean)
    fun setClientAvatar(clientId: Int, name: String?, photo: String?)
    fun setClientTitle(title: String?)
    fun setTotalVisible(visible: Boolean)
    fun showTotalWithMarkup(total: String)
    fun hideKeyboard()
    fun clearMarkupFocus()
    fun openClientPicker()
    fun scrollToBottom()
}
