/*
 * Drives the invoice create and edit screen: it keeps the inherited `invoice` model in step with
 * view events and renders the results back through the nullable `view`. The snapshot
 * `originalInvoice` is taken once in `start`, and `hasChanges` together with the payment-option
 * fields decide whether there is anything left to save. A save runs `onSaveRequested`
 * (validation), then `performSaveWithNumberCheck`, then `saveInvoiceIfNumberNotUsed`, then
 * `saveInvoice`, which writes the client, then the invoice, then the invoice's payment options.
 * Billable work is added in two steps. `onAddLineClicked` collects expense and time-entry ids into
 * fields, and `onSelectItem` later turns those ids into lines. Suspending work runs in coroutines
 * started with `launch` on the presenter's scope, and `release` cancels them and drops the view.
 */
package com.evvivel.andromeda.ui.invoice.edit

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
 * Shared presenter logic for creating and editing an invoice.
 */
abstract class InvoiceModifyPresenter(
    view: InvoiceEditView,
    invoiceId: Int?,
    defaultCountry: String,
    private val fixDefaultTaxOnLines: Boolean = false
) : InvoicePresenter(), InvoiceEditPresenter {

    /**
     * Helpers that read only the invoice passed in, not presenter state.
     */
    companion object {
        /**
         * Due offset in days used for new invoices and for invoices without a stored offset. It is
         * also the fallback position in the due-day options list.
         */
        private const val DEFAULT_DUE_DAYS = 30

        /**
         * Checks both the current and the deleted lines, so removing an expense line still reports
         * true. The lines are copied into a new list so that `deletedLines` itself is not
         * extended.
         */
        private fun hasExpenseLines(invoice: InvoiceModel): Boolean {
            val lines = invoice.lines.toMutableList()
            lines.addAll(invoice.deletedLines)
            for (line in lines) {
                if (line.expenseId != null) {
                    return true
                }
            }
            return false
        }

        /**
         * The schedules must add up to what is still to be collected plus what was paid beyond the
         * deposit. For example, outstanding 80, paid 30 and deposit 10 give a target of 80 + (30 −
         * 10) = 100, so schedules of 60 and 40 pass.
         */
        private fun isPaymentScheduleTotalValid(invoice: InvoiceModel): Boolean {
            if (invoice.paymentSchedules.isEmpty()) {
                return true
            }
            // Sums the schedule amounts as given, with no rounding applied to the sum.
            var totalPercent = BigDecimal.ZERO
            for (schedule in invoice.paymentSchedules) {
                totalPercent = totalPercent.add(schedule.amount)
            }

            // The flag for a zero-decimal currency is passed to every `CurrencyUtils.round` call
            // below, so both sides are rounded by the same rule.
            val decimalScale = CurrencyUtils.isZeroDecimal(invoice.currencyCode)
            val perPaid = invoice.paidAmount.subtract(CurrencyUtils.round(invoice.depositAmount, decimalScale, 2))

            // `compareTo` ignores scale, so 100.0 and 100.00 count as equal. `equals` would not.
            return totalPercent.compareTo(
                CurrencyUtils.round(invoice.outstandingAmount.add(perPaid), decimalScale, 2)
            ) == 0
        }
    }

    /**
     * Repositories and managers are injected after construction, so none of them may be used in
     * the constructor or the `init` block.
     */
    @Inject
    lateinit var expenseRepository: ExpenseRepository

    @Inject
    lateinit var timeEntryRepository: TimeEntryRepository

    @Inject
    lateinit var gatewayRepository: GatewayRepository

    @Inject
    lateinit var taxRepository: TaxRepository

    @Inject
    lateinit var connectivityManager: ConnectivityManager2

    @Inject
    lateinit var abilityManager: AbilitiesManager

    @Inject
    lateinit var dashboardRepository: DashboardRepository

    @Inject
    lateinit var estimateRepository: EstimateRepository

    @Inject
    lateinit var analyticsDispatcher: AnalyticsTracker

    @Inject
    lateinit var meManager: MeManager

    /**
     * Baseline for `hasUnsavedChanges` and for the "nothing changed" check in `saveInvoice`. It
     * stays null until `start` copies the invoice.
     */
    protected var originalInvoice: InvoiceModel? = null

    /**
     * Set by `onDefaultCurrencyLoaded`. `start` falls back to it when the invoice has no currency.
     */
    protected var defaultCurrencyCode: String? = null

    /**
     * Remembered so that `onAutoCorrectInvoiceNumber` can resume the save that was rejected for a
     * duplicate number, with the same trigger.
     */
    private var saveTriggerId: Int? = null
    /**
     * Payment options live in fields rather than on the invoice model, so this flag records their
     * edits. Only `markPaymentOptionsChanged` sets it, and nothing here clears it.
     */
    private var hasChanges = false

    /**
     * Copied from the ability manager in `setupOnlinePayments`.
     */
    private var hasOnlinePayments = false

    /**
     * Null or empty means no gateway is chosen. The values "paypal", "stripe" and "fbpay" are the
     * ones given their own handling.
     */
    private var gatewayName: String? = ""
    /**
     * Empty until the gateways are fetched. `onSaveRequested` fetches them whenever it is still
     * empty.
     */
    private var fbPayCurrencyCode = ""

    /**
     * A value of -1 means not yet set. `setDueDays` fills it in at `start`, and
     * `onDueDaysSelected` overwrites it.
     */
    protected var dueDays = -1
    /**
     * Filled by `onClientClicked` before the change-client dialog. `onSelectClient` then removes
     * or restores these lines.
     */
    private var expenseAndTimeLines: List<LineModel> = ArrayList()
    /**
     * Filled by `onAddLineClicked` and read by `processBillableExpenseLine`. It always holds an
     * `ArrayList`, which the casts to `ArrayList<Int>` depend on.
     */
    private var billableExpenseIds: MutableList<Int> = ArrayList()
    /**
     * Rebuilt by `processTimeEntriesForClient` and read by `processBillableTimeEntryLine`.
     */
    private var billableTimeEntryIds: MutableList<Int> = ArrayList()
    /**
     * True while `loadLogoImg` uploads. `onSaveRequested` refuses to save while it is set.
     */
    var logoUploading: Boolean = false
    /**
     * Set by both logo paths and never cleared here. Subclasses can read it but cannot write it.
     */
    protected var logoChanged: Boolean = false
        private set
    /**
     * These two flags and `gatewayName` together form the payment options that `saveInvoice`
     * persists and `paymentStateRes` describes.
     */
    private var hasCreditCard: Boolean = false
    private var hasAchTransfer: Boolean = false
    // if avoid some about multi time save at same time
    private var saveInProgress = false

    /**
     * Nulled by `release`, so every use goes through `?.` or a local copy taken first.
     */
    final override var view: InvoiceEditView? = view
        private set

    /**
     * Runs at construction, so `pendingId` is ready before `loadInvoice`. With a null id,
     * `pendingId` keeps whatever value the base class gives it.
     */
    init {
        invoiceId?.let {
            this.pendingId = it
        }
        // Registers this presenter with the view immediately, before any injection or `start`.
        view.setPresenter(this)
    }

    override fun onViewResumed() {
    }

    /**
     * Treats a missing quantity as zero, so the amount in `processNewLineItem` becomes zero
     * instead of failing.
     */
    private fun quantityOrZero(line: LineModel): BigDecimal {
        return if (line.quantity == null) BigDecimal.ZERO else line.quantity
    }

    private fun unitCostOrZero(line: LineModel): BigDecimal {
        return if (line.unitCost == null) BigDecimal.ZERO else line.unitCost
    }

    /**
     * A null attachment, such as from an expense whose receipt could not be loaded, is ignored
     * without refreshing the view.
     */
    private fun addAttachment(c: AttachmentModel?) {
        c?.let {
            appendAttachment(c)
            refreshAttachmentView()
        }
    }

    /**
     * Adds to the list and then assigns it back through the `attachments` property.
     */
    private fun appendAttachment(c: AttachmentModel) {
        val attachments = invoice.attachments
        attachments.add(c)
        invoice.attachments = attachments
    }

    /**
     * Only the first time entry of the incoming line is checked. If that entry is already on a
     * current line, the whole line is skipped, even if its other entries are unbilled.
     */
    private fun addTimeEntryLine(timeEntryLine: TimeEntryLine?) {
        if (timeEntryLine == null) {
            return
        }
        val timeEntries = timeEntryLine.timeEntries
        if (timeEntries != null && !timeEntries.isEmpty() && !isTimeEntryBilled(timeEntries[0])) {
            // The new line takes the invoice currency and invoice id before it is appended.
            LineModel.fromTimeEntryLine(
                timeEntryLine,
                invoice.currencyCode
            ).run {
                this.invoiceId = invoice.invoiceId
                invoice.lines.add(this)
            }
        }
    }

    /**
     * Builds a line from the expense and appends it with the invoice id. It does not check whether
     * the expense is already on a line, because `removeUsedIds` filters those earlier.
     */
    private fun addBillableExpenseLine(expense: ExpenseModel) {
        LineModel.fromExpense(expense).run {
            this.invoiceId = invoice.invoiceId
            invoice.lines.add(this)
        }
    }

    /**
     * Every line is given the new currency before anything is redrawn, so lines, totals and
     * balance all render in the same currency and locale. Called from `start`, `onSelectClient`
     * and `onCurrencyAndLanguageSelected`.
     */
    private fun applyClientAndLanguage(currencyCode: String?, language: String?) {
        invoice.currencyCode = currencyCode
        invoice.language = language
        invoice.lines.forEach { it.currencyCode = invoice.currencyCode }
        showLines()
        updateCurrencyDisplay()

        // The locale for totals and balance is derived from the invoice language each time.
        view?.run {
            setSignature(invoice.currencyCode, invoice.language)
            setLocale(LocaleUtils.getLanguageLocale(invoice.language))
            showTotal(invoice.discount, LocaleUtils.getLanguageLocale(invoice.language))
            showBalance(invoice.depositPercentage, invoice.depositAmount, LocaleUtils.getLanguageLocale(invoice.language))
        }

        showPaymentSchedules(invoice.paymentSchedules)

        updateAmountPaid()

        refreshAmounts()
    }

    /**
     * Compares the new selection with the current fields, so it has to run before
     * `onPaymentOptionsSelected` overwrites them. Choosing the same options again leaves the flag
     * unchanged.
     */
    private fun markPaymentOptionsChanged(gateway: String?, creditCard: Boolean, achTransfer: Boolean) {
        if (gatewayName != gateway || hasCreditCard != creditCard || hasAchTransfer != achTransfer) {
            hasChanges = true
        }
    }

    /**
     * Deleted lines count too, because removing a time line also changes which entries are billed.
     * `saveInvoice` invalidates the time entry cache when this returns true.
     */
    private fun hasTimeEntryLines(model: InvoiceModel): Boolean {
        return (model.lines.any { line -> line.timeEntryIds.isNotEmpty() }
                || model.deletedLines.any { line -> line.timeEntryIds.isNotEmpty() })
    }

    /**
     * Only expense lines carry attachments. Each attachment with the same expense id moves to
     * `deletedAttachments`.
     */
    private fun removeLineAttachments(line: LineModel) {
        if (line.expenseId != null) {
            // Iterates a copy, because removing from `invoice.attachments` while iterating it
            // would throw `ConcurrentModificationException`.
            val copy = ArrayList(invoice.attachments)
            for (a in copy) {
                if (a.expenseId == line.expenseId) {
                    invoice.deletedAttachments.add(a)
                    invoice.attachments.remove(a)
                    refreshAttachmentView()
                }
            }
        }
    }

    /**
     * Removes from the given list every expense id that a current line already uses, so that only
     * expenses not yet on the invoice remain.
     */
    private fun removeUsedIds(ids: MutableList<Int>) {
        for (line in invoice.lines) {
            val expenseId = line.expenseId
            if (ids.contains(expenseId)) {
                ids.remove(expenseId)
            }
        }
    }

    /**
     * Hides the attachment area entirely when the list is empty rather than showing an empty list.
     */
    private fun refreshAttachmentView() {
        view?.let {
            if (!invoice.attachments.isEmpty()) {
                it.setAttachmentsVisible(true)
                it.setAttachments(invoice.attachments)
            } else {
                it.setAttachmentsVisible(false)
            }
        }
    }

    // new lines carry negative ids, so the next one goes below the lowest
    private fun getNextNewLineId(): Int {
        // For example, new lines with ids -1 and -3 give -4. With no new lines the result is -1.
        val newLines = getNewLines()
        var id = -1
        if (!newLines.isEmpty()) {
            val lowest = newLines.minByOrNull { it.lineId }
            if (lowest != null) {
                id = lowest.lineId - 1
            }
        }
        return id
    }

    /**
     * Links the attachment to the expense's server id and stores the attachment path as `jwt`. A
     * null attachment gives null.
     */
    private fun createAttachment(attachment: Attachment?, expense: ExpenseModel): AttachmentModel? {
        if (attachment != null) {
            val model = AttachmentModel()
            model.expenseId = expense.serverId
            model.jwt = attachment.attachmentPath
            model.mediaType = attachment.mediaType
            return model
        }
        return null
    }

    /**
     * A new invoice (no id) always starts at the default, even if it carries an offset. A null
     * invoice leaves `dueDays` at -1.
     */
    private fun setDueDays(invoice: InvoiceModel?) {
        if (invoice != null) {
            if (invoice.invoiceId == null) {
                dueDays = DEFAULT_DUE_DAYS
            } else {
                dueDays = invoice.dueOffsetDays ?: DEFAULT_DUE_DAYS
            }
        }
    }

    /**
     * Lines of type "24" are kept on the invoice but left out of the list shown to the user.
     */
    private fun showLines() {
        view?.let {
            val lines = invoice.lines.filter { line -> line.type != "24" }
            it.showLines(lines)
        }
    }

    /**
     * Maps the gateway name to a drawable resource. Any value other than "paypal" or "stripe",
     * null included, gets the fbpay icon.
     */
    private fun getGatewayNameFor(gateway: String?): Int {
        return when ((gateway)) {
            "paypal" -> R.drawable.ic_paypal
            "stripe" -> R.drawable.ic_stripe
            else -> R.drawable.ic_fbpay
        }
    }

    /**
     * Branch order matters. PayPal is checked first, so PayPal with ACH still gives a PayPal
     * state. For example, "stripe" with card and ACH gives `payments_state_credit_ach`, and ACH
     * alone gives `payments_state_ach`.
     */
    private fun paymentStateRes(): Int {
        return when {
            gatewayName == "paypal" && hasCreditCard -> {
                R.string.payments_state_paypal_debit_credit
            }
            gatewayName == "paypal" && !hasCreditCard -> {
                R.string.payments_state_paypal_checkout
            }
            hasCreditCard && hasAchTransfer -> {
                R.string.payments_state_credit_ach
            }
            hasCreditCard && !hasAchTransfer -> {
                R.string.payments_state_credit_card
            }
            hasAchTransfer -> {
                R.string.payments_state_ach
            }
            else -> {
                R.string.payments_state_empty
            }
        }
    }

    private fun showErrorMessage(@StringRes messageId: Int) {
        view?.showMessage(messageId)
    }

    /**
     * The prompt is shown exactly when online payments are not enabled for the current user.
     */
    private fun updatePaymentAbility() {
        val enabled = abilityManager.isOnlinePaymentsEnabled(meManager.userId)
        view?.showOnlinePaymentsPrompt(!enabled)
    }

    private fun indexOfDefaultDueDays(days: IntArray): Int {
        for (index in days.indices) {
            if (days[index] == DEFAULT_DUE_DAYS) {
                return index
            }
        }
        return -1
    }

    /**
     * Deleted lines tied to an expense or to time entries. `onSelectClient` discards them so that
     * they do not follow the invoice to another client.
     */
    private fun getDeletedBillableLines(): List<LineModel> {
        return invoice.deletedLines.filter {
            it.expenseId != null || it.hasTimeEntries()
        }
    }

    /**
     * A null late fee and a disabled fee both show the default. Only an enabled fee is described:
     * a percent fee as its normalized plain-string value followed by "%", any other type as an
     * amount in the invoice currency, with the fee's days in both cases.
     */
    private fun applyLateFee(lateFee: LateFeeModel?) {
        view?.let {
            if (lateFee != null) {
                it.setDiscountEnabled(lateFee.enabled)
                if (lateFee.enabled) {
                    if (lateFee.type == "percent") {
                        it.setDepositDescription(BigDecimalUtils.normalize(lateFee.value).toPlainString() + "%", lateFee.days)
                    } else {
                        it.setDepositDescription(CurrencyUtils.getAmountDisplay(lateFee.value, invoice.currencyCode), lateFee.days)
                    }
                } else {
                    it.showDefaultLateFee()
                }
            } else {
                it.setDiscountEnabled(false)
                it.showDefaultLateFee()
            }
        }
    }

    /**
     * Refreshes the online-payments prompt first, then shows either "no gateway" or the gateway
     * icon with its state text.
     */
    private fun updatePaymentState() {
        updatePaymentAbility()

        if (gatewayName.isNullOrEmpty()) {
            view?.showNoGateway(true)
        } else {
            val gatewayNameRes = getGatewayNameFor(gatewayName)
            val stateRes = paymentStateRes()
            view?.moveLine(gatewayNameRes, stateRes)
        }
    }

    /**
     * Returns the first currency of the first "fbpay" gateway, or an empty string when there is no
     * such gateway or it lists no currencies.
     */
    private fun findFbPayCurrency(response: List<GatewayModel>): String {
        for (gateway in response) {
            if (gateway.name == "fbpay") {
                return gateway.currencies?.firstOrNull() ?: ""
            }
        }
        return ""
    }

    /**
     * A negative id marks a line created here and not yet saved. Lines with a null id are
     * excluded.
     */
    private fun getNewLines(): List<LineModel> {
        return invoice.lines.filter { it.lineId != null && it.lineId < 0 }
    }

    /**
     * Finds the option matching the current `dueDays`, or -1.
     */
    private fun indexOfDueDays(days: IntArray): Int {
        for (index in days.indices) {
            if (days[index] == dueDays) {
                return index
            }
        }
        return -1
    }

    /**
     * A client counts as present when any of id, client name or organization is set, so an invoice
     * with only a typed name still has a client.
     */
    private fun hasClient(): Boolean {
        return invoice.clientId != null || !StringUtils.isEmpty(invoice.clientName) ||
                !StringUtils.isEmpty(invoice.organization)
    }

    /**
     * True when any of the line's entries is already on a current invoice line.
     */
    private fun hasTimeEntryInInvoice(line: LineModel): Boolean {
        for (timeEntryServerId in line.timeEntryIds) {
            if (isTimeEntryBilled(timeEntryServerId)) {
                return true
            }
        }
        return false
    }

    /**
     * True when any of the line's entries was already collected into `billableTimeEntryIds` in
     * this pass.
     */
    private fun hasDeletedTimeEntry(line: LineModel): Boolean {
        for (integer in line.timeEntryIds) {
            if (billableTimeEntryIds.contains(integer)) {
                return true
            }
        }
        return false
    }

    /**
     * Uses `!=`, which calls `InvoiceModel.equals` against the snapshot. Payment-option edits
     * count through `hasChanges`.
     */
    protected fun hasUnsavedChanges(): Boolean {
        return invoice != originalInvoice || hasChanges
    }

    /**
     * Only card payments with a chosen gateway are checked. Unknown gateway names fail, and
     * "fbpay" passes only when the invoice currency matches its first currency.
     */
    private fun isGatewayCurrencyValid(): Boolean {
        if (hasCreditCard) {
            if (!gatewayName.isNullOrEmpty() && !isCurrencySupportedByGateway()) {
                return false
            }
        }
        return true
    }

    private fun isCurrencySupportedByGateway(): Boolean {
        return when (gatewayName) {
            "fbpay" -> invoice.currencyCode == fbPayCurrencyCode
            "stripe" -> true
            "paypal" -> true
            else -> false
        }
    }

    /**
     * Schedules can be changed until one of them has been paid.
     */
    private fun arePaymentSchedulesEditable(schedules: List<PaymentScheduleModel>): Boolean {
        // An empty list has no paid schedule, so it counts as editable.
        return schedules.none { it.status == "paid" }
    }

    /**
     * `&&` binds tighter than `||`, so this is `(status "paid" and amount <= 0) or amount == 0`. A
     * draft with amount 0 gives true, and a "paid" invoice with amount 10 gives false.
     */
    private fun isPaidInFull(): Boolean {
        return TextUtils.equals(
            invoice.status,
            "paid"
        ) && invoice.amount.compareTo(
            BigDecimal.ZERO
        ) <= 0 || invoice.amount
            .compareTo(BigDecimal.ZERO) == 0
    }

    /**
     * Scans only the current lines, so entries on deleted lines count as free to bill again.
     */
    private fun isTimeEntryBilled(timeEntryId: Int): Boolean {
        for (line in invoice.lines) {
            val ids = line.timeEntryIds
            if (ids != null) {
                for (id in ids) {
                    if (id != null && timeEntryId == id) {
                        return true
                    }
                }
            }
        }
        return false
    }

    /**
     * Recomputes the total from the lines and the discount, and returns true when that total is at
     * least the paid amount. For example, a total of 100 with 120 paid gives false, and
     * `onSaveRequested` then shows `amount_less_than_paid_error`.
     */
    private fun isOverpaid(): Boolean {
        val invoiceAmounts = buildInvoiceAmounts(invoice.lines, invoice.discount, BigDecimal.ZERO)
        return invoiceAmounts.invoiceTotal.compareTo(invoice.paidAmount) >= 0
    }

    /**
     * Uses the same recomputed total as `isOverpaid`. Any total below zero blocks the save.
     */
    private fun isNegativeBalance(): Boolean {
        val invoiceAmounts = buildInvoiceAmounts(invoice.lines, invoice.discount, BigDecimal.ZERO)
        return invoiceAmounts.invoiceTotal.compareTo(BigDecimal.ZERO) < 0
    }

    /**
     * Keeps the due offset and moves the due date with the issue date. An unset offset (-1) is
     * treated as 0, which puts the due date on the issue date.
     */
    override fun onIssueDateSelected(millis: Long) {
        val instance = Calendar.getInstance()
        instance.timeInMillis = millis
        invoice.dateIssued = instance.time
        val formattedDate = DateUtils.formatDate(invoice.dateIssued)
        view?.setAmountText(formattedDate)
        updateDueDate(if (dueDays == -1) 0 else dueDays)
    }

    /**
     * Fetches only while the invoice has no id, which requires `pendingId` to be set, otherwise
     * `!!` throws. The default currency is applied whether or not a fetch happened.
     */
    suspend fun loadInvoice(defaultCurrencyCode: String) {
        if (invoice.invoiceId == null) {
            invoice = invoiceRepository.fetchInvoice(pendingId!!, this)
        }
        onDefaultCurrencyLoaded(defaultCurrencyCode)
    }

    override fun onLateFeeChanged(lateFee: LateFeeModel) {
        invoice.lateFee = lateFee
        applyLateFee(lateFee)
    }

    /**
     * Reads the key written by `saveState`. It throws when the bundle has no invoice under that
     * key.
     */
    open fun restoreState(bundle: Bundle) {
        invoice = bundle.getParcelable<InvoiceModel>("ARG_INVOICE")!!
    }

    override fun onLateFeeClicked() {
        view?.applyLateFee(invoice.lateFee, invoice.currencyCode)
    }

    open fun saveState(bundle: Bundle) {
        bundle.putParcelable("ARG_INVOICE", invoice)
    }

    /**
     * Re-evaluates `setEditable` from `hasClient()` after each number edit.
     */
    override fun onInvoiceNumberChanged(invoiceId: String) {
        invoice.number = invoiceId
        view?.setEditable(hasClient())
    }

    /**
     * A null answer means the number check failed. The save is abandoned without a message, and
     * `saveInProgress` is cleared.
     */
    internal suspend fun performSaveWithNumberCheck(triggerId: Int?) {
        Logger.i("InvoiceModifyPresenter", "performSaveWithNumberCheck called")
        val isNumberUsed = invoiceRepository.isInvoiceNumberUsed(invoice.number, invoice.invoiceId, this)
        if (isNumberUsed == null) {
            saveInProgress = false
            return
        }
        saveInvoiceIfNumberNotUsed(isNumberUsed, triggerId)
    }

    /**
     * Expenses without a server id are skipped. Each added expense with a receipt costs one more
     * fetch in `processExpenseReceipt`.
     */
    internal suspend fun processBillableExpenseLine() {
        val expenses = expenseRepository.getExpenses(billableExpenseIds as ArrayList<Int>, this)
        for (expense in expenses) {
            if (expense.serverId != null) {
                addBillableExpenseLine(expense)
                if (expense.hasReceipt) {
                    processExpenseReceipt(expense)
                }
            }
        }
    }

    /**
     * The checks run in this order, and the first failure shows its message and skips the save.
     * `setEditable` is always reset at the end, also after `saveInvoice` has disabled editing.
     */
    override fun onSaveRequested(triggerId: Int?) {
        saveTriggerId = triggerId
        launch {
            // Stops before any validation when `checkInvoiceDeleted` reports true.
            if (checkInvoiceDeleted()) {
                return@launch
            }
            // The fbpay currency is needed by `isGatewayCurrencyValid` a few lines below, so it is
            // fetched here when it is still empty.
            if (fbPayCurrencyCode.length == 0) {
                fbPayCurrencyCode = findFbPayCurrency(gatewayRepository.getGateways(this))
            }
            when {
                logoUploading -> showErrorMessage(R.string.logo_processing_error)
                isNegativeBalance() -> showErrorMessage(R.string.invoice_negative_amount_error)
                !isOverpaid() -> showErrorMessage(R.string.amount_less_than_paid_error)
                !connectivityManager.isConnected() -> showErrorMessage(R.string.error_action_failed_no_network)
                !isGatewayCurrencyValid() -> showErrorMessage(R.string.invoice_create_invalid_gateway_currency)
                TextUtils.isEmpty(invoice.number) -> showErrorMessage(R.string.invoice_num_empty_error)
                // With a non-zero amount, the deposit must be strictly below it. For example,
                // amount 100 with deposit 100 is rejected, and an amount of 0 skips this check.
                invoice.amount.compareTo(BigDecimal.ZERO) != 0 &&
                        invoice.depositAmount.compareTo(invoice.amount) >= 0 ->
                    showErrorMessage(R.string.request_a_deposit_flat_amount_too_large_or_equals)
                !isPaymentScheduleTotalValid(invoice) ->
                    showErrorMessage(R.string.invoice_schedule_payments_not_equals_invoice_total)
                else -> performSaveWithNumberCheck(triggerId)
            }
            view?.setEditable(hasClient())
        }
    }

    /**
     * Asks for lines grouped in the device time zone. A null result adds nothing.
     */
    internal suspend fun processBillableTimeEntryLine() {
        val lines = timeEntryRepository.getTimeEntryLines(billableTimeEntryIds, TimeZone.getDefault().id, this)
        if (lines != null) {
            for (line in lines) {
                addTimeEntryLine(line)
            }
        }
    }

    /**
     * With expense or time lines present, the lines are remembered before the dialog, so that
     * `onSelectClient` can act on the choice.
     */
    override fun onClientClicked() {
        val lines = invoice.expenseAndTimeLines
        if (lines.isEmpty()) {
            view?.onSubmitDraft()
        } else {
            view?.showChangeClientWithExpensesDialog()
            expenseAndTimeLines = lines
        }
    }

    /**
     * Only writes when the ability is off, so repeated calls change nothing.
     */
    override fun grantOnlinePaymentsAbility() {
        val userId = meManager.userId
        if (!abilityManager.isOnlinePaymentsEnabled(userId)) {
            abilityManager.setOnlinePaymentsEnabled(userId, true)
        }
    }

    /**
     * Shows the first error message from the JSON error body. A missing body, an empty message,
     * malformed JSON or a null inside the parsed tree all fall back to the generic message.
     */
    fun handleHttpError(exception: HttpException?) {
        try {
            val source = exception?.response()?.errorBody()?.source()
            if (source == null) {
                view?.showMessage(R.string.login_authentication_failed_generic_message)
            } else {
                // `readUtf8` consumes the body, so it can be read only once.
                val errors = Gson().fromJson(source.readUtf8(), HttpErrorResponse::class.java).response.errors
                val message = errors?.firstOrNull()?.message
                if (message.isNullOrEmpty()) {
                    view?.showMessage(R.string.login_authentication_failed_generic_message)
                } else {
                    view?.showMessage(message)
                }
            }
        } catch (e: JsonSyntaxException) {
            view?.showMessage(R.string.login_authentication_failed_generic_message)
        } catch (e: NullPointerException) {
            view?.showMessage(R.string.login_authentication_failed_generic_message)
        }
    }

    /**
     * The gateway name is set at once, and the flags after the fetch. Cards are always on, and ACH
     * is on only when an fbpay gateway exists with accepted terms.
     */
    override fun onFbPayEnabled() {
        gatewayName = "fbpay"
        launch {
            val gateways = gatewayRepository.getGateways(this)
            val fbPay = gateways.firstOrNull { it.name == "fbpay" }
            hasAchTransfer = fbPay != null && fbPay.tosAccepted
            hasCreditCard = true
            updatePaymentState()
        }
    }

    internal suspend fun processExpenseReceipt(expense: ExpenseModel) {
        addAttachment(getAttachmentFromExpense(expense))
    }

    /**
     * Example: if the invoice was saved with client A and the user has switched to B, choosing A
     * restores the remembered lines, while choosing C removes them. Choosing the current client
     * leaves the lines alone.
     */
    override fun onSelectClient(clientId: Int) {
        launch {
            val client = getClient(clientId)
            if (client != null) {
                applyClientAndLanguage(client.currencyCode, client.language)
            }
            // A missing id becomes -1 on both sides, so the comparisons below never compare
            // against null.
            val originalClientId: Int? =
                if (originalInvoice?.clientId == null) -1 else originalInvoice?.clientId
            val currentClientId: Int? = if (invoice.clientId == null) -1 else invoice.clientId
            // Deleted billable lines are dropped in every case, so they cannot be restored under
            // another client.
            invoice.deletedLines.removeAll(getDeletedBillableLines())
            if (client != null) {
                if (client.id != currentClientId) {
                    if (client.id != originalClientId) {
                        for (line in expenseAndTimeLines) {
                            invoice.removeLine(line)
                        }
                    } else {
                        for (line in expenseAndTimeLines) {
                            invoice.lines.add(line)
                        }
                    }
                }
                // The client's currency and language replace those set by `applyClientAndLanguage`
                // above.
                invoice.setClient(client)
                invoice.currencyCode = client.currencyCode
                invoice.language = client.language
                val v = view
                if (v != null) {
                    v.setNotes(client.organization)
                    v.setCompanyName(if (client.organization == client.displayName) "" else client.displayName)
                    // Missing address parts become empty strings before the country and province
                    // are localized.
                    val country = RegionNameResolver.localizeCountryName(client.getCountry() ?: "", resources)
                    val province = RegionNameResolver.localizeProvinceName(client.getCountry() ?: "", client.getProvince() ?: "", resources)
                    v.showInvoiceSummary(client.getStreet() ?: "", client.getCity() ?: "", province, client.getPostalCode() ?: "", country)
                    updateClientState()
                    v.setEditable(hasClient())
                    invoice.lines.forEach { it.currencyCode = invoice.currencyCode }
                    showLines()
                    updateAmountPaid()
                    refreshAmounts()
                    v.showSelectedClient(client.organization)
                    v.setPaymentsEnabled(true)
                    v.setSignature(invoice.currencyCode, invoice.language)
                    v.setLocale(LocaleUtils.getLanguageLocale(invoice.language))
                    v.showTotal(invoice.discount, LocaleUtils.getLanguageLocale(invoice.language))
                    v.showBalance(
                        invoice.depositPercentage,
                        invoice.depositAmount,
                        LocaleUtils.getLanguageLocale(invoice.language)
                    )
                    showPaymentSchedules(invoice.paymentSchedules)
                    // The invoice takes over the client's late reminders and late fee, replacing
                    // its own.
                    invoice.lateReminders = client.lateReminders
                    invoice.lateFee = client.lateFee
                    // Passes whether any reminder is enabled, together with the reminder
                    // description, to `setAchEnabled`.
                    v.setAchEnabled(
                        ReminderUtils.hasEnabledReminder(invoice.lateReminders as ArrayList<LateReminderModel?>),
                        ReminderUtils.describeReminders(invoice.lateReminders)
                    )
                    v.resetForm()
                    applyLateFee(invoice.lateFee)
                }
            } else {
                Logger.log("Couldn't find any client with ID of $clientId")
            }
        }
    }

    /**
     * Copies only the fields it needs from the picked item into a fresh line. The amount is
     * quantity times unit cost with nulls as zero, so quantity 2 at 15 gives 30.
     */
    internal suspend fun processNewLineItem(item: LineModel) {
        Logger.i("InvoiceModifyPresenter", "Process new line item")
        val line = LineModel()
        line.quantity = item.quantity
        line.unitCost = item.unitCost
        // LineModel's setters are shifted: setDescription writes the name and setCode the description.
        line.setDescription(item.name)
        line.currencyCode = invoice.currencyCode
        line.setCode(item.description)
        line.amount = quantityOrZero(item).multiply(unitCostOrZero(item))
        // A fresh `LineModel` takes the next negative id, marking it as new.
        if (line.lineId == null) {
            line.lineId = getNextNewLineId()
        }
        // Taxes are looked up by id to copy their rate and name. An id the repository does not
        // return leaves the tax fields unset.
        val tax1Id = item.tax1Id
        if (tax1Id != null) {
            val tax = taxRepository.getTaxById(tax1Id, this)
            if (tax != null) {
                line.tax1Amount = tax.rate
                line.tax1Name = tax.name
            }
        }
        val tax2Id = item.tax2Id
        if (tax2Id != null) {
            val tax = taxRepository.getTaxById(tax2Id, this)
            if (tax != null) {
                line.tax2Amount = tax.rate
                line.tax2Name = tax.name
            }
        }
        invoice.lines.add(line)
    }

    /**
     * Collects billable time-entry ids from three sources and returns their summed duration for
     * `onAddLineClicked`. The sources are the client's unbilled entries, entries on deleted lines
     * still in the repository, and deleted lines whose entries the repository no longer returns.
     */
    internal suspend fun processTimeEntriesForClient(timeEntries: List<TimeEntryModel>): BigDecimal {
        // Replaces the list rather than clearing it, so each call starts from nothing.
        billableTimeEntryIds = ArrayList()
        var duration = BigDecimal.ZERO
        timeEntries.filter { it.id != null && !isTimeEntryBilled(it.id!!) }.forEach {
            duration = duration.add(it.duration ?: BigDecimal.ZERO)
            billableTimeEntryIds.add(it.id!!)
        }

        // The `contains` check stops an entry that is both unbilled and on a deleted line from
        // being counted twice.
        getDeletedBillableTimeEntries().filter {
            it.id != null && !billableTimeEntryIds.contains(it.id!!) && !isTimeEntryBilled(it.id!!)
        }.forEach {
            duration = duration.add(it.duration ?: BigDecimal.ZERO)
            billableTimeEntryIds.add(it.id!!)
        }

        getDeletedBillableTeamTimeEntries().filter {
            !hasTimeEntryInInvoice(it) && !hasDeletedTimeEntry(it)
        }.forEach {
            // Such lines have no entry durations to add, so line quantity × 3600 is added instead.
            // For example, quantity 1.5 adds 5400.
            duration = duration.add(it.quantity.multiply(BigDecimal(3600L)))
            billableTimeEntryIds.addAll(it.timeEntryIds)
        }
        return duration
    }

    override fun onIssueDateClicked() {
        view?.showIssueDatePicker()
    }

    override fun onCurrencyClicked() {
        view?.setNote(invoice.currencyCode, invoice.language)
    }

    /**
     * Stores the fbpay currency for the save checks. When any gateway exists, the view gets the
     * list with the current selection.
     */
    override fun onAcceptOnlinePayments() {
        launch {
            val gateways = ArrayList<GatewayModel>()
            gateways.addAll(gatewayRepository.getGateways(this))
            fbPayCurrencyCode = findFbPayCurrency(gateways)
            if (!gateways.isEmpty()) {
                view?.applyGateways(gatewayName, hasCreditCard, hasAchTransfer, gateways)
                return@launch
            }
            // Reached only with no gateways. True refreshes the totals, and false shows the enable
            // error.
            when (gatewayRepository.canEnableOnlinePayments(this)) {
                true -> view?.refreshTotals()
                false -> {
                    if (!gateways.isEmpty()) {
                        view?.applyGateways(gatewayName, hasCreditCard, hasAchTransfer, gateways)
                    } else {
                        view?.showMessage(R.string.invoice_settings_stripe_enable_error)
                    }
                }
            }
        }
    }

    /**
     * Runs the write part of a save: client, invoice, cache invalidation, then the payment options
     * for the invoice id.
     */
    internal suspend fun saveInvoice(triggerId: Int?) {
        Logger.i("InvoiceModifyPresenter", "saveInvoice called")
        // After a successful save the flag stays set, so any later call returns here at once.
        if (saveInProgress) {
            return
        }
        saveInProgress = true
        view?.setEditable(false)
        // With no trigger and an unchanged invoice, the writes are skipped (`saved` is null) but
        // the steps below still run. That way payment-option edits, which are not part of
        // `equals`, still reach `savePaymentOptions`.
        val saved: Boolean? = if (triggerId == null && invoice == originalInvoice) {
            null
        } else {
            updateClient()
            updateOrCreateInvoice()
        }
        // Only an explicit failure stops here. The skipped case continues.
        if (saved == false) {
            saveInProgress = false
            return
        }
        dashboardRepository.invalidate()
        // Without an id, nothing below can be keyed, so the method returns. This also leaves
        // `saveInProgress` set.
        val invoiceId = invoice.invoiceId ?: return
        if (hasTimeEntryLines(invoice)) {
            timeEntryRepository.invalidate()
        }
        expenseRepository.invalidate()
        // The options are written after the invoice, because a new invoice only gets its id from
        // `updateOrCreateInvoice`.
        val paymentOptions = PaymentOptions()
        paymentOptions.hasCreditCard = hasCreditCard
        paymentOptions.hasAchTransfer = hasAchTransfer
        paymentOptions.gatewayName = gatewayName
        invoiceRepository.savePaymentOptions(invoiceId, paymentOptions, this)
        // Tells the view which invoice was saved, with the trigger and whether expense lines are
        // involved.
        view?.selectLineTax(invoiceId, triggerId, hasExpenseLines(invoice))
    }

    /**
     * Resolves the tax id from the tax name. A line without a name, or a name the repository does
     * not know, is left unchanged.
     */
    internal suspend fun fillTax1Fields(line: LineModel) {
        val taxName = line.tax1Name ?: return
        val tax = taxRepository.getTaxByName(taxName, this)
        if (tax != null) {
            line.tax1Id = tax.id
        }
    }

    /**
     * A used number goes to `setPoNumber2` instead of saving. Nothing happens at all when the view
     * is gone.
     */
    internal suspend fun saveInvoiceIfNumberNotUsed(isNumberUsed: Boolean, triggerId: Int?) {
        Logger.i("InvoiceModifyPresenter", "saveInvoiceIfNumberNotUsed called")
        val v = view
        if (v != null) {
            if (isNumberUsed) {
                v.setPoNumber2(invoice.number)
            } else {
                saveInvoice(triggerId)
            }
        }
    }

    /**
     * Clears the logo on the model and the view, and flags the change.
     */
    override fun onRemoveLogo() {
        logoChanged = true
        invoice.logo = null
        view?.setFieldValue(null, false)
    }

    internal suspend fun fillTax2Fields(line: LineModel) {
        val taxName = line.tax2Name ?: return
        val tax = taxRepository.getTaxByName(taxName, this)
        if (tax != null) {
            line.tax2Id = tax.id
        }
    }

    /**
     * With no gateways, this shows the prompt and "no gateway". Otherwise it starts from fbpay
     * with ACH only, and each gateway with accepted terms overrides that default, so the last one
     * wins. For example, stripe with accepted terms and fbpay without them give stripe with ACH
     * and no card.
     */
    internal suspend fun setAchPaymentOptions() {
        val gateways = gatewayRepository.getGateways(this)
        if (gateways.isNullOrEmpty()) {
            updatePaymentAbility()
            view?.showNoGateway(true)
            return
        }
        gatewayName = "fbpay"
        hasAchTransfer = true
        hasCreditCard = false
        for (gateway in gateways) {
            if (gateway.tosAccepted) {
                val name = gateway.name ?: ""
                gatewayName = name
                hasCreditCard = name == "fbpay"
            }
        }
        updatePaymentState()
    }

    fun updateClientState() {
        view?.showClientEmpty(!hasClient())
    }

    /**
     * `serverId!!` relies on callers passing only expenses with a server id, as
     * `processBillableExpenseLine` does.
     */
    internal suspend fun getAttachmentFromExpense(expense: ExpenseModel): AttachmentModel? {
        // The receipt is read from the server: the cached expense was stored from a list, without it.
        val loaded = expenseRepository.fetchExpense(expense.serverId!!, this)
        return createAttachment(loaded?.attachment, expense)
    }

    /**
     * Restores the options stored for this invoice. Missing flags become false. With no stored
     * options nothing changes, and with stored options but no gateway the view shows "no gateway".
     */
    internal suspend fun setHistoricalPaymentOptions() {
        val options = invoiceRepository.getPaymentOptions(invoice.invoiceId, this)
        if (options != null) {
            if (options.gatewayName != null) {
                gatewayName = options.gatewayName ?: ""
                hasCreditCard = options.hasCreditCard ?: false
                hasAchTransfer = options.hasAchTransfer ?: false
                updatePaymentState()
            } else {
                updatePaymentAbility()
                view?.showNoGateway(true)
            }
        }
    }

    /**
     * An out-of-range index is ignored. The removed attachment moves to `deletedAttachments`
     * instead of being dropped.
     */
    override fun onRemoveAttachment(index: Int) {
        if (index >= 0 && index < invoice.attachments.size) {
            view?.removeAttachment(index)
            invoice.deletedAttachments.add(invoice.attachments.removeAt(index))
        }
    }

    override fun onAddAttachmentClicked() {
        view?.showAttachmentPicker()
    }

    /**
     * No client means no billable expenses. The result merges the client's billable expenses in
     * the invoice currency with the positive expense ids of deleted lines, without duplicates.
     */
    internal suspend fun getBillableExpenseIds(): MutableList<Int> {
        val ids = ArrayList<Int>()
        if (invoice.clientId == null) {
            return ids
        }
        val expenses = expenseRepository.getBillableExpenses(invoice.clientId, invoice.currencyCode, this)
        for (expense in expenses) {
            val id = expense.serverId
            if (!ids.contains(id) && id != null) {
                ids.add(id)
            }
        }
        // Deleted lines are included so that a removed expense line can be picked again. Ids of
        // zero or below are skipped.
        for (line in invoice.deletedLines) {
            val id = line.expenseId
            if (id != null && id > 0 && !ids.contains(id)) {
                ids.add(id)
            }
        }
        return ids
    }

    /**
     * Stores the schedules, updates their state flags and redraws them.
     */
    override fun onPaymentSchedulesChanged(
        schedules: List<PaymentScheduleModel>,
        deletedSchedules: List<PaymentScheduleModel>
    ) {
        invoice.paymentSchedules = schedules
        view?.updatePaymentScheduleState(schedules.isEmpty(), arePaymentSchedulesEditable(schedules))
        showPaymentSchedules(schedules)
    }

    /**
     * Wraps the repository call as a suspending function. A null id resumes with null at once, and
     * otherwise a child coroutine on the presenter scope fetches the client and resumes with it.
     */
    internal suspend fun getClient(clientId: Int?): ClientModel? = suspendCancellableCoroutine { continuation ->
        if (clientId == null) {
            continuation.resume(null)
        } else {
            launch {
                continuation.resume(clientRepository.getClient(clientId, this))
            }
        }
    }

    override fun onLateRemindersClicked() {
        view?.setLateReminders(invoice.lateReminders, invoice.number)
    }

    override fun onTermsChanged(terms: String) {
        invoice.terms = terms
    }

    /**
     * Without the ability, only partial payment is disabled. With it, autosave is off while the
     * options are filled, so setting them does not trigger a save.
     */
    internal suspend fun setupOnlinePayments() {
        hasOnlinePayments = abilityManager.canAcceptOnlinePayments()
        view?.setPartialPayment(hasOnlinePayments)
        if (!hasOnlinePayments) {
            return
        }
        view?.setAutoSave(false)
        // `fixDefaultTaxOnLines` chooses between defaults built from the gateways and the options
        // stored for this invoice.
        if (fixDefaultTaxOnLines) {
            setAchPaymentOptions()
        } else {
            setHistoricalPaymentOptions()
        }
        view?.setAutoSave(true)
    }

    /**
     * With unsaved changes, `view.release()` is called. Otherwise the screen is finished directly.
     */
    override fun onBackPressed() {
        if (hasUnsavedChanges()) {
            view?.release()
        } else {
            view?.finishScreen()
        }
    }

    /**
     * Before the invoice is written, its currency, language, late fee and late reminders are
     * copied onto the client record and saved. A null or unknown client id skips this step.
     */
    internal suspend fun updateClient() {
        Logger.i("InvoiceModifyPresenter", "Invoice's client ID: " + invoice.clientId)
        val client = getClient(invoice.clientId)
        if (client != null) {
            client.currencyCode = invoice.currencyCode
            client.language = invoice.language
            client.lateFee = invoice.lateFee
            client.lateReminders = invoice.lateReminders
            invoice.setClient(client)
            clientRepository.updateClient(client, this)
        }
    }

    /**
     * Cancels running coroutines before dropping the view, so callbacks that still arrive see a
     * null view and skip UI work.
     */
    override fun release() {
        cancelJob()
        this.view = null
    }

    /**
     * Adds the offset in days to the issue date; for example, an issue date of 1 March plus 30
     * gives 31 March. It writes the display text, the due date and the offset.
     */
    protected open fun updateDueDate(dueDays: Int) {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = invoice.dateIssued.time
        calendar.add(Calendar.DATE, dueDays)
        val formattedDate = DateUtils.formatDate(Date(calendar.timeInMillis))
        view?.setDueDateText(formattedDate)
        invoice.dueDate = Date(calendar.timeInMillis)
        invoice.dueOffsetDays = dueDays
    }

    /**
     * After removal, totals, discount and deposit are reapplied before `recalculateTotals`, and
     * then the schedule state is refreshed. Attachments of an expense line are removed last.
     */
    override fun onLineDeleted(line: LineModel) {
        invoice.removeLine(line)
        showLines()
        refreshAmounts()
        applyDiscount(invoice.discount)
        applyDeposit(invoice.depositPercentage, invoice.depositAmount)
        invoice.recalculateTotals()
        view?.updatePaymentScheduleState(
            invoice.paymentSchedules.isEmpty(),
            arePaymentSchedulesEditable(invoice.paymentSchedules)
        )
        onPaymentSchedulesChanged(invoice.paymentSchedules, invoice.deletedPaymentSchedules)
        removeLineAttachments(line)
    }

    /**
     * Returns deleted time lines with at least one entry id the repository no longer returns.
     * `processTimeEntriesForClient` counts these by quantity.
     */
    internal suspend fun getDeletedBillableTeamTimeEntries(): List<LineModel> {
        val lines = ArrayList<LineModel>()
        for (line in invoice.deletedLines.filter { it.hasTimeEntries() && it.timeEntryIds != null }) {
            val missingEntries = line.timeEntryIds.filter { timeEntryRepository.getTimeEntry(it, this) == null }
            if (missingEntries.size > 0) {
                lines.add(line)
            }
        }
        return lines
    }

    override fun close() {
        view?.finishScreen()
    }

    /**
     * Change detection must run before the fields are overwritten. Choosing options also grants
     * the online-payments ability.
     */
    override fun onPaymentOptionsSelected(gateway: String?, creditCard: Boolean, achTransfer: Boolean) {
        markPaymentOptionsChanged(gateway, creditCard, achTransfer)
        gatewayName = gateway
        hasCreditCard = creditCard
        hasAchTransfer = achTransfer
        grantOnlinePaymentsAbility()
        updatePaymentState()
    }

    /**
     * Returns the entries of deleted time lines that the repository still returns. Missing ones
     * are dropped here and covered by `getDeletedBillableTeamTimeEntries`.
     */
    internal suspend fun getDeletedBillableTimeEntries(): List<TimeEntryModel> {
        return invoice.deletedLines
            .filter { it.hasTimeEntries() && it.timeEntryIds != null }
            .flatMap { line ->
                line.timeEntryIds.flatMap { id -> listOf(timeEntryRepository.getTimeEntry(id, this)) }.filterNotNull()
            }
    }

    /**
     * Returns false when the repository gives no id. Only the first save of a new invoice records
     * analytics and adopts the returned id.
     */
    internal suspend fun updateOrCreateInvoice(): Boolean {
        invoice.setUpdatedAt(Date())
        val savedId = invoiceRepository.saveInvoice(invoice, this) ?: return false
        invoiceRepository.invalidate()
        if (invoice.invoiceId == null) {
            analyticsDispatcher.trackItemCreated("Invoices", savedId, meManager.accountId)
            invoice.invoiceId = savedId
        }
        return true
    }

    /**
     * Stores the offset and recomputes the due date from the current issue date.
     */
    override fun onDueDaysSelected(dueDays: Int) {
        this.dueDays = dueDays
        updateDueDate(dueDays)
    }

    override fun onNotesChanged(notes: String) {
        invoice.notes = notes
    }

    /**
     * Schedules need a non-zero amount to split.
     */
    override fun onPaymentScheduleClicked() {
        if (invoice.amount.compareTo(BigDecimal.ZERO) != 0) {
            view?.populateInvoice(invoice)
        } else {
            showErrorMessage(R.string.invoice_schedule_payments_no_amount_set)
        }
    }

    /**
     * Reminder flags and the reminder description are refreshed for the view after every change.
     */
    override fun onLateRemindersChanged(lateReminders: ArrayList<LateReminderModel>) {
        invoice.lateReminders = lateReminders
        view?.setAchEnabled(
            ReminderUtils.hasEnabledReminder(invoice.lateReminders as ArrayList<LateReminderModel?>),
            ReminderUtils.describeReminders(invoice.lateReminders)
        )
    }

    /**
     * A currency name that is not recognized yields a null code, which is still applied.
     */
    override fun onCurrencyAndLanguageSelected(currencyFullName: String, language: String) {
        val currencyCode = CurrencyUtils.getCurrencyCode(currencyFullName)?.toUpperCase()
        applyClientAndLanguage(currencyCode, language)
    }

    /**
     * The index must be within `attachments`, because no range check is made here.
     */
    override fun onAttachmentClicked(index: Int) {
        view?.openAttachment(
            invoice.attachments[index].mediaType,
            invoice.attachments[index].jwt,
            index
        )
    }

    /**
     * Replaces, rather than extends, `deletedPaymentSchedules` with the current list.
     */
    override fun onRemovePaymentSchedules() {
        invoice.deletedPaymentSchedules = invoice.paymentSchedules
        invoice.paymentSchedules = emptyList()
        view?.updatePaymentScheduleState(
            invoice.paymentSchedules.isEmpty(),
            arePaymentSchedulesEditable(invoice.paymentSchedules)
        )
    }

    /**
     * Tax ids are resolved from their names before the line is handed to the view for editing.
     */
    override fun onLineEditRequest(line: LineModel) {
        launch {
            fillTax1Fields(line)
            fillTax2Fields(line)
            joinAll()
            view?.addLine(line)
        }
    }

    /**
     * Prefers the current offset, then the default of 30, and otherwise passes -1.
     */
    override fun onDueDaysOptionsLoaded(relativeDueDays: IntArray) {
        val position = indexOfDueDays(relativeDueDays)
        if (position != -1) {
            view?.setClientIndex(position)
            return
        }
        val defaultPosition = indexOfDefaultDueDays(relativeDueDays)
        if (defaultPosition != -1) {
            view?.setClientIndex(defaultPosition)
            return
        }
        Logger.e("InvoiceModifyPresenter", "Couldn't find position. Defaulting to first position")
        view?.setClientIndex(-1)
    }

    /**
     * Gathers the billable expenses that are not yet on a line and the billable time, then hands
     * currency, client, the expense ids and the total duration to `view.saveInvoice`.
     */
    override fun onAddLineClicked() {
        launch {
            billableExpenseIds = getBillableExpenseIds()
            removeUsedIds(billableExpenseIds)
            var duration = BigDecimal.ZERO
            val timeEntries = timeEntryRepository.getBillableTimeEntries(invoice.clientId, this)
            // When entries could not be loaded, the error is shown but the view is still called,
            // with duration zero.
            if (timeEntries == null) {
                view?.showMessage(R.string.error_generic_error_message)
            } else {
                duration = processTimeEntriesForClient(timeEntries)
            }
            view?.saveInvoice(
                invoice.currencyCode,
                invoice.clientName,
                invoice.clientId,
                billableExpenseIds as ArrayList<Int>,
                duration
            )
        }
    }

    fun getCommonView(): InvoiceCommonView<*>? {
        return view
    }

    /**
     * Takes the next number and saves with the remembered trigger, without rerunning the checks in
     * `onSaveRequested` or the number check.
     */
    override fun onAutoCorrectInvoiceNumber() {
        launch {
            invoice.number = invoiceRepository.getNextInvoiceNumber(this)
            saveInvoice(saveTriggerId)
        }
    }

    /**
     * All attachments are removed, not just those of expenses, together with every expense and
     * time line.
     */
    override fun onRemoveBillables() {
        if (!invoice.attachments.isEmpty()) {
            invoice.deletedAttachments.addAll(invoice.attachments)
            invoice.attachments.clear()
        }
        invoice.lines.removeAll(invoice.expenseAndTimeLines)
        view?.setAttachmentsVisible(false)
    }

    /**
     * True when the repository returns no client for the invoice's client id.
     */
    internal suspend fun isClientDeleted(): Boolean = suspendCancellableCoroutine { continuation ->
        launch {
            continuation.resume(clientRepository.getClient(invoice.clientId, this) == null)
        }
    }

    fun getBaseView(): InvoiceCommonView<*>? {
        return view
    }

    /**
     * Without an id, nothing is deleted. A success invalidates the invoice cache and updates the
     * view, and a failure shows a generic error.
     */
    override fun onDelete() {
        if (invoice.invoiceId != null) {
            launch {
                val deleted = invoiceRepository.deleteInvoice(invoice.invoiceId!!, this)
                when (deleted) {
                    true -> {
                        val v = view
                        if (v != null) {
                            invoiceRepository.invalidate()
                            v.setDeleted(true)
                            view?.removeLine(28)
                        }
                    }
                    false -> view?.showMessage(R.string.error_generic_error_message)
                }
            }
        }
    }

    /**
     * A zero entry gives zero. Percentages go through `calculateDiscountPercent` and amounts
     * through `calculateDepositAmount`.
     */
    override fun onDepositValueEntered(enteredValue: BigDecimal, isPercentage: Boolean) {
        val maxPercentage = BigDecimal(100)
        val deposit = if (enteredValue.compareTo(BigDecimal.ZERO) != 0 && isPercentage) {
            calculateDiscountPercent(enteredValue)
        } else if (enteredValue.compareTo(BigDecimal.ZERO) != 0 && !isPercentage) {
            calculateDepositAmount(enteredValue)
        } else {
            BigDecimal.ZERO
        }
        // Only percentages are capped; an entry of 150% shows 100, and flat amounts pass
        // unchanged.
        view?.setDepositInput(
            if (deposit.compareTo(maxPercentage) <= 0 || !isPercentage) deposit else maxPercentage
        )
    }

    /**
     * An id of -1 opens client creation. A known client that the repository no longer has also
     * leads to creation.
     */
    override fun onShowEditClient(clientId: Int) {
        launch {
            val v = view ?: return@launch
            if (clientId == -1) {
                v.openClientCreate()
                return@launch
            }
            if (!hasClient()) {
                v.selectLine(clientId)
                return@launch
            }
            if (isClientDeleted()) {
                v.openClientCreate()
            } else {
                v.selectLine(clientId)
            }
        }
    }

    /**
     * Order matters: due days first, then the base start, currency defaults and totals, then the
     * snapshot, and the payment options last.
     */
    override fun start() {
        launch {
            setDueDays(invoice)
            super.start()
            val model = invoice
            // The default currency applies only when the invoice has none.
            model.currencyCode =
                if (TextUtils.isEmpty(invoice.currencyCode)) defaultCurrencyCode else invoice.currencyCode
            // The invoice language is set to the device's default language here.
            applyClientAndLanguage(model.currencyCode, Locale.getDefault().language)
            model.recalculateTotals()
            model.dueOffsetDays = dueDays
            applyDiscount(invoice.discount)
            applyDeposit(invoice.depositPercentage, invoice.depositAmount)
            // The snapshot is taken only once, after start has applied its defaults. Those
            // defaults therefore don't count as unsaved changes. It is taken before the payment
            // options are awaited: what the user changes meanwhile is a change to save.
            if (originalInvoice == null) {
                originalInvoice = InvoiceModel(invoice)
            }
            setupOnlinePayments()
            val v = view
            if (v != null) {
                // Passes whether the invoice currency is zero-decimal to `setSendEnabled`.
                v.setSendEnabled(CurrencyUtils.isZeroDecimal(invoice.currencyCode))
                if (hasClient()) {
                    v.showSelectedClient(invoice.clientName)
                    v.setPaymentsEnabled(true)
                    v.setAchEnabled(
                        ReminderUtils.hasEnabledReminder(invoice.lateReminders as ArrayList<LateReminderModel?>),
                        ReminderUtils.describeReminders(invoice.lateReminders)
                    )
                    v.resetForm()
                }
                v.setSignature(invoice.currencyCode, invoice.language)
            }
            applyLateFee(invoice.lateFee)
            // Runs last, after the screen is filled.
            checkInvoiceDeleted()
        }
    }

    /**
     * Without a client, the user picks an existing client when there are any, and otherwise
     * creates one. A client id that no longer resolves opens the dialog with -1.
     */
    override fun onClientChangeRequest() {
        launch {
            if (!hasClient()) {
                if (clientRepository.hasClients(this)) {
                    view?.onSubmitDraft()
                } else {
                    view?.openClientCreate()
                }
                return@launch
            }
            val client = getClient(invoice.clientId)
            if (client == null) {
                view?.showChangeClientDialog(-1)
                return@launch
            }
            view?.showChangeClientDialog(client.id)
        }
    }

    /**
     * Stores the default for `start` and applies it when the invoice currency is empty.
     */
    open fun onDefaultCurrencyLoaded(defaultCurrencyCode: String) {
        this.defaultCurrencyCode = defaultCurrencyCode
        setCurrencyIfEmpty(defaultCurrencyCode)
    }

    /**
     * An unknown type adds nothing, but totals, discount and deposit are still refreshed.
     */
    override fun onSelectItem(line: LineModel) {
        launch {
            when (line.type) {
                "BILLABLE_EXPENSE" -> processBillableExpenseLine()
                "BILLABLE_TIME_ENTRY" -> processBillableTimeEntryLine()
                "DEFAULT_LINE_ITEM" -> processNewLineItem(line)
            }
            showLines()
            refreshAmounts()
            applyDiscount(invoice.discount)
            applyDeposit(invoice.depositPercentage, invoice.depositAmount)
        }
    }

    /**
     * Paid-in-full invoices show a message. A schedule can only be opened while none has been
     * paid.
     */
    override fun onPaymentScheduleItemClicked(position: Int) {
        if (isPaidInFull()) {
            view?.showPaidInvoiceMessage()
        } else if (arePaymentSchedulesEditable(invoice.paymentSchedules)) {
            view?.editPaymentSchedule(position)
        }
    }

    /**
     * The local file is shown at once while the upload runs on `Dispatchers.Default`. A null path
     * does nothing.
     */
    override fun loadLogoImg(path: String?) {
        if (path != null) {
            logoUploading = true
            // Remembered so that a failed upload can restore the previous logo.
            val previousLogo = invoice.getLogoUrl(apiRequestManager.hasAccountToken())
            invoice.logo = "file://$path"
            logoChanged = true
            launch(Dispatchers.Default) {
                val file = File(path)
                val resizedFile = File(ImageHelper.prepareImageForUpload(file.absolutePath))
                val mediaType = ImageHelper.getMimeType(resizedFile)
                val response = invoiceRepository.uploadLogo(apiRequestManager, mediaType, resizedFile, this)
                // A null response falls back to the previous logo URL.
                val logoUrl = response?.link ?: previousLogo
                withContext(Dispatchers.Main) {
                    view?.setFieldValue(logoUrl, false)
                }
                // The model and the flag are updated after the view, on the background dispatcher.
                invoice.logo = logoUrl
                logoUploading = false
            }
        }
    }

    /**
     * A tax in the edited line replaces the old one only when it is not empty. Clearing a tax in
     * `newLine` leaves the existing tax in place.
     */
    override fun onLineUpdated(line: LineModel?, newLine: LineModel) {
        if (line != null) {
            line.quantity = newLine.quantity
            line.setDescription(newLine.name)
            line.unitCost = newLine.unitCost
            line.setCode(newLine.description)
            if (!TaxModel.isEmptyTax(newLine.tax1Id, newLine.tax1Name)) {
                line.tax1Name = newLine.tax1Name
                line.tax1Amount = newLine.tax1Amount
                line.tax1Id = newLine.tax1Id
            }
            if (!TaxModel.isEmptyTax(newLine.tax2Id, newLine.tax2Name)) {
                line.tax2Name = newLine.tax2Name
                line.tax2Amount = newLine.tax2Amount
                line.tax2Id = newLine.tax2Id
            }
            // Multiplied without null handling, unlike `processNewLineItem`, so both values must
            // be set.
            line.amount = newLine.unitCost.multiply(newLine.quantity)
            refreshAmounts()
        }
        // Runs even when `line` is null.
        applyDiscount(invoice.discount)
    }
}
