/*
 * Defines the calls back into the edit screen: filling initial values, refreshing the standard
 * message, giving the before label and closing with the edited reminder, with the presenter handed
 * over through onResult.
 */
package com.evvivel.andromeda.ui.invoice.setting.reminders.edit

import com.evvivel.andromeda.ui.common.ValueCallback
import com.evvivel.core_db.model.LateReminderModel

interface PaymentReminderEditView : ValueCallback<PaymentReminderEditPresenter> {
    fun setInitialValues(days: Int, enterText: String?, isAfter: Boolean, invoiceNumber: String, businessName: String)
    fun getTimeIndicatorBefore() : String
    fun updateStandardMessage(invoiceNumber: String?, businessName: String)
    fun finishWithResult(lateReminderModel: LateReminderModel?)
}
