package com.evvivel.andromeda.ui.invoice.edit

import com.evvivel.andromeda.ui.invoice.common.InvoiceCommonView
import android.annotation.SuppressLint
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.core.content.ContextCompat
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.preference.PreferenceManager
import app.abilities.SessionManager
import app.di.DependencyProvider
import app.format.BigDecimalUtils
import app.format.CurrencyUtils
import app.format.StringUtils
import com.afollestad.materialdialogs.MaterialDialog
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.evvivel.andromeda.R
import com.evvivel.andromeda.global.EvviVelApplication
import com.evvivel.andromeda.ui.attachments.common.FullScreenAttachmentActivity
import com.evvivel.andromeda.ui.client.edit.ClientCreateActivity
import com.evvivel.andromeda.ui.client.list.ClientListPickerActivity
import com.evvivel.andromeda.ui.common.BaseFragment
import com.evvivel.andromeda.ui.common.ToolbarActivity
import com.evvivel.andromeda.ui.common.list.HeaderFooterAdapter
import com.evvivel.andromeda.ui.invoice.setting.currencyandlanguage.CurrencyAndLanguageActivity
import com.evvivel.andromeda.ui.invoice.setting.latefee.LateFeeActivity
import com.evvivel.andromeda.ui.invoice.setting.payment.PaymentSelectionActivity
import com.evvivel.andromeda.ui.invoice.setting.reminders.PaymentRemindersActivity
import com.evvivel.andromeda.ui.item.list.ItemListActivity
import com.evvivel.andromeda.ui.launch.LaunchActivity
import com.evvivel.andromeda.ui.line.edit.LineEditActivity
import com.evvivel.andromeda.ui.estimates.lines.LineItemsFragment
import com.evvivel.andromeda.ui.estimates.lines.LineItemsPresenter
import com.evvivel.andromeda.ui.logopicker.LogoPickerActivity
import com.evvivel.andromeda.ui.payment.onboarding.PaymentGatewayOnboardingActivity
import com.evvivel.andromeda.ui.payment.schedule.PaymentScheduleActivity
import com.evvivel.andromeda.util.AppUtils
import com.evvivel.andromeda.util.DecimalInputFilter
import com.evvivel.andromeda.util.LocaleUtils
import com.evvivel.andromeda.util.NetworkUtils
import com.evvivel.andromeda.util.NumberInputTextWatcher
import com.evvivel.andromeda.util.RatingPromptHelper
import com.evvivel.andromeda.util.SnackbarUtils
import com.evvivel.andromeda.util.UiUtils
import com.evvivel.andromeda.util.extensions.afterTextChanged
import com.evvivel.andromeda.util.extensions.onClick
import com.evvivel.andromeda.view.CustomFontButton
import com.evvivel.andromeda.view.TextInputEditTextNoAutofill
import com.evvivel.andromeda.view.attachments.AttachmentsLayout
import com.evvivel.andromeda.view.dialog.DepositDialogBuilder
import com.evvivel.andromeda.view.dialog.DepositOptionListener
import com.evvivel.core_db.model.AttachmentModel
import com.evvivel.core_db.model.GatewayModel
import com.evvivel.core_db.model.InvoiceModel
import com.evvivel.core_db.model.LateFeeModel
import com.evvivel.core_db.model.LateReminderModel
import com.evvivel.core_db.model.LineModel
import com.evvivel.core_db.model.PaymentScheduleModel
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import kotlinx.android.synthetic.main.fragment_invoice_create.*
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale
import javax.inject.Inject

/**
 * What the invoice editor presenters call on the invoice form (implemented by InvoiceCreateFragment); the shared invoice calls come from InvoiceCommonView.
 */
interface InvoiceEditView : InvoiceCommonView<InvoiceEditPresenter> {
    fun setPaymentsEnabled(enabled: Boolean)
    fun resetForm()
    fun setSendLater(sendLater: Boolean)
    fun loadInvoice()
    fun setAchEnabled(isACHEnabled: Boolean, achValue: String?)
    fun onSubmitDraft()
    fun setDiscountEnabled(discountEnabled: Boolean)
    fun setSendEnabled(sendEnabled: Boolean)
    fun setAutoSave(autoSave: Boolean)
    fun setDueDate(date: Date)
    fun setClientIndex(value: Int)
    fun setEditable(editable: Boolean)
    fun selectLine(clientId: Int)
    fun removeLine(resultCode: Int)
    fun showChangeClientDialog(clientId: Int)
    fun setTaxInclusive(taxInclusive: Boolean)
    fun setPartialPayment(taxAndAddress: Boolean)
    fun moveLine(logoRes: Int, textRes: Int)
    fun setRecurring(recurring: Boolean)
    fun showDefaultLateFee()
    fun setSelectedLine(addSchedulePaymentButton: Int)
    fun sendInvoice()
    fun onCancel()
    fun applyLateFee(lateFeeModel: LateFeeModel?, currencyCode: String)
    fun release()
    fun setLateReminders(reminders: List<LateReminderModel>, invoiceNumber: String)
    fun refreshTotals()
    fun showMessage(message: CharSequence)
    fun populateInvoice(invoice: InvoiceModel)
    fun setSignature(currencyCode: String, language: String)
    fun setDepositDescription(invoiceDepositMode: String, userDepositValue: Int?)
    fun onPreview()
    fun setPoNumber2(num: String)
    fun setTitle(@StringRes resId: Int)
    fun addLine(item: LineModel)
    fun selectLineTax(invoiceId: Int, parentType: Int?, isExpenseFound: Boolean)
    fun finishScreen()
    fun setNote(currencyCode: String, language: String)
    fun applyGateways(pageSource: String?, isCreditCard: Boolean, isACHEnabled: Boolean, gatewayModels: ArrayList<GatewayModel>)
    fun saveInvoice(currencyCode: String, clientName: String, clientId: Int?, billableExpenseIds: List<Int>, billableTimeDuration: BigDecimal)
    fun showClientSettings(clientTitle: String)
    fun showDeletedClientDialog()
    fun showChangeClientWithExpensesDialog()
    fun setDepositInput(depositValue: BigDecimal)
    fun openClientCreate()
    fun openAttachment(mediaType: String, imagePath: String, index: Int)
    fun removeAttachment(index: Int)
    fun showSaving(saving: Boolean)
    fun showIssueDatePicker()
    fun showNoGateway(visible: Boolean)
    fun showOnlinePaymentsPrompt(visible: Boolean)
    fun showSelectedClient(organization: String?)
    fun showClientEmpty(empty: Boolean)
    fun showAttachmentPicker()
    fun setDeleted(deleted: Boolean)
    fun showPaidInvoiceMessage()
    fun updatePaymentScheduleState(empty: Boolean, editable: Boolean)
    fun editPaymentSchedule(position: Int)
}
