/*
 * Drives the single-payment form: it obtains an invoice, payment and client, fills in defaults,
 * tracks the user's edits, validates them, and saves the payment or calls activatePayment on it
 * through the repositories. Coroutines run on the main dispatcher as children of coroutineJob,
 * which onStop cancels and nulls and start recreates; between those two calls the coroutineContext
 * getter throws, so nothing may launch in that window. The constructor used decides whether start
 * fetches the models by id or works on ones handed in. refreshView records the snapshot and
 * originalAmount that later checks compare against, and a save runs from onPaymentTypeClicked
 * through processInvoiceOnSaveRequest to onAcceptPayment.
 */
package com.evvivel.andromeda.ui.payment.edit

import android.content.res.Resources
import app.mapping.ConnectivityManager2 as ConnectivityManager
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
 * The primary constructor only injects dependencies and registers with the view. The secondary
 * constructors add either the ids to fetch or ready models.
 */
class PaymentCreatePresenter2(private val view: PaymentCreateView) :
    PaymentCreateEvents,
    CoroutineScope {

    /**
     * Ids used by #start to load the invoice and the payment.
     */
    private var invoiceId: Int? = null
    /**
     * Both ids must be non-null for start to fetch from the repositories. clientId is passed to
     * getPaymentById as its second argument, next to invoiceId.
     */
    private var clientId: Int? = null

    /**
     * Used to map payment type labels to keys and back through the payment_type arrays.
     * getPaymentTypes reads the application's resources instead.
     */
    @Inject
    internal lateinit var resources: Resources
    /**
     * Parent of every coroutine launched here through coroutineContext. It is null only between
     * onStop and the next start.
     */
    private var coroutineJob: Job? = Job()
    /**
     * The value -1 means no type is chosen in the options list yet. It is set by
     * onInstallmentChanged or matched by selectPaymentType, then passed to showOptions.
     */
    private var selectedTypeIndex = -1
    /**
     * Copy of the payment taken at the end of refreshView. It stays null until refreshView has
     * run, and hasPaymentChanged compares against it.
     */
    private var paymentSnapshot: Payment? = null
    /**
     * Amount the payment had when refreshView ran, or zero for a new payment. getAmountChange
     * subtracts it.
     */
    private var originalAmount = BigDecimal.ZERO

    @Inject
    internal lateinit var invoiceRepository: InvoiceRepository

    @Inject
    internal lateinit var clientRepository: ClientRepository

    @Inject
    internal lateinit var connectivityManager: ConnectivityManager

    @Inject
    internal lateinit var paymentRepository: PaymentRepository

    /**
     * These flags guard the lateinit models, because reading one before it is assigned throws.
     * Methods that can run before loading finishes check them first.
     */
    private val hasInvoice
        get() = ::invoice.isInitialized

    private val hasPayment
        get() = ::payment.isInitialized

    private val hasClient
        get() = ::client.isInitialized

    // ------------------------------
    // Model Objects
    // ------------------------------

    private lateinit var payment: Payment
    private lateinit var invoice: InvoiceModel
    private lateinit var client: ClientModel

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main.plus(coroutineJob!!)

    /**
     * Runs before the body of either secondary constructor, so injection and setPresenter happen
     * before any ids or models are assigned.
     */
    init {
        DependencyProvider.jobs.injectPaymentEdit(this)
        view.setPresenter(this)
    }

    /**
     * Leaves the models unset, so start must fetch them before refreshView can read them.
     */
    constructor(invoiceId: Int?, clientId: Int?, view: PaymentCreateView) : this(view) {
        this.invoiceId = invoiceId
        this.clientId = clientId
    }

    /**
     * Supplies a ready invoice together with an empty payment and client, so start skips the
     * repositories and goes straight to refreshView. Because hasClient is then true,
     * setPaymentDefaults can still fill in the amount from the invoice.
     */
    constructor(invoice: InvoiceModel, view: PaymentCreateView) : this(view) {
        this.invoice = invoice
        this.payment = Payment()
        this.client = ClientModel()
    }

    /**
     * The currency comes from the payment first, then the invoice, and falls back to plain
     * formatting when neither is loaded.
     */
    private fun formatAmount(decimal: BigDecimal): String = when {
        // First, try to use the currency code from the payment
        hasPayment -> CurrencyUtils.formatAmount(decimal, payment.code)
        // Second, try to use the currency code from the invoice
        hasInvoice -> CurrencyUtils.formatAmount(decimal, invoice.currencyCode)
        // Last, format the plain amount.
        else -> BigDecimalUtils.formatCurrencyAmount(decimal)
    }

    /**
     * The amount is measured as a change from the amount loaded in refreshView. When editing a
     * saved payment of 40 raised to 50, only the extra 10 counts against the outstanding amount. A
     * new payment starts from zero, so its whole amount counts.
     */
    private fun getAmountChange(): BigDecimal {
        // A null payment amount counts as zero. Clearing the field on a saved payment of 40
        // therefore gives a change of -40.
        val amount = if (hasPayment) payment.amount ?: BigDecimal.ZERO else BigDecimal.ZERO
        return amount.subtract(originalAmount)
    }

    /**
     * Tells the user that the payment amount is higher than what can be paid.
     */
    private fun handleOverPayment() {
        Logger.info("PaymentCreatePresenter", "handleOverPayment")
        // For credit payments only a message is shown. For other types the amount shown is how far
        // the change exceeds the outstanding amount.
        if (payment.type == "Credit") {
            view.showMessageRes(R.string.payment_amount_too_high_for_credit)
        } else {
            // For example, a change of 70 against 50 outstanding shows the 20 excess in the
            // invoice currency.
            val amount = getAmountChange() - invoice.outstandingAmount
            view.showCurrency(CurrencyUtils.formatAmount(amount, invoice.currencyCode))
        }
    }

    /**
     * This is an easy way to determine if a payment exceeds the invoice's outstanding amount
     */
    private fun isOverPaid(): Boolean {
        // Without a loaded invoice nothing counts as overpaid. canSubmit still rejects that case
        // through hasInvoice.
        if (hasInvoice) {
            val delta = getAmountChange()
            // With 50 outstanding, raising a saved 40 payment to 95 gives a delta of 55, which is
            // overpaid. Raising it to 90 gives 50, which equals the outstanding amount and is
            // allowed.
            if (delta > invoice.outstandingAmount) {
                return true
            }
        }
        return false
    }

    /**
     * Can only submit a payment if:
     * 1) has an {@link InvoiceModel}
     * 2) not overpaying that invoice
     * 3) has payment type.
     *
     * @return Tested user conditions, resulting in whether the payment
     * is valid and can be saved to the backend
     */
    private fun canSubmit(): Boolean {
        // This check uses the invoice held locally. processInvoiceOnSaveRequest checks again
        // against the outstanding amount fetched from the repository.
        return hasInvoice && !isOverPaid() && hasPaymentType()
    }

    override fun onDeleteConfirmed() {
        view.hideSaving()
        if (connectivityManager.isConnected().not()) {
            view.showMessageRes(R.string.error_action_failed_no_network)
            return
        }
        launch {
            // The payment's id and invoiceId are forced non-null, so this needs a saved payment.
            // On success the view leaves with index 0.
            val result = paymentRepository.activatePayment(
                payment.id!!,
                payment.invoiceId!!,
                this
            )
            if (result) {
                onSuccessfulUpdate(index = 0)
            } else {
                view.showMessageRes(R.string.error_generic_error_message)
                view.showReceiptPicker()
            }
        }
    }

    override fun start() {
        // Recreate the job if it was cancelled in #onStop.
        coroutineJob = coroutineJob ?: Job()
        launch {
            // If either id is missing, the model objects must already be set by the InvoiceModel
            // constructor; otherwise refreshView reads lateinit fields that were never
            // initialized.
            if (invoiceId == null || clientId == null) {
                refreshView()
            } else {
                // The client lookup needs the loaded invoice's customerId, so it must come after
                // the invoice fetch.
                invoice = invoiceRepository.getInvoiceByIdOrNew(invoiceId!!, this)
                payment =
                    paymentRepository.getPaymentById(invoiceId!!, clientId!!, this)
                // A missing client falls back to an empty ClientModel so hasClient stays true and
                // credit lookups find no balance.
                client = clientRepository.getClientById(invoice.customerId, this) ?: ClientModel()
                refreshView()
            }
        }
    }

    override fun onPaymentTypeClicked() {
        // Connectivity is checked only after validation, so a refused submission still gets its
        // feedback while offline.
        if (canSubmit()) {
            if (connectivityManager.isConnected().not()) {
                view.showMessageRes(R.string.error_action_failed_no_network)
                return
            }
            launch {
                // Stop if the invoice was deleted on the backend
                if (checkInvoiceDeleted()) return@launch
                // Check for credit balance
                val creditBalance = client.creditBalance[invoice.currencyCode]
                // The credit check only applies when the client has a balance in the invoice
                // currency; with no entry the amount is never treated as exceeding it.
                val amountExceedsCreditBalance = creditBalance != null &&
                    (getAmountChange()) > creditBalance
                // Only payments marked isFromCredit are limited by the balance; other types skip
                // this check.
                if (payment.isFromCredit && amountExceedsCreditBalance) {
                    // The message shows the whole credit balance in the invoice currency, not the
                    // shortfall.
                    val formattedValue = CurrencyUtils.formatAmount(
                        client.creditBalance[invoice.currencyCode],
                        invoice.currencyCode
                    )
                    view.showFormattedMessage(
                        R.string.payment_amount_not_enough_credit,
                        formattedValue
                    )
                    return@launch
                }

                view.showSaving()
                view.hideSaving()
                // The invoice is fetched again by serverId so the overpayment check in
                // processInvoiceOnSaveRequest uses the repository's outstanding amount rather than
                // the local one.
                val backendModel =
                    invoiceRepository.getInvoiceByIdOrNew(invoice.serverId, this)
                // An invoice without a server id cannot take a payment.
                val result = if (backendModel.serverId == null) {
                    view.showMessageRes(R.string.error_generic_error_message)
                    false
                } else {
                    // Suspends until the save chain resumes the continuation with the outcome.
                    processInvoiceOnSaveRequest(backendModel, this)
                }
                // On failure the save indicator and receipt picker are shown again so the user can
                // retry.
                if (!result) {
                    view.showSaving()
                    view.showReceiptPicker()
                }
            }
        } else {
            // When submitting is refused, a missing payment type closes the screen before
            // overpayment is checked.
            if (hasPaymentType().not()) {
                view.closeScreen()
            } else if (isOverPaid()) {
                handleOverPayment()
            }
        }
    }

    override fun onDoneClicked() {
        // Returns to the previous page with result code 0 without saving anything.
        view.showPreviousPage(0)
    }

    override fun onAttachReceipt() {
        if (connectivityManager.isConnected().not()) {
            view.showMessage(R.string.error_action_failed_no_network)
        }
        view.showLoading()
    }

    /**
     * Formatting of the money field has succeeded and the value should now
     * be updated in the model.
     * @param amount The amount of the payment placed in the money field.
     */
    override fun onCurrencySelected(amount: String) {
        if (hasPayment) {
            // parseAmount turns the formatted field text into the decimal that getAmountChange
            // later reads. Without a payment the text is dropped.
            payment.amount = BigDecimalUtils.parseAmount(amount)
        }
    }

    override fun onNoteChanged(value: String) {
        if (hasPayment) {
            payment.note = value
        }
    }

    /**
     * Saves the payment without waiting for the result.
     */
    override fun onDatePickerClicked() {
        onAcceptPayment(null)
    }

    /**
     * Creates or updates the payment through the repository.
     *
     * @param continuation Resumed with the save result. If continuation is null,
     * no completion method is invoked.
     */
    private fun onAcceptPayment(continuation: CancellableContinuation<Boolean>?) {
        Logger.info("PaymentCreatePresenter", "onAcceptPayment")
        launch {
            // New payments report -1 as the selected index.
            val selectedIndex = if (payment.id == null) -1 else 0
            val result = paymentRepository.updateOrCreate(payment, this)
            if (result) {
                Logger.info("PaymentCreatePresenter", "onAcceptPayment update/create success")

                // onSuccessfulUpdate suspends until its repository calls finish, so the
                // continuation resumes only after the view was sent back.
                onSuccessfulUpdate(selectedIndex)
                // A null continuation, as used by onDatePickerClicked, means nobody waits on the
                // result.
                continuation?.resume(true)
            } else {
                // Failed update/create
                Logger.info("PaymentCreatePresenter", "onAcceptPayment update/create false")

                continuation?.resume(false)
            }
        }
    }

    override fun onDateSelected(date: Date) {
        if (hasPayment) {
            payment.date = date
            // The formatted date goes to showInvoiceNumber, the same call refreshView uses to show
            // the date.
            view.showInvoiceNumber(DateUtils.formatLongDate(date))
        }
    }

    /**
     * A payment type counts only once a payment exists and its type is non-null.
     */
    private fun hasPaymentType() = hasPayment && payment.type != null

    override fun onInstallmentChanged(
        installment: String?,
        selectedIndex: Int
    ) {
        // The label the user picked is mapped back to its key through the paired payment_type and
        // payment_type_keys arrays, and the key is what gets stored.
        if (installment != null && hasPayment) {
            payment.type =
                RegionNameResolver.toRealName(
                    installment,
                    resources,
                    R.array.payment_type,
                    R.array.payment_type_keys
                )

            // The view gets the label as picked, not the stored key.
            view.showClientName(installment)
        } else {
            view.showDatePicker()
        }
        // The index is stored even when installment is null, so selectPaymentType will not
        // override a choice the user made.
        selectedTypeIndex = selectedIndex
    }

    override fun onPaymentMethodSelected(
        isOutstanding: Boolean,
        text: String
    ) {
        if (isOutstanding) {
            // With a payment, the shown amount is the payment's current amount; without one, it is
            // zero.
            val outstanding = if (hasPayment) payment.amount else BigDecimal.ZERO
            view.showAmount(BigDecimalUtils.formatCurrencyAmount(outstanding))
            view.hideKeyboard()
        } else {
            // Any other text is parsed and reformatted with formatAmount, so it picks up the
            // payment's or the invoice's currency when either is loaded.
            val decimal = BigDecimalUtils.parseAmount(text)
            val formattedDecimal = formatAmount(decimal)
            view.showAmount(formattedDecimal)
        }
    }

    override fun onStop() {
        // Cancelling stops pending loads and saves. Setting the job to null marks it for
        // recreation in start.
        coroutineJob?.cancel()
        coroutineJob = null
        DependencyProvider.clearJobs()
    }

    /**
     * Whether the payment differs from the snapshot taken in #refreshView.
     */
    fun hasPaymentChanged() = hasPayment && payment != paymentSnapshot

    /**
     * Clears cached data after the payment was saved or deleted and passes
     * the index on to the view.
     */
    private suspend fun onSuccessfulUpdate(index: Int) {
        // Clears the repositories' last-update markers for clients and for this invoice's payments
        // before the view leaves.
        clientRepository.clearLastUpdate()
        paymentRepository.clearLastUpdate(invoice.serverId)
        invoiceRepository.isInvoiceDeletedByNumber(invoice.serverId, this)
        view.showPreviousPage(index)
    }

    override fun onRetry() {
        // An edited payment finishes the activity; an unchanged one returns to the previous page
        // with result code 0.
        if (hasPaymentChanged()) {
            view.finishActivity()
        } else {
            view.showPreviousPage(0)
        }
    }

    override fun onCancelClicked() {
        // A fresh list is built on every call, so inserting Credit never stacks up across calls.
        val types = getPaymentTypes()
        if (hasClient) {
            // Credit is offered only for a non-zero balance in the invoice currency, and it is
            // inserted first, which shifts every other index by one.
            if (client.nonZeroCreditBalance.containsKey(invoice.currencyCode)) {
                types.add(0, "Credit")
            }
        }
        selectPaymentType(types)
        // For example, with a stored type of Credit the match is index 0 when Credit was inserted.
        // Without a credit balance in that currency the match stays -1.
        view.showOptions(selectedTypeIndex, types)
    }

    /**
     * Select the payment type corresponding to the payment model.
     */
    private fun selectPaymentType(types: ArrayList<String>) {
        // The type is matched only while no index is chosen yet. If the stored type is not in the
        // list, the index stays at -1.
        if (selectedTypeIndex == -1) {
            if (hasPaymentType()) {
                val count = types.size
                var i = 0
                while (i < count) {
                    if (payment.type == types[i]) {
                        selectedTypeIndex = i
                        break
                    }
                    ++i
                }
            }
        }
    }

    /**
     * Check if the user is currently making a payment for a deleted invoice.
     * Shows an error message in the view if it is.
     *
     * @return true if the invoice is deleted
     */
    private suspend fun checkInvoiceDeleted(): Boolean {
        // An invoice without a serverId is treated as not deleted and is never looked up.
        if (invoice.serverId == null) return false
        val isInvoiceDeleted =
            invoiceRepository.getInvoiceDeletedSuspend(invoice.serverId, this)
        if (isInvoiceDeleted) {
            view.showMessage(R.string.error_invoice_deleted)
        }
        return isInvoiceDeleted
    }

    override fun onSaveClicked() {
        view.showEmptyState()
    }

    /**
     * Fills in the payment defaults and shows the payment in the view.
     */
    private fun refreshView() {
        // A NullPointerException from the defaults is logged and swallowed, so the fields below
        // are still shown with whatever values the payment already has.
        try {
            setPaymentDefaults()
        } catch (exception: NullPointerException) {
            Logger.error(
                "PaymentCreatePresenter",
                exception.message ?: "NullPointerException on setPaymentDefaults()"
            )
        }
        // Update all the fields with defaults.
        var outstandingAmount = invoice.outstandingAmount ?: BigDecimal.ZERO
        outstandingAmount = BigDecimalUtils.roundToCents(outstandingAmount)

        val formattedValue = CurrencyUtils.formatRounded(outstandingAmount, payment.code)
        // showReference gets the outstanding amount, and showAmount gets the payment's own amount.
        view.showReference(formattedValue)
        // Format the payment amount
        val formattedOutstanding = CurrencyUtils.formatRounded(payment.amount, payment.code)
        view.showAmount(formattedOutstanding)
        // Show the payment type if the payment has one
        payment.type?.let {
            val typeText = RegionNameResolver.localize(
                it,
                resources,
                R.array.payment_type,
                R.array.payment_type_keys
            )
            view.showClientName(typeText)
        } ?: view.showDatePicker()
        // Always show the date
        view.showInvoiceNumber(DateUtils.formatLongDate(payment.date))
        view.showNote(payment.note)

        // The payment now has populated default values, we can take a snapshot.
        paymentSnapshot = Payment(payment)

        // originalAmount is set only after the snapshot, from the amount loaded or defaulted here.
        // Later edits through onCurrencySelected then show up in getAmountChange as the difference
        // from this value.
        originalAmount = if (payment.id == null) {
            // A new payment triggers showDiscardDialog, while a loaded one passes the edit title
            // resource to showErrorRes.
            view.showDiscardDialog()
            // If this is a new payment, there is no original amount to subtract.
            BigDecimal.ZERO
        } else {
            view.showErrorRes(R.string.payment_edit_toolbar_title)
            // Set the original amount if we reload an existing payment.
            payment.amount
        }
    }

    /**
     * Fills in a missing date, picks amount and type from the client's credit or the
     * invoice's outstanding amount when no type is set, and copies missing invoice data.
     */
    private fun setPaymentDefaults() {
        if (payment.date == null) {
            // Date() is the current time at the moment the defaults are applied.
            payment.date = Date()
        }
        // If the payment type has already been set, don't override it
        if (payment.type == null && hasClient) {
            // When the client has a positive credit balance in the invoice currency, the payment
            // defaults to credit, capped at the outstanding amount. For example, credit 80 against
            // 50 outstanding gives 50, and credit 30 gives 30. Otherwise the amount is the full
            // outstanding amount and the type stays unset.
            if (client.creditBalance.containsKey(invoice.currencyCode) &&
                client.creditBalance[invoice.currencyCode]!! > BigDecimal.ZERO
            ) {
                val creditAmount = client.creditBalance[invoice.currencyCode]!!
                var remainingOut = creditAmount
                if (creditAmount > invoice.outstandingAmount) {
                    remainingOut = invoice.outstandingAmount
                }
                payment.amount = remainingOut
                payment.type = "Credit"
            } else {
                // The type stays null in this branch, so hasPaymentType remains false until the
                // user picks a type.
                payment.amount = invoice.outstandingAmount
            }
        }
        // The invoice's ids and currency are copied only when one of them is missing, so a loaded
        // payment keeps its own values.
        if (payment.invoiceId == null || payment.clientId == null || payment.code == null) {
            payment.copyFromInvoice(invoice)
        }
    }

    private suspend fun processInvoiceOnSaveRequest(
        backendModel: InvoiceModel,
        coroutineScope: CoroutineScope
    ): Boolean {
        // The continuation is resumed exactly once on every path: with false on overpayment, or by
        // onAcceptPayment once the repository call finishes. A path that never resumes would
        // suspend onPaymentTypeClicked forever.
        return suspendCancellableCoroutine {
            Logger.info("PaymentCreatePresenter", "processInvoiceOnSaveRequest")
            // The work runs in a new coroutine in the caller's scope while the outer coroutine
            // waits, suspended, on the continuation.
            coroutineScope.launch {
                // Currencies without decimals are rounded to whole units
                if (CurrencyUtils.isZeroDecimalCurrency(payment.code)) {
                    // For a zero-decimal currency, a payment of 10.5 becomes 10 under HALF_EVEN,
                    // while an outstanding 10.5 becomes 11 under HALF_UP.
                    val amountNoMantissa =
                        payment.amount.setScale(0, RoundingMode.HALF_EVEN)
                    payment.amount = amountNoMantissa
                    val outstandingNoMantissa =
                        backendModel.outstandingAmount.setScale(0, RoundingMode.HALF_UP)
                    backendModel.outstandingAmount = outstandingNoMantissa
                }

                // addPaymentToInvoice runs before the comparison, so the payment is already in the
                // invoice's list on both outcomes.
                addPaymentToInvoice()
                // compareTo is matched against -1, 0 and 1 only, so this relies on
                // BigDecimal.compareTo returning exactly those values. -1 means the change in
                // amount exceeds the outstanding amount; 0 and 1 send the payment.
                when (backendModel.outstandingAmount.compareTo(getAmountChange())) {
                    -1 -> {
                        // We are overpaying this invoice, show a message to correct the amount.
                        handleOverPayment()
                        it.resume(false)
                    }
                    // With 50 outstanding, a change of 50 gives 0 and a change of 30 gives 1, and
                    // both save. A change of 60 gives -1.
                    0, 1 -> {
                        // Send the payment to the server
                        onAcceptPayment(it)
                    }
                }
            }
        }
    }

    /**
     * Adds the payment to the invoice's payments, loading them first if they are missing,
     * and updates the invoice's payment status.
     */
    private suspend fun addPaymentToInvoice() {
        Logger.info("PaymentCreatePresenter", "addPaymentToInvoice")
        // Payments are loaded lazily, so the new payment is added to the full list before the
        // status is recalculated.
        if (invoice.payments == null) {
            // Payments are fetched by serverId only when the invoice has none loaded; an existing
            // list is appended to as it is.
            invoice.payments =
                paymentRepository.getPayments(invoice.serverId, this)
        }
        invoice.payments.add(payment)
        invoice.updatePaymentStatus()
    }

    /**
     * Built from the application's resources rather than the injected ones, and returned as a new
     * mutable list that onCancelClicked may add to at the front.
     */
    fun getPaymentTypes(): ArrayList<String> {
        val resources = EvviVelApplication.instance.resources
        val types = ArrayList<String>()
        val paymentNameArray = resources.getStringArray(R.array.payment_type)
        types.addAll(paymentNameArray)
        return types
    }
}
