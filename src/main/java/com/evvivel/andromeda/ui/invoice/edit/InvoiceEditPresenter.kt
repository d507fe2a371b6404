package com.evvivel.andromeda.ui.invoice.edit

import com.evvivel.andromeda.ui.invoice.common.InvoiceAmountPresenter
import android.os.Bundle
import android.text.TextUtils
import androidx.annotation.StringRes
import com.evvivel.andromeda.R
import com.evvivel.andromeda.ui.invoice.common.InvoiceCommonView
import com.evvivel.andromeda.ui.invoice.common.InvoicePresenter
import com.evvivel.andromeda.util.ImageHelper
import com.evvivel.andromeda.util.LocaleUtils
import com.evvivel.andromeda.util.RegionNameResolver
import com.evvivel.andromeda.util.ReminderUtils
import com.evvivel.api2.entities.HttpErrorResponse
import com.evvivel.core_db.entities.evolve.Attachment
import com.evvivel.core_db.entities.evolve.PaymentOptions
import com.evvivel.core_db.entities.evolve.TimeEntryLine
import com.evvivel.core_db.model.AttachmentModel
import com.evvivel.core_db.model.ClientModel
import com.evvivel.core_db.model.ExpenseModel
import com.evvivel.core_db.model.GatewayModel
import com.evvivel.core_db.model.InvoiceModel
import com.evvivel.core_db.model.LateFeeModel
import com.evvivel.core_db.model.LateReminderModel
import com.evvivel.core_db.model.LineModel
import com.evvivel.core_db.model.PaymentScheduleModel
import com.evvivel.core_db.model.TaxModel
import com.evvivel.core_db.model.TimeEntryModel
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import app.analytics.AnalyticsTracker
import app.abilities.AbilitiesManager
import app.abilities.MeManager
import app.mapping.ConnectivityManager2
import app.invoice.repository.DashboardRepository
import app.invoice.repository.EstimateRepository
import app.invoice.repository.ExpenseRepository
import app.invoice.repository.GatewayRepository
import app.invoice.repository.TaxRepository
import app.invoice.repository.TimeEntryRepository
import app.format.BigDecimalUtils
import app.format.CurrencyUtils
import app.format.DateUtils
import app.format.Logger
import app.format.StringUtils
import java.io.File
import java.math.BigDecimal
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import javax.inject.Inject
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import retrofit2.HttpException

/**
 * What the invoice form asks of its presenter (InvoiceCreatePresenter, InvoiceEditPresenter2 through InvoiceModifyPresenter).
 */
interface InvoiceEditPresenter : InvoiceAmountPresenter {
    /**
     * Starts the form once the default currency is known: a new invoice is built, an existing
     * one is loaded.
     */
    fun showDescription(defaultCurrencyCode: String)
    fun onViewResumed()
    fun onIssueDateSelected(millis: Long)
    fun onLateFeeChanged(lateFee: LateFeeModel)
    fun onLateFeeClicked()
    fun onInvoiceNumberChanged(invoiceId: String)
    fun onSaveRequested(triggerId: Int?)
    fun onClientClicked()
    fun grantOnlinePaymentsAbility()
    fun onFbPayEnabled()
    fun onSelectClient(clientId: Int)
    fun onIssueDateClicked()
    fun onCurrencyClicked()
    fun onAcceptOnlinePayments()
    fun onRemoveLogo()
    fun onRemoveAttachment(index: Int)
    fun onAddAttachmentClicked()
    fun onPaymentSchedulesChanged(schedules: List<PaymentScheduleModel>, deletedSchedules: List<PaymentScheduleModel>)
    fun onLateRemindersClicked()
    fun onTermsChanged(terms: String)
    fun onBackPressed()
    fun release()
    fun onLineDeleted(line: LineModel)
    fun close()
    fun onPaymentOptionsSelected(gateway: String?, creditCard: Boolean, achTransfer: Boolean)
    fun onDueDaysSelected(dueDays: Int)
    fun onNotesChanged(notes: String)
    fun onPaymentScheduleClicked()
    fun onLateRemindersChanged(lateReminders: ArrayList<LateReminderModel>)
    fun onCurrencyAndLanguageSelected(currencyFullName: String, language: String)
    fun onAttachmentClicked(index: Int)
    fun onRemovePaymentSchedules()
    fun onLineEditRequest(line: LineModel)
    fun onDueDaysOptionsLoaded(relativeDueDays: IntArray)
    fun onAddLineClicked()
    fun onAutoCorrectInvoiceNumber()
    fun onRemoveBillables()
    fun onDelete()
    fun onDepositValueEntered(enteredValue: BigDecimal, isPercentage: Boolean)
    fun onShowEditClient(clientId: Int)
    fun onClientChangeRequest()
    fun onSelectItem(line: LineModel)
    fun onPaymentScheduleItemClicked(position: Int)
    fun loadLogoImg(path: String?)
    fun onLineUpdated(line: LineModel?, newLine: LineModel)
}
