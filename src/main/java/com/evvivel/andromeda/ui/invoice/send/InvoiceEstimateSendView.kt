/*
 * Declares the screen operations a send presenter can drive: recipients, subject and previews,
 * messages, errors, the email picker, and finishing with a result. Both toggle methods flip the
 * current state, so each call reverses the previous one.
 */
package com.evvivel.andromeda.ui.invoice.send

import androidx.annotation.StringRes
import com.evvivel.andromeda.ui.common.BaseView
import java.util.ArrayList
import java.util.Date

interface InvoiceEstimateSendView : BaseView<InvoiceEstimateSendPresenter> {
    fun addRecipient(email: String)
    fun showMessage(@StringRes message: Int)
    fun showSendError(messageResource: Int?)
    fun showEmailPreview(companyName: String, invoiceNo: String?, amount: String, invoiceTimeStamp: Date?)
    fun showSubject(companyName: String, clientName: String?)
    fun clearForm()
    fun finishWithResult(requestCode: Int)
    fun showEmailPicker(emails: ArrayList<String>?)
    fun showEstimatePreview(companyName: String, clientName: String?)
    fun setupEnterTextListener()
    fun toggleTextMessage()
    fun toggleProgress()
}
