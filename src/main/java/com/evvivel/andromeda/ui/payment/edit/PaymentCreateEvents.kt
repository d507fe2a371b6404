package com.evvivel.andromeda.ui.payment.edit

import com.evvivel.andromeda.ui.common.Presenter
import android.content.res.Resources
import app.base.data.network.ConnectivityManager
import app.invoice.repository.ClientRepository
import app.invoice.repository.InvoiceRepository
import app.invoice.repository.PaymentRepository
import app.di.DependencyProvider
import app.format.BigDecimalUtils
import app.format.CurrencyUtils
import app.format.DateUtils
import app.format.Logger
import com.evvivel.andromeda.R
import com.evvivel.andromeda.global.EvviVelApplication
import com.evvivel.andromeda.util.RegionNameResolver
import com.evvivel.core_db.model.ClientModel
import com.evvivel.core_db.model.InvoiceModel
import com.evvivel.core_db.model.Payment2 as Payment
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Date
import javax.inject.Inject
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume

/**
 * User actions of the payment form (implemented by PaymentCreatePresenter2 and PaymentDetailsPresenter).
 */
interface PaymentCreateEvents : Presenter {
    fun onDeleteConfirmed()
    fun onPaymentTypeClicked()
    fun onDoneClicked()
    fun onAttachReceipt()
    fun onCurrencySelected(amount: String)
    fun onNoteChanged(value: String)
    fun onDatePickerClicked()
    fun onDateSelected(date: Date)
    fun onInstallmentChanged(installment: String?, selectedIndex: Int)
    fun onPaymentMethodSelected(isOutstanding: Boolean, text: String)
    fun onStop()
    fun onRetry()
    fun onCancelClicked()
    fun onSaveClicked()
}
