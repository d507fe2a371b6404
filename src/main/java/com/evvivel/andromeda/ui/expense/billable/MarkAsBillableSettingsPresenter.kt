/*
 * Runs the mark-as-billable settings for one expense, keeping a shared MarkAsBillableSettingsModel
 * and the MarkAsBillableView in step. Construction injects the repositories and attaches the
 * presenter to the view. start() then shows either editable controls, when there is no line id, or
 * a read-only billed summary loaded through the invoice and client repositories. User callbacks
 * write straight into settingsState and adjust visibility; markup edits recompute a total from
 * settingsState.markup and the percent held in settingsState.amount. Coroutines run on the main
 * dispatcher under a supervisor job that onStop cancels and drops, so later launches get a fresh
 * job.
 */
package com.evvivel.andromeda.ui.expense.billable

import app.currency.CurrencyInfo
import app.format.CurrencyUtils
import app.invoice.repository.ClientRepository
import app.invoice.repository.InvoiceRepository
import app.di.DependencyProvider
import com.evvivel.andromeda.util.NumberUtils
import com.evvivel.core_db.model.ExpenseModel
import com.evvivel.core_db.model.MarkAsBillableSettingsModel
import java.math.BigDecimal
import java.math.RoundingMode
import javax.inject.Inject
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class MarkAsBillableSettingsPresenter(
    private val view: MarkAsBillableView,
    var settingsState: MarkAsBillableSettingsModel
) : MarkAsBillablePresenter, CoroutineScope {

    @Inject
    lateinit var clientRepository: ClientRepository

    @Inject
    lateinit var invoiceRepository: InvoiceRepository

    /**
     * Nullable so onStop can discard a cancelled job. Being a SupervisorJob, a failing child
     * coroutine does not cancel its siblings.
     */
    private var coroutineJob: Job? = SupervisorJob()

    /**
     * Creates and stores a new SupervisorJob whenever the previous one was dropped, so launches
     * after onStop run instead of being born cancelled.
     */
    private val job: Job
        get() = coroutineJob ?: SupervisorJob().also {
            coroutineJob = it
        }

    /**
     * Every launch starts on the main thread, so view calls inside coroutines need no thread
     * switch, and cancelling job cancels them all.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    init {
        // Must run before start or any repository use, since both repositories are lateinit and
        // would throw if read before injection.
        DependencyProvider.data.injectExpenseBillable(this)
        view.attachPresenter(this)
    }

    override fun start() {
        val isBillable = settingsState.isBillable
        val hasLineId = settingsState.hasLineId()

        view.setMarkAsBillableChecked(isBillable)
        // Once a line id exists the billable checkbox is locked, and the editable content stays
        // hidden even if isBillable is true.
        view.setMarkAsBillableEnabled(!hasLineId)
        view.setContentVisible(isBillable && !hasLineId)

        // The repository calls take a CoroutineScope and run inside this coroutine; processClient
        // adds a sibling coroutine of its own.
        launch {
            if (!hasLineId) {
                if (isBillable) {
                    view.showSubtextReminder()
                } else {
                    view.clearSubtext()
                }
                processClient()

                view.setIncludeReceiptChecked(settingsState.isInvoiceable)
                val hasAmount = settingsState.hasAmount()
                view.setAddMarkupChecked(hasAmount)
                view.setMarkupSettingVisible(hasAmount)
                if (hasAmount) {
                    // Plain string avoids exponent notation
                    view.setMarkupPercent(settingsState.amount.toPlainString())
                }
            } else {
                val invoice = invoiceRepository.getInvoiceByIdOrNew(settingsState.lineId, this)
                val invoiceSummary = invoice.summary
                // Falls back to an empty name when the invoice's customer cannot be found.
                val clientName = clientRepository.getClientByIdOrNull(invoice.customerId, this)?.displayName ?: ""
                view.showBilledSubtext(invoiceSummary, clientName)
            }
        }
    }

    /**
     * Toggles between the choose-client prompt and the avatar by whether a source id is set. If
     * the lookup returns null, the avatar stays visible but nothing is filled in.
     */
    private fun processClient() {
        launch {
            val hasSourceId = settingsState.hasSourceId()
            view.setChooseClientVisible(!hasSourceId)
            view.setClientAvatarVisible(hasSourceId)
            if (!hasSourceId) {
                return@launch
            }

            clientRepository.getClientById(settingsState.sourceId, this)?.let {
                view.setClientAvatar(it.id, it.displayName, it.getAvatarPhoto())
                view.setClientTitle(it.displayName)
            }
        }
    }

    override fun onAddMarkupChanged(isChecked: Boolean) {
        settingsState.setHasAmount(isChecked)

        view.setMarkupSettingVisible(isChecked)
        view.setTotalVisible(isChecked)

        if (isChecked) {
            // The currency code is looked up by the symbol in settingsState.dateText and used to
            // format the recomputed total.
            val markupPercentUpdatedCurrency = CurrencyUtils.formatCurrency(calculateTotalWithMarkup(),
                    CurrencyInfo.findCurrencyCodeBySymbol(settingsState.dateText))

            view.showTotalWithMarkup(markupPercentUpdatedCurrency)
        } else {
            view.hideKeyboard()
        }
    }

    override fun onMarkupPercentFocusChanged(hasFocus: Boolean) {
        if (!hasFocus) {
            view.hideKeyboard()
        }
    }

    override fun onMarkupPercentChanged(value: String) {
        // A null parse result, such as for text that cannot be parsed, is stored as zero, so the
        // total falls back to the base amount with no markup.
        val parsedPercent = NumberUtils.parseDecimal(value, 2, RoundingMode.DOWN)
        // Store the parsed value without trailing zeros
        settingsState.amount = parsedPercent?.stripTrailingZeros() ?: BigDecimal.ZERO

        val markupPercentUpdatedCurrency = CurrencyUtils.formatCurrency(calculateTotalWithMarkup(),
                CurrencyInfo.findCurrencyCodeBySymbol(settingsState.dateText))

        // Refreshed on every edit, even when the markup switch is off and the total is hidden.
        view.showTotalWithMarkup(markupPercentUpdatedCurrency)
    }

    override fun onChooseClientClicked() {
        view.clearMarkupFocus()

        view.openClientPicker()
    }

    override fun onClientSelected(clientId: Int?) {
        // A null id clears the client, and processClient then shows the chooser again.
        settingsState.sourceId = clientId

        processClient()
    }

    override fun onKeyboardShown() {
        view.scrollToBottom()
    }

    override fun onScrollTapped() {
        view.clearMarkupFocus()
    }

    override fun onMarkAsBillableChanged(isChecked: Boolean) {
        settingsState.isBillable = isChecked

        view.setContentVisible(isChecked && !settingsState.hasLineId())

        // The subtext only tracks the checkbox while the expense is not yet linked to a line;
        // otherwise the billed summary stays.
        if (!settingsState.hasLineId()) {
            if (isChecked) {
                view.showSubtextReminder()
            } else {
                view.clearSubtext()
            }
        }
    }

    override fun onIncludeReceiptChanged(isChecked: Boolean) {
        settingsState.isInvoiceable = isChecked

        view.clearMarkupFocus()
    }

    override fun onStop() {
        // Cancels every coroutine still loading invoices or clients, so none updates the view
        // after stop.
        job.cancel()
        coroutineJob = null
    }

    /**
     * Worked example: markup 50.00 and amount 12.5 give 50.00 × 12.5 = 625.000, which divided by
     * 100 at scale 2 with HALF_UP is 6.25, for a total of 56.25. With no base amount the result is
     * 0.00.
     */
    private fun calculateTotalWithMarkup(): BigDecimal {
        val hundred = BigDecimal("100")

        val expenseAmount = settingsState.markup
        return if (expenseAmount != null) {
            // Calculate: expense amount * (markup percent / 100) = markup amount
            val markupValue = expenseAmount.multiply(settingsState.amount).divide(hundred, 2, RoundingMode.HALF_UP)
            // Add the markup amount to the expense amount
            expenseAmount.add(markupValue)
        } else {
            BigDecimal.ZERO.setScale(2, RoundingMode.DOWN)
        }
    }

    /**
     * Builds settings from an empty ExpenseModel, then resets billable, client, markup and receipt
     * fields to the off state.
     */
    fun createDefaultSettings() = MarkAsBillableSettingsModel.fromExpense(ExpenseModel(), true).apply {
        isBillable = false
        sourceId = null
        amount = BigDecimal.ZERO
        setHasAmount(false)
        isInvoiceable = false
    }
}
