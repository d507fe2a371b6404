/*
 * Declares the actions the send fragment forwards: picking an email, sending the form, releasing,
 * entering message text and dismissing failures.
 */
package com.evvivel.andromeda.ui.invoice.send

import android.view.MenuItem
import com.evvivel.andromeda.ui.common.Presenter
import java.util.ArrayList

interface InvoiceEstimateSendPresenter : Presenter {
    fun selectEmail(email: String)
    fun sendEmail(to: ArrayList<EmailRecipient>?, subject: String?, message: String?, item: MenuItem?)
    fun release()
    fun onEnterTextClicked()
    fun onSendFailureDismissed()
}
