/*
 * Base presenter for expense screens: it formats tax labels, dates, amounts and category
 * subtitles, and drives the mark-as-billable control through view callbacks that subclasses
 * supply. It is its own coroutine scope on the main dispatcher, tied to job. A null expense at
 * construction shows a generic error and leaves the page after a delay, and expense is never set.
 */
package com.evvivel.andromeda.ui.expense.common

import android.content.Context
import android.content.res.Resources
import app.abilities.AbilitiesManager
import app.format.CurrencyUtils
import app.format.DateUtils
import app.format.Logger
import app.invoice.repository.ClientRepository
import app.invoice.repository.ReceiptRepository
import com.evvivel.andromeda.R
import com.evvivel.core_db.model.ClientModel
import com.evvivel.core_db.model.ExpenseModel
import java.math.BigDecimal
import java.util.Calendar
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

abstract class ExpenseBasePresenter(expense: ExpenseModel?) : CoroutineScope {

    abstract fun setAbilityAllowed(abilityAllowed: Boolean)

    abstract fun showBillableLabel(value: String)

    open fun setMarkAsBillableEnabled(enable: Boolean) {
        // Default implementation does nothing
    }

    abstract fun navigateToPreviousPage()

    abstract fun showErrorMessage(resource: Int)

    lateinit var appContext: Context

    lateinit var resources: Resources

    lateinit var clientRepository: ClientRepository

    lateinit var receiptRepository: ReceiptRepository

    lateinit var abilitiesManager: AbilitiesManager

    protected var job: Job? = null
    /**
     * Left unset when the constructor gets null, so methods that read it, such as
     * formatAmountWithoutTax, throw if called then.
     */
    lateinit var expense: ExpenseModel

    private fun showErrorAndPreviousPage() {
        // coroutineContext dereferences job with !!, so one must exist before launch.
        if (job == null) job = Job()
        launch(Dispatchers.Main){
            Logger.e("ExpenseBasePresenter", "expense from constructor is null")
            showErrorMessage(R.string.error_generic_error_message)

            delay(1500L)
            navigateToPreviousPage()
        }
    }

    /**
     * True when either the loaded client or only its id is present, so an expense whose client has
     * not been fetched still counts as linked.
     */
    private fun hasClientOrLinkedEntity(expense: ExpenseModel): Boolean {
        return expense.client != null || expense.clientId != null
    }


    init {
        if (expense != null) {
            this.expense = expense
        } else {
            showErrorAndPreviousPage()
        }
    }

    fun formatTaxLabel(taxName: String, taxRate: BigDecimal?): String {
        var taxRateLabel = ""

        if (taxName.isNotEmpty()) {
            // For name VAT and rate 20 this yields "VAT - 20%"; an empty name yields an empty
            // label.
            taxRateLabel = "$taxName - $taxRate%"
        }

        return taxRateLabel
    }

    /**
     * textWithSubTitle is a format pattern whose first argument receives the subtitle:
     * "Travel%1$s" with "Taxi" gives "Travel (Taxi)", and with a null subtitle gives "Travel".
     */
    fun formatWithSubtitle(textWithSubTitle: String?, subTitle: String?): String {
        var subCategory = ""
        if (textWithSubTitle == null) {
            return ""
        }
        if (subTitle != null) {
            subCategory = String.format(" (%1\$s)", subTitle)
        }
        return String.format(textWithSubTitle, subCategory)
    }

    open fun displayClientLabel(abilityAllowed: Boolean, expense: ExpenseModel) {
        if (hasClientOrLinkedEntity(expense)) {
            // With only clientId set and no client loaded, the label shown is an empty string.
            val client = expense.client
            val clientName = client?.displayName ?: ""
            showBillableLabel(clientName)
        } else {
            val clientSelected = appContext.getString(R.string.mark_as_billable_to_invoice_client)
            showBillableLabel(clientSelected)
        }
    }

    fun formatDate(date: Long): String {
        val cal = Calendar.getInstance()
        cal.timeInMillis = date
        return DateUtils.regularFormatDate(cal.time)
    }

    fun formatAmount(value: BigDecimal?, currencyCode: String?): String {
        return CurrencyUtils.formatAmount(value, currencyCode)
    }

    fun formatAmountWithoutTax(currencyCode: String?): String {
        // Subtracts both tax amounts and treats a missing one as zero: amount 120, tax1 20 and
        // tax2 null give 100. A null amount is passed on to formatAmount as null.
        var amount = expense.amount

        if (amount != null) {
            val taxAmount1 = expense.tax1Amount ?: BigDecimal.ZERO

            amount = amount.subtract(taxAmount1)
            amount?.let {
                val taxAmount2 = expense.tax2Amount ?: BigDecimal.ZERO
                amount = amount?.subtract(taxAmount2)
            }
        }
        return formatAmount(amount, currencyCode)
    }


    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job!!

    fun cancelJob() {
        job?.cancel()
    }

    /**
     * The ability is reported first, and nothing else happens if it is denied. Then the client is
     * fetched by id and attached, so the enabled state and label below see it.
     */
    suspend fun processMarkAsBillable(expense: ExpenseModel, isRegistered : Boolean?, coroutineScope: CoroutineScope) {
        val abilityAllowed : Boolean = abilitiesManager.canMarkExpenseBillable
        setAbilityAllowed(abilityAllowed)

        if(!abilityAllowed) {
            return
        }

        expense.clientId?.let {
            val client : ClientModel? = clientRepository.getClient(it, coroutineScope)
            expense.setClient(client)
        }

        // Enable mark as billable if there is a client selected or isRegistered is true
        setMarkAsBillableEnabled(hasClientOrLinkedEntity(expense) || isRegistered == true)

        // Three cases: a linked expense shows the client name; an unlinked but registered one
        // shows the no-client-selected text; otherwise displayClientLabel falls through to the
        // mark-as-billable prompt.
        if (hasClientOrLinkedEntity(expense)) {
            displayClientLabel(abilityAllowed, expense)
        } else {
            if(isRegistered == true) {
                val noClientSelectedLabel = appContext.getString(R.string.mark_as_billable_no_client_selected)
                showBillableLabel(noClientSelectedLabel)
            } else {
                displayClientLabel(abilityAllowed, expense)
            }
        }
    }
}
