package com.evvivel.andromeda.ui.payment.edit

import com.evvivel.andromeda.ui.common.BaseView
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import app.format.Logger
import com.afollestad.materialdialogs.MaterialDialog
import com.evvivel.andromeda.R
import com.evvivel.andromeda.ui.common.ToolbarActivity
import com.evvivel.andromeda.util.DecimalInputWatcher
import com.evvivel.andromeda.util.UiUtils
import com.evvivel.andromeda.util.extensions.bindClickEvents
import com.evvivel.andromeda.util.extensions.bindSelectEvents
import com.evvivel.andromeda.util.extensions.bindTextChangedEvents
import com.google.android.material.snackbar.Snackbar
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import kotlinx.android.synthetic.main.fragment_payment_create.view.*
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar

/**
 * What the payment presenters call on the payment form (implemented by PaymentCreateFragment).
 */
interface PaymentCreateView : BaseView<PaymentCreateEvents> {
    fun showPaymentDetails(paymentType: String, paymentNote: String, paymentDate: Date)
    fun showCurrency(overpayment: String)
    fun showOptions(mRadioButtonPosition: Int, types: List<String>)
    fun showNote(note: String?)
    fun showAmount(amount: String)
    fun showSaving()
    fun hideSaving()
    fun showMessage(@StringRes message: Int)
    fun showFormattedMessage(@StringRes message: Int, vararg formatArgs: Any)
    fun showMessageRes(@StringRes message: Int)
    fun showInvoiceNumber(value: String)
    fun showLoading()
    fun showEmptyState()
    fun setSaveEnabled(show: Boolean)
    fun showTitleRes(titleRes: Int)
    fun showDiscardDialog()
    fun showPreviousPage(resultCode: Int)
    fun finishActivity()
    fun closeScreen()
    fun showReceiptPicker()
    fun showDatePicker()
    fun showClientName(value: String)
    fun hideKeyboard()
    fun showReference(amount: String)
    fun showErrorRes(@StringRes titleRes: Int)
}
