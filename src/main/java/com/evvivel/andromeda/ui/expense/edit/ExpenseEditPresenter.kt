/*
 * Backs the expense edit screen: it injects its repositories, starts a SupervisorJob and, in one
 * coroutine, loads taxes, date, receipt, client, categories and vendor names into the view before
 * it snapshots the expense for change detection. Every view callback changes the shared expense
 * reached through `model`, which re-reads the inherited `expense` on each access, and pushes
 * formatted values back to the nullable view. Tax amounts come from the gross amount: the tax it
 * already includes is split across the two percents. Saving checks the network and whether the
 * expense was deleted on the server, clears unset taxes, and then maps a validation reason code to
 * either a submit or a message.
 */
package com.evvivel.andromeda.ui.expense.edit

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.evvivel.andromeda.R
import com.evvivel.andromeda.global.EvviVelApplication
import com.evvivel.andromeda.ui.expense.common.ExpenseBasePresenter
import com.evvivel.andromeda.util.AppUtils
import com.evvivel.andromeda.util.CategoryUtils
import com.evvivel.andromeda.util.ImageHelper
import com.evvivel.andromeda.util.NetworkUtils
import com.evvivel.andromeda.util.RegionNameResolver
import com.evvivel.core_db.model.CategoryModel
import com.evvivel.core_db.model.ExpenseModel
import com.evvivel.core_db.model.MarkAsBillableSettingsModel
import com.evvivel.core_db.model.TaxModel
import app.abilities.MeManager
import app.abilities.SessionManager
import app.analytics.AnalyticsTracker
import app.analytics.events.ActionType
import app.analytics.events.AnalyticsEvent
import app.analytics.events.ElementType
import app.analytics.events.FeatureArea
import app.analytics.events.onOffLabel
import app.analytics.events.ScreenElement
import app.analytics.events.UiLabel
import app.data.AppConstants
import app.di.DependencyProvider
import app.format.BigDecimalUtils
import app.format.CurrencyUtils
import app.format.StringUtils
import app.invoice.repository.CategoryRepository
import app.invoice.repository.DashboardRepository
import app.invoice.repository.ExpenseRepository
import app.invoice.repository.TaxRepository
import javax.inject.Inject
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import java.io.File
import java.math.BigDecimal
import java.math.MathContext
import java.math.RoundingMode
import java.util.Calendar
import java.util.Date

/**
 * The view is nullable and each call on it is null-safe, so the presenter can change the expense
 * with no view attached; the open members let subclasses change the analytics screen label and the
 * save path.
 */
open class ExpenseEditPresenter(private val view: ExpenseEditView?, expenseModel: ExpenseModel?) : ExpenseBasePresenter(expenseModel), ExpensePresenter {

    /**
     * These lateinit fields are filled by DependencyProvider.data.injectExpenseEdit in init, so
     * nothing may read them before that call has run.
     */
    @Inject
    lateinit var sessionManager: SessionManager
    @Inject
    lateinit var categoryRepository: CategoryRepository
    @Inject
    lateinit var expenseRepository: ExpenseRepository
    @Inject
    lateinit var dashboardRepository: DashboardRepository
    @Inject
    lateinit var analyticsDispatcher: AnalyticsTracker
    @Inject
    lateinit var meManager: MeManager
    @Inject
    lateinit var taxRepository: TaxRepository

    /**
     * Null when the billable settings model or its flag is null; every check uses `== true`, so
     * null acts as false.
     */
    private var markAsBillable: Boolean? = false
    /**
     * A copy of the expense taken once, after the init loading has finished; hasChanges compares
     * against it, and the tax fields fall back to its tax amounts.
     */
    private var originalExpense: ExpenseModel? = null
    private val model: ExpenseModel
        get() = expense
    /**
     * Header text stored by onGrandTotalResSet and read only by showAmount, so it must be set
     * before start() to show up.
     */
    private var grandTotal: String? = null
    /**
     * Null until the init coroutine loads it; every reader falls back to an empty list.
     */
    private var categories: List<CategoryModel>? = null
    private var receiptDownloaded: Boolean = false
    /**
     * The decoded receipt image; while it is non-null, loadReceiptIfMissing does nothing and a
     * later API download does not replace it.
     */
    var receiptBitmap: Bitmap? = null
    /**
     * Used by currencyCode() only when the expense has no currency of its own; null until
     * onDefaultCurrencySet runs.
     */
    private var defaultCurrency: String? = null
    /**
     * Set by onDeleteClicked and cleared by onActivityResultRequested; while true, receipts loaded
     * from cache or the API are not shown.
     */
    var receiptRemoved: Boolean = false
        private set

    init {

        // Injection has to come first, because the coroutine below uses the injected repositories
        // straight away.
        DependencyProvider.data.injectExpenseEdit(this)

        // job is assigned before the first launch; start() makes a new one only when job is null.
        job = SupervisorJob()

        view?.setPresenter(this)

        // The steps run in order inside one coroutine: showSaving here is closed by showSaved in
        // setExpenseOrDefault, which runs last so that the filled-in date and client count as part
        // of the original and not as user edits.
        launch {
            view?.showSaving()
            taxRepository.getAllTaxes(this) // preloads the taxes

            // A new expense gets the current time; applyDate then writes model.date back into this
            // calendar and shows it formatted.
            val instance = Calendar.getInstance()
            if (model.date == null) {
                model.date = instance.time
            }
            applyDate(instance)

            loadReceiptIfMissing()

            refreshTaxToggles()

            // These show the stored tax amounts without recalculating them, then the subtotal via
            // onTaxClicked.
            refreshTaxAmounts()
            onTaxClicked()
            refreshTotals()

            // Only the client id may be present on a loaded expense, so the full client is fetched
            // and attached to show it.
            if (model.client == null && model.clientId != null) {
                val client = clientRepository.fetchClient(model.clientId!!, this)
                model.setClient(client)
            }

            categories = categoryRepository.loadCategories(this, 5)

            showCategoryOf(expenseRepository.getVendorNames(this))

            setExpenseOrDefault()

            // The result is ignored here; the call only shows the deleted message if the server
            // reports the expense as gone.
            checkExpenseDeleted()
        }

    }

    /**
     * The snapshot is taken only once, through the ExpenseModel copy constructor, so a second call
     * keeps the first baseline.
     */
    private fun setExpenseOrDefault() {

        if (originalExpense == null) {
            originalExpense = ExpenseModel(model)
        }

        if (view != null) {
            val category = model.category
            // With no category the view gets the full list to pick from; otherwise the current
            // category is drawn as selected.
            if (category == null) {
                view.setCategories(ArrayList(categories ?: ArrayList()))

            } else {
                showCategory(category)
            }
            view.setDescription(model.notes ?: "")
            view.showSaved()
        }

    }

    /**
     * Called when the screen resumes; it re-runs the billable processing from the base class with
     * the current markAsBillable flag.
     */
    override fun start() {
        if (job == null) {
            job = SupervisorJob()
        }
        showAmount()
        launch {
            processMarkAsBillable(model, markAsBillable, this)
        }
    }

    override fun onDestroy() {
        cancelJob()
    }

    /**
     * Sends the add-taxes analytics event, then opens tax creation when no saved taxes exist, and
     * otherwise the add-tax screen seeded with both current names and percents.
     */
    override fun onClear() {

        analyticsDispatcher.sendGaEvent(
            FeatureArea.EXPENSES.label,
            screen,
            ActionType.TAP.label,
            ElementType.BUTTON.label,
            UiLabel.ADD_TAXES.label,
            AnalyticsEvent.ADD_TAXES_TAPPED.label,
            accountId = meManager.cachedMe?.accountId ?: null
        )

        launch {
            val allTaxes = taxRepository.getAllTaxes(this);
            if (allTaxes == null || allTaxes.isEmpty()) {
                view?.openTaxCreate();
            } else {
                view?.openAddTax(
                    model.tax1Name ?: "",
                    model.tax1Percent,
                    model.tax2Name ?: "",
                    model.tax2Percent
                );
            }
        }
    }

    /**
     * The parameter shadows the `model` property, hence the qualified this. The stored amount is
     * cleared so that the next updateAmounts call computes a new share; a null tax clears the name
     * and percent and hides the line.
     */
    override fun onTaxSelected(model: TaxModel?) {
        view?.let {
            this@ExpenseEditPresenter.model.tax1Amount = null
            if (model == null) {
                this@ExpenseEditPresenter.model.tax1Name = null
                this@ExpenseEditPresenter.model.tax1Percent = null
                it.setTax1LineVisible(false)
            } else {
                this@ExpenseEditPresenter.model.tax1Name = model.name
                this@ExpenseEditPresenter.model.tax1Percent = model.rate
                it.setTax1LineVisible(true)
            }
        }
    }

    /**
     * Same as onTaxSelected, but for the second tax slot and its line.
     */
    override fun onSecondTaxSelected(model: TaxModel?) {
        view?.let {
            this@ExpenseEditPresenter.run {
                this@ExpenseEditPresenter.model.tax2Amount = null
                if (model == null) {
                    this@ExpenseEditPresenter.model.tax2Name = null
                    this@ExpenseEditPresenter.model.tax2Percent = null
                    it.setTax2LineVisible(false)
                } else {
                    this@ExpenseEditPresenter.model.tax2Name = model.name
                    this@ExpenseEditPresenter.model.tax2Percent = model.rate
                    it.setTax2LineVisible(true)
                }
            }

        }
    }

    /**
     * Both billable and COGS toggles are made visible, and the COGS switch shows the stored
     * isCogs.
     */
    private fun refreshTotals() {
        view?.setMarkBillableVisible(true)
        view?.setMarkCogsVisible(true)
        view?.setMarkCogsValue(model.isCogs)
    }

    /**
     * Binds the stored amounts as they are; only updateAmounts computes new ones from the
     * percents.
     */
    private fun refreshTaxAmounts() {
        view?.let {
            val tax1Name = model.tax1Name ?: ""
            bindTaxFields(tax1Name, model.tax1Amount, it, 1)
            val tax2Name = model.tax2Name ?: ""
            bindTaxFields(tax2Name, model.tax2Amount, it, 2)
        }
    }

    /**
     * A line is visible when its tax has a name or a non-zero amount, as isTaxSet decides.
     */
    private fun refreshTaxToggles() {
        view?.setTax1LineVisible(hasTax1())
        view?.setTax2LineVisible(hasTax2())
    }

    /**
     * The tax argument (1 or 2; any other value takes the slot 2 branch) picks which view setters
     * receive the label, which includes that slot's percent, and the formatted amount. Slot 1 uses
     * setTax1Name, showVendor, showAmount and showTax; slot 2 uses setTax2Name, showCategory,
     * showDate and showCurrency. A null amount passes null text on, and showDate gets "" instead.
     */
    private fun bindTaxFields(
        name: String?,
        amount: BigDecimal?,
        taxView: ExpenseEditView,
        tax: Int
    ) {

        val tax1 = tax == 1

        val amountText = amount?.let { CurrencyUtils.formatMoney(it, currencyCode()) }
        val setLabel: (String) -> Unit =
            if (tax1) {
                { label -> taxView.setTax1Name(formatTaxLabel(label, model.tax1Percent)) }
            } else {
                { label -> taxView.setTax2Name(formatTaxLabel(label, model.tax2Percent)) }
            }
        val clearAmount: (String?) -> Unit = if (tax1) taxView::showVendor else taxView::showCategory
        val setHint: (String?) -> Unit = if (tax1) taxView::showAmount else { hint -> taxView.showDate(hint ?: "") }
        val clearError: (String?) -> Unit = if (tax1) { error -> taxView.showTax(true, false, error) } else { error -> taxView.showCurrency(true, false, error) }


        setLabel(name ?: "")
        clearAmount(amountText)
        setHint(amountText)
        clearError(amountText)
    }


    /**
     * On focus gain it shows the raw amount ("0" for a zero amount) and selects it for editing,
     * and does nothing when the amount is null. On focus loss it strips the currency symbol from
     * the text, parses the rest, and shows it formatted.
     */
    override fun onAmountFocusChanged(hasFocus: Boolean, text: String) {
        if (hasFocus) {
            if (model.amount != null) {
                if (BigDecimalUtils.isZero(model.amount)) {
                    view?.setGrandTotal("0")
                } else {
                    view?.setGrandTotal(
                        BigDecimalUtils.formatCurrencyAmount(
                            model.amount ?: BigDecimal.ZERO
                        )
                    )
                }
                view?.selectGrandTotal()
            }
        } else {
            val currencySymbol = CurrencyUtils.getCurrencySymbol(currencyCode())
            val amount = BigDecimalUtils.parseDecimal(text.replace(currencySymbol, ""))
            view?.setGrandTotal(if (amount == BigDecimal.ZERO) "" else formatAmount(amount, model.currencyCode))
        }
    }


    /**
     * Does nothing without a percent. Otherwise it stores this slot's share of the tax included in
     * the amount and rebinds that slot; the other slot is left alone.
     */
    private fun updateAmounts(
        taxPercent: BigDecimal?,
        name: String?,
        taxView: ExpenseEditView,
        tax: Int) {
        if (taxPercent != null) {
            val taxAmount = calculateTaxAmount(taxPercent)
            if (tax == 1) {
                model.tax1Amount = taxAmount
            } else if (tax == 2) {
                model.tax2Amount = taxAmount
            }
            bindTaxFields(name, taxAmount, taxView, tax)
        }
    }

    /**
     * The currency symbol is stripped before parsing. compareTo ignores scale, so going from 10 to
     * 10.00 is not a change; a real change stores the amount, recomputes both tax shares, and
     * refreshes the subtotal.
     */
    override fun onVendorNameChanged(text: String) {
        val currencySymbol = CurrencyUtils.getCurrencySymbol(currencyCode())
        val valueString = text.replace(currencySymbol, "")
        if (model.amount == null || model.amount?.compareTo(
                BigDecimalUtils.parseDecimal(valueString)
            ) != 0
        ) {
            model.amount = BigDecimalUtils.parseDecimal(valueString)
            onCategoryRequested()
            onTaxClicked()
        }
    }

    /**
     * The focus analytics event fires on every call, with an empty event label, before the notes
     * are stored.
     */
    override fun onDescriptionChanged(text: String) {
        analyticsDispatcher.sendGaEvent(
            FeatureArea.EXPENSES.label,
            screen,
            ActionType.FOCUS.label,
            ElementType.INPUT.label,
            UiLabel.ADD_PURPOSE_OF_EXPENSE.label,
            "",
            accountId = meManager.cachedMe?.accountId ?: null
        )
        model.notes = text
    }

    /**
     * Takes the typed first-tax text, stores it, and refreshes the subtotal. The cap is the share
     * computed from the percents. Example: amount 110 with only a 10 percent tax1 gives a cap of
     * 10.00, so typing 8 gives withinLimit true and invalid true. Empty text only clears the
     * stored amount.
     */
    override fun onVendorChanged(tax1Value: String) {
        if (tax1Value.isNotEmpty()) {
            val value = CurrencyUtils.getAmount(tax1Value, model.currencyCode)
            model.tax1Amount = value
            onTaxClicked()
            val cap = getTax1Amount()
            val withinLimit = value <= cap
            val invalid = value != cap
            view?.updateTax1Highlight(withinLimit, invalid, BigDecimalUtils.formatCurrencyAmount(cap))
        } else {
            model.tax1Amount = null
        }
    }

    /**
     * Mirror of onVendorChanged for the second tax slot and its highlight.
     */
    override fun onNoteChanged(tax2Value: String) {
        if (tax2Value.isNotEmpty()) {
            val value = CurrencyUtils.getAmount(tax2Value, model.currencyCode)
            model.tax2Amount = value
            onTaxClicked()
            val cap = getTax2Amount()
            val withinLimit = value <= cap
            val invalid = value != cap
            view?.updateTax2Highlight(withinLimit, invalid, BigDecimalUtils.formatCurrencyAmount(cap))
        } else {
            model.tax2Amount = null
        }
    }

    /**
     * The category's string form is appended to the analytics label. The category is stored on the
     * model before showCategory runs, because showCategory reads its color from model.category.
     */
    override fun onCategorySelected(category: CategoryModel) {
        analyticsDispatcher.sendGaEvent(
            FeatureArea.EXPENSES.label,
            screen,
            ActionType.TAP.label,
            ElementType.BUTTON.label,
            UiLabel.CATEGORY.label + " | " + category,
            AnalyticsEvent.CATEGORY_SELECTED.label,
            accountId = meManager.cachedMe?.accountId ?: null
        )

        // The category's isCogs flag then goes into updateBillableState as the billable argument.
        model.replaceCategory(category)
        model.categoryId = category.serverId
        showCategory(category)
        updateBillableState(category.isCogs)
    }

    override fun setAbilityAllowed(abilityAllowed: Boolean) {
        view?.setMarkBillableVisible(abilityAllowed)
    }

    override fun showBillableLabel(value: String) {
        view?.setMarkBillableValue(value)
    }

    override fun navigateToPreviousPage() {
        view?.dismissAndFinish()
    }

    override fun showErrorMessage(resource: Int) {
        view?.showMessage(resource)
    }

    override fun onCategoryActionClicked() {
        view?.openCategoryList()
    }

    /**
     * Recomputes both tax shares from the current amount; it does nothing without a view.
     */
    override fun onCategoryRequested() {
        if (view != null) {
            updateAmounts(model.tax1Percent, model.tax1Name, view, 1)
            updateAmounts(model.tax2Percent, model.tax2Name, view, 2)
        }
    }

    /**
     * Only sends the analytics event; it changes no state.
     */
    override fun onDateRequested() {
        analyticsDispatcher.sendGaEvent(
            FeatureArea.EXPENSES.label,
            screen,
            ActionType.TAP.label,
            ElementType.BUTTON.label,
            UiLabel.VENDOR.label,
            AnalyticsEvent.ADD_VENDOR_TAPPED.label,
            accountId = meManager.cachedMe?.accountId ?: null
        )
    }

    /**
     * The picker's millisecond timestamp becomes model.date, and applyDate then shows it
     * formatted.
     */
    override fun onDateSelected(dueDate: Long) {
        analyticsDispatcher.sendGaEvent(
            FeatureArea.EXPENSES.label,
            screen,
            ActionType.TAP.label,
            ElementType.BUTTON.label,
            UiLabel.DATE.label,
            AnalyticsEvent.EXPENSE_DATE_CHANGED.label,
            accountId = meManager.cachedMe?.accountId ?: null
        )
        val instance = Calendar.getInstance()
        instance.timeInMillis = dueDate
        model.date = instance.time
        applyDate(instance)
    }

    /**
     * The first flag goes into updateBillableState; the second is stored on the current category,
     * if there is one.
     */
    override fun onBillableChanged(markAsBillable: Boolean, includeReceipt: Boolean) {
        updateBillableState(markAsBillable)
        model.category?.isCogs = includeReceipt
    }

    /**
     * isCogs stays true while the expense has a client id or markAsBillable is true. Example: with
     * clientId set, passing false still leaves isCogs true.
     */
    private fun updateBillableState(billable: Boolean) {
        model.isCogs = billable || (this.markAsBillable == true || model.clientId != null)
        view?.setMarkCogsValue(model.isCogs)
    }

    override fun onCancelClicked() {
        view?.dismissAndFinish()
    }

    override fun onBackPressed() {
        view?.dismissAndFinish()
    }

    override fun onMessageRequested(messageRes: Int) {
        view?.showMessage(messageRes)
    }

    override fun onLoadingChanged(loading: Boolean) {
        if (loading) view?.showSaving() else view?.showSaved()
    }

    override fun onCurrencyClicked() {
        analyticsDispatcher.sendGaEvent(
            FeatureArea.EXPENSES.label,
            screen,
            ActionType.TAP.label,
            ElementType.BUTTON.label,
            UiLabel.CURRENCY.label,
            AnalyticsEvent.CURRENCY_CHANGED.label,
            accountId = meManager.cachedMe?.accountId ?: null
        )
        // Falls back to "CAD" only when the expense has no currency code, without using
        // defaultCurrency.
        view?.openCurrencyList(model.currencyCode ?: "CAD")
    }

    override fun onCurrencySelected(currency: String) {
        analyticsDispatcher.sendGaEvent(
            FeatureArea.EXPENSES.label,
            screen,
            ActionType.SELECT.label,
            ElementType.DROPDOWN.label,
            UiLabel.CURRENCY.label + " | " + currency,
            AnalyticsEvent.EXPENSE_CURRENCY_CHANGED.label,
            accountId = meManager.cachedMe?.accountId ?: null
        )
        // Only the code changes; stored amounts and tax shares are not recalculated here.
        model.currencyCode = currency
    }

    override fun onTitleChanged(text: CharSequence) {
        analyticsDispatcher.sendGaEvent(
            FeatureArea.EXPENSES.label,
            screen,
            ActionType.SELECT.label,
            ElementType.DROPDOWN.label,
            UiLabel.VENDOR.label + " | " + text,
            AnalyticsEvent.VENDOR_CHANGED.label,
            accountId = meManager.cachedMe?.accountId ?: null
        )
        // Trims characters up to and including space from both ends before the text is stored as
        // the vendor.
        model.vendor = text.toString().trim { it <= ' ' }
    }

    /**
     * The subtotal is computed by the base class from the current amount and taxes, using the
     * effective currency.
     */
    override fun onTaxClicked() {
        view?.setSubtotal(formatAmountWithoutTax(currencyCode()))
    }

    private fun hasTax1(): Boolean {
        return isTaxSet(
            model.tax1Name,
            model.tax1Amount
        )
    }

    private fun hasTax2(): Boolean {
        return isTaxSet(
            model.tax2Name,
            model.tax2Amount
        )
    }

    /**
     * Example: name "" with amount 0 gives false, and a null name with amount 5 gives true.
     */
    private fun isTaxSet(taxName: String?, amount: BigDecimal?): Boolean {
        return !taxName.isNullOrEmpty() || (amount != null && !BigDecimalUtils.isZero(amount))
    }

    override fun onReceiptPicked() {
        view?.showLoading()
    }

    /**
     * Only flags the removal and hides the image; the local file and the server record are removed
     * by performReceiptDeletion.
     */
    override fun onDeleteClicked() {
        receiptRemoved = true
        model.hasReceipt = false
        view?.showReceipt(null)
    }

    /**
     * The calendar's own time is overwritten with model.date; a null date becomes epoch 0 and is
     * then stored back as a new Date.
     */
    private fun applyDate(calendar: Calendar) {
        val time = model.date
        calendar.timeInMillis = time?.time ?: 0
        model.date = Date(calendar.timeInMillis)
        view?.setDateOfIssue(
            formatDate(
                model.date?.time ?: 0
            )
        )
    }

    private fun loadReceiptIfMissing() {
        if (model.hasReceipt && receiptBitmap == null) {
            loadReceipt()
        }
    }

    /**
     * Two phases: a cached file is shown at once unless removed, then the API is asked. A download
     * is shown only if no bitmap was decoded meanwhile. The error appears only when there was no
     * cached file and the download gave nothing usable. model.serverId must be non-null, or the
     * `!!` throws.
     */
    private fun loadReceipt() {
        val receiptFile = receiptRepository.getReceiptFile(
            model.serverId!!
        )
        if (receiptFile != null && !receiptRemoved) {
            view?.showReceipt(receiptFile)
            receiptBitmap = BitmapFactory.decodeFile(receiptFile.absolutePath)
        }
        launch {
            val downloadedFile = receiptRepository.getReceiptFromApi(model.serverId!!, this)
            if (downloadedFile != null && !receiptRemoved && receiptBitmap == null) {
                view?.showReceipt(downloadedFile)
                receiptDownloaded = true
                receiptBitmap = BitmapFactory.decodeFile(downloadedFile.absolutePath)
            } else if (receiptFile == null) {
                view?.showMessage(R.string.could_not_get_image)
            }
        }
    }

    override fun onDiscardClicked() {
        analyticsDispatcher.sendGaEvent(
            FeatureArea.EXPENSES.label,
            screen,
            ActionType.TAP.label,
            ElementType.BUTTON.label,
            UiLabel.DISMISS_EXPENSE.label,
            AnalyticsEvent.DISCARD_EXPENSE_TAPPED.label,
            accountId = meManager.cachedMe?.accountId ?: null
        )
        // With unsaved changes and a receipt, the receipt cache file is deleted before the discard
        // confirmation appears; with no changes the screen just closes.
        if (hasChanges()) {
            if (model.hasReceipt) {
                deleteReceiptFile()
            }
            view?.confirmDiscard()
        } else {
            view?.dismissAndFinish()
        }
    }

    private fun hasChanges(): Boolean {
        // Relies on ExpenseModel equality between the live expense and the snapshot taken after
        // loading.
        return model != originalExpense
    }

    /**
     * The order matters: the network check comes before the server deletion check, and unset taxes
     * are cleared before validation so that leftover empty fields do not fail it.
     */
    override fun onSaveClicked() {
        launch {
            if (!NetworkUtils.isNetworkAvailable(EvviVelApplication.instance)) {
                view?.showMessage(R.string.error_action_failed_no_network)
                return@launch
            }
            if (checkExpenseDeleted()) {
                return@launch
            }
            clearUnusedTaxes()
            // Only REASON_IGNORE submits; every other code keeps the screen open and shows its
            // message or dialog.
            when (validateExpense()) {
                REASON_IGNORE -> submitExpense()
                REASON_CATEGORY -> view?.showErrorDialog(null, R.string.expense_category_missed_error)
                REASON_TAX_DETAILS -> view?.showMessage(R.string.expense_astral_error)
                REASON_TAX_LESS_THAN_HALF -> view?.showMessage(R.string.expense_error_tax_is_fifty_percent_greater_than_amount)
                REASON_MISSING_CLIENT -> view?.showErrorDialog(
                    R.string.mark_as_billable_client_missing,
                    R.string.mark_as_billable_choose_who_this_expense_billable_to
                )
                REASON_EXCEED_TAX1 -> showTaxError(getTax1Amount())
                REASON_EXCEED_TAX2 -> showTaxError(getTax2Amount())
                REASON_TAX_NAME -> view?.showMessage(R.string.expense_edit_tax_amount_error_cannot_be_zero)
            }
        }
    }

    /**
     * Drops the chosen category, sets categoryId to -1, and shows the full category list again.
     */
    override fun onSubmit() {
        model.categories.clear()
        model.categoryId = -1
        view?.setCategories(ArrayList(categories ?: ArrayList()))
    }

    override fun onPhotoClicked() {
        analyticsDispatcher.sendGaEvent(
            FeatureArea.EXPENSES.label,
            screen,
            ActionType.TAP.label,
            ElementType.BUTTON.label,
            UiLabel.ATTACH_RECEIPT.label,
            AnalyticsEvent.SHOW_RECEIPT_PICKER.label,
            accountId = meManager.cachedMe?.accountId ?: null
        )
        view?.showAttachmentPicker()

    }

    /**
     * A receipt that is present and not yet removed asks for delete confirmation; otherwise only
     * the loading state is shown.
     */
    override fun onPhotoRemoved() {
        if (model.hasReceipt && !receiptRemoved)
            view?.confirmDeleteAttachment()
        else
            view?.showLoading()
    }

    /**
     * The date picker opens only when the expense has a date.
     */
    override fun onDateSelectedTimestamp() {
        val dateVal = model.date
        dateVal?.let {
            view?.showDatePicker(it.time)
        }
    }


    override fun onBillableToggleChanged(checked: Boolean) {
        view?.setMarkBillableEnabled(checked)
    }

    /**
     * The parameter shadows the `model` property. Billable forces isCogs true and takes the
     * settings' sourceId as the client; anything else clears the client id and the client.
     */
    override fun onBillableSettingsChanged(model: MarkAsBillableSettingsModel?) {
        this.markAsBillable = model?.isBillable
        if (markAsBillable != null) {
            onBillableToggleChanged(markAsBillable!!)
        }
        if (markAsBillable == true) {
            updateBillableState(true)
            this@ExpenseEditPresenter.model.clientId = model?.sourceId
        } else {
            this@ExpenseEditPresenter.model.clientId = null
            this@ExpenseEditPresenter.model.setClient(null)
        }

        // Include-receipt is true only when settings exist and are invoiceable.
        this@ExpenseEditPresenter.model.isIncludeReceipt = model != null && model.isInvoiceable

        var markUpPercent =
            model?.amount?.setScale(2, RoundingMode.DOWN)     // always round down for markup percent

        // Example: 12.349 becomes 12.34, and 1500 becomes 1000.
        markUpPercent = markUpPercent?.let{
            // A markup above 1000 is capped at 1000.
            if (it > BigDecimal("1000")) {
                BigDecimal("1000")
            }else{
                it
            }
        }

        // Settings without an amount reset the markup to zero, not to null.
        this@ExpenseEditPresenter.model.markupPercent =
            if (model != null && model.hasAmount()) markUpPercent else BigDecimal.ZERO

        analyticsDispatcher.sendGaEvent(
            FeatureArea.EXPENSES.label,
            screen,
            ActionType.TOGGLE.label,
            ElementType.BUTTON_SWITCH.label,
            UiLabel.MARK_AS_BILLABLE_CLIENT_LATER.label + " | " + markAsBillable.onOffLabel(),
            AnalyticsEvent.MARK_AS_BILLABLE_CHANGED.label,
            accountId = meManager.cachedMe?.accountId ?: null
        )

        // This event reads isIncludeReceipt after it has been updated above, so it reports the new
        // state.
        analyticsDispatcher.sendGaEvent(
            FeatureArea.EXPENSES.label,
            screen,
            ActionType.TOGGLE.label,
            ElementType.BUTTON_SWITCH.label,
            UiLabel.INCLUDE_RECEIPT_IMAGE.label + " | " + (this@ExpenseEditPresenter.model.isIncludeReceipt).onOffLabel(),
            AnalyticsEvent.INCLUDE_RECEIPT_CHANGED.label,
            accountId = meManager.cachedMe?.accountId ?: null
        )
    }

    override fun onMarkAsBillableOpened() {
        analyticsDispatcher.sendGaEvent(
            FeatureArea.EXPENSES.label,
            screen,
            ActionType.TAP.label,
            ElementType.BUTTON.label,
            UiLabel.MARK_AS_BILLABLE.label,
            AnalyticsEvent.EXPENSE_MARK_AS_BILLABLE_OPENED.label,
            accountId = meManager.cachedMe?.accountId ?: null
        )
        view?.openMarkAsBillable(model, markAsBillable)
    }

    /**
     * Uses the same billable rule as updateBillableState, and passes the category's COGS flag and
     * name with false and "" as defaults.
     */
    override fun onMarkAsBillableClicked() {
        val isBillable =
            markAsBillable == true || model.clientId != null
        view?.openCogsSettings(

            isBillable,
            model.isCogs,
            model.category?.isCogs ?: false,
            model.category?.name ?: ""
        )
    }

    /**
     * Checked: if a first-tax amount is stored, the text is cleared and the highlight shows
     * whether it is within the cap. Unchecked: the typed value is parsed and shown through
     * pickTaxMessage, with the original first-tax amount as the fallback, and the second hint
     * hides when the value equals the cap.
     */
    override fun onReimbursableChanged(checked: Boolean, text: String) {
        if (checked) {
            val taxAmount = model.tax1Amount
            if (taxAmount != null) {
                view?.showVendor("")
                val cap = getTax1Amount()
                view?.showTax(true, taxAmount <= cap, BigDecimalUtils.formatCurrencyAmount(cap))
            }
        } else {
            val value = BigDecimalUtils.parseDecimal(text)
            val cap = getTax1Amount()
            val save = originalExpense?.tax1Amount ?: BigDecimal.ZERO

            view?.showVendor(pickTaxMessage(value, cap, save))
            view?.showTax(false, value <= cap, BigDecimalUtils.formatCurrencyAmount(cap))
            if (value == cap) view?.hideTax1AmountHint2()
        }

    }


    /**
     * Mirror of onReimbursableChanged for the second tax slot, using showCategory and
     * showCurrency.
     */
    override fun onExchangeChanged(checked: Boolean, text: String) {
        if (checked) {
            val taxAmount = model.tax2Amount
            if (taxAmount != null) {
                view?.showCategory("")
                val cap = getTax2Amount()
                view?.showCurrency(true, taxAmount <= cap, BigDecimalUtils.formatCurrencyAmount(cap))
            }
        } else {
            val value = BigDecimalUtils.parseDecimal(text)
            val cap = getTax2Amount()
            val save = originalExpense?.tax2Amount ?: BigDecimal.ZERO

            view?.showCategory(pickTaxMessage(value, cap, save))
            view?.showCurrency(false, value <= cap, BigDecimalUtils.formatCurrencyAmount(cap))
            if (value == cap) view?.hideTax2AmountHint2()

        }

    }

    /**
     * Returns the first non-zero value of the typed value, the saved amount and the cap,
     * formatted; null when all three are zero. Example: value 0, saved 4.50 and cap 5.00 show
     * 4.50.
     */
    private fun pickTaxMessage(value: BigDecimal, cap: BigDecimal, save: BigDecimal): String? {
        return if (value != BigDecimal.ZERO)
            formatAmount(value, model.currencyCode)
        else if (save != BigDecimal.ZERO)
            formatAmount(save, model.currencyCode)
        else {
            if (cap != BigDecimal.ZERO)
                formatAmount(cap, model.currencyCode)
            else
                null
        }
    }



    /**
     * Builds two localized names, a full one and a short one. The icon comes from the parent name,
     * or from the category's own name when there is no parent. The color comes from
     * model.category, so callers store the category on the model first.
     */
    private fun showCategory(category: CategoryModel) {
        val parentName = category.parentName ?: category.name
        val categoryShortName = CategoryUtils.getCategoryShortName(category.name ?: "", resources)
        val truncatedResourceName = RegionNameResolver.localize(
            categoryShortName,
            resources,
            R.array.truncated_categories,
            R.array.truncated_categories_keys
        )
        val color = CategoryUtils.getCategoryColor(model.category?.name ?: "", resources)
        val drawable = CategoryUtils.getCategoryDrawable(parentName, resources)
        val resourceName = RegionNameResolver.localize(
            category.name ?: "",
            resources,
            R.array.categories,
            R.array.categories_keys
        )
        view?.showSelectedCategory(resourceName, truncatedResourceName, color, drawable)
    }


    /**
     * Shows the gross amount, the header built from the grandTotal text, and the effective
     * currency code.
     */
    private fun showAmount() {
        view?.let {
            val amountText = CurrencyUtils.formatMoney(model.amount, currencyCode())
            it.setGrandTotal(amountText)
            it.setGrandTotalHeader(formatWithSubtitle(grandTotal, currencyCode()))
            it.setCurrencyValue(currencyCode())
        }
    }

    /**
     * An empty or null expense currency falls back to defaultCurrency, which may itself still be
     * null.
     */
    private fun currencyCode() = if (model.currencyCode.isNullOrEmpty()) defaultCurrency else model.currencyCode

    override fun onDefaultCurrencySet(defaultCurrency: String) {
        this.defaultCurrency = defaultCurrency
    }

    override fun onGrandTotalResSet(grandTotalRes: String) {
        grandTotal = grandTotalRes
    }

    /**
     * receiptRemoved is reset first so that a new image is not hidden by an earlier deletion. Each
     * request code decodes at one quarter size; any other code leaves imageFile null, so
     * hasReceipt becomes false and the error message shows.
     */
    override fun onActivityResultRequested(data: Intent?, requestCode: Int) {
        receiptRemoved = false;
        var imageFile: File? = null
        val options = createBitmapOptions()
        when (requestCode) {
            // photo taken into the receipt cache
            1441 -> {
                val cameraPath = AppConstants.getReceiptCachePath(EvviVelApplication.instance)
                imageFile = cameraPath?.let { File(it) }
                imageFile?.let {
                    receiptBitmap = BitmapFactory.decodeFile(it.absolutePath, options)
                    // The decoded bitmap is passed with the same file path as both path arguments;
                    // the `!!` throws if decoding returned null.
                    receiptBitmap = ImageHelper.correctOrientation(
                        receiptBitmap!!,
                        it.absolutePath,
                        it.absolutePath,
                        false
                    )

                }

            }
            // image picked through the intent data
            1443 -> {
                data?.let {
                    val contentResolver = appContext.contentResolver
                    // The picked content is turned into a File through the content resolver before
                    // it is decoded.
                    imageFile = AppUtils.uriToFile(contentResolver, data)
                    imageFile?.let {
                        receiptBitmap = BitmapFactory.decodeFile(it.absolutePath, options)
                    }
                } ?: run {
                    view?.showMessage(R.string.could_not_get_image)
                }
            }
        }
        model.hasReceipt = imageFile != null
        if (model.hasReceipt && !receiptRemoved) {
            view?.showReceipt(imageFile)
        } else {
            view?.showMessage(R.string.could_not_get_image)
        }
    }

    /**
     * Deletes only the file at the receipt cache path, the same path the camera branch reads; the
     * result of delete is ignored.
     */
    fun deleteReceiptFile() {
        val cacheDirectoryPath: String? = AppConstants.getReceiptCachePath(EvviVelApplication.instance)
        cacheDirectoryPath?.let {
            val receiptFile = File(it)
            if (receiptFile.exists()) receiptFile.delete()
        };
    }

    /**
     * inSampleSize 4 decodes each dimension at a quarter, so a 4000x3000 photo becomes 1000x750,
     * and ARGB_8888 stores four bytes per pixel.
     */
    private fun createBitmapOptions(): BitmapFactory.Options {
        val options = BitmapFactory.Options()
        options.inPreferredConfig = Bitmap.Config.ARGB_8888
        options.inSampleSize = 4
        return options
    }


    /**
     * Open so that subclasses can change what saving means; this version sends the save analytics
     * event and delegates to saveExpense.
     */
    open fun submitExpense() {

        analyticsDispatcher.sendGaEvent(
            FeatureArea.EXPENSES.label,
            screen,
            ActionType.TAP.label,
            ElementType.BUTTON.label,
            UiLabel.SAVE.label,
            AnalyticsEvent.SAVE_EXPENSE_TAPPED.label,
            accountId = meManager.cachedMe?.accountId ?: null
        )

        saveExpense()
    }

    open fun saveExpense() {
        // Does nothing without a view; otherwise the base class's saveExpenseCoroutine runs in a
        // new coroutine.
        view?.let { launch { saveExpenseCoroutine(it, this@ExpenseEditPresenter) } }
    }

    override fun onNotesChanged(text: String) {
        view?.setDescription(text)
    }

    /**
     * The analytics screen label sent with every event here; subclasses can override it.
     */
    open val screen: String
        get() = ScreenElement.EDIT.label

    /**
     * Fills the vendor suggestions and shows the current vendor name when there is one.
     */
    private fun showCategoryOf(names: List<String>) {
        view?.setVendors(names)
        if(!model.vendor.isNullOrEmpty()) {
            view?.setVendorName(model.vendor ?: "")
        }
    }

    /**
     * An expense with no serverId returns false without asking the repository; otherwise the
     * repository's answer is returned, and true also shows the deleted message.
     */
    suspend fun checkExpenseDeleted(): Boolean {
        model.serverId?.let{
            val isDeleted = expenseRepository.isDeleted(it, this)
            if (isDeleted) {
                view?.showMessage(R.string.error_expense_deleted)
            }
            return isDeleted
        }
        return false

    }

    /**
     * The local receipt file is removed first; the model flags, attachment and bitmap are cleared
     * only if the server deletion reports success.
     */
    suspend fun performReceiptDeletion(receiptId: Int) {
        receiptRepository.removeReceiptFile(receiptId, this)
        if (receiptRepository.deleteReceipt(model.serverId, this)) {
            model.hasReceipt = false
            model.attachment = null
            receiptBitmap = null
        }
    }

    /**
     * The order of the checks sets the priority: category, surrogate characters, set taxes with a
     * zero amount, the tax 1 cap, the tax 2 cap, the missing client, and then the tax ratio.
     * Example: a category and a tax1 named GST with amount 0 returns REASON_TAX_NAME.
     */
    private fun validateExpense(): Int {
        if (model.category == null) {
            return REASON_CATEGORY
        } else if (hasTaxDetails()) {
            return REASON_TAX_DETAILS
        } else if ((!hasTax1() || !isZeroOrNull(model.tax1Amount))
            && (!hasTax2() || !isZeroOrNull(model.tax2Amount))
        ) {
            if (!isWithinLimit(model.tax1Amount, getTax1Amount())) {
                return REASON_EXCEED_TAX1
            }
            if (!isWithinLimit(model.tax2Amount, getTax2Amount())) {
                return REASON_EXCEED_TAX2
            }
            if (markAsBillable == true && model.clientId == null)
                return REASON_MISSING_CLIENT
            // Example: amount 100 with tax1 60 gives a ratio of 1.67, which fails; tax1 50 gives
            // 2.00, which passes.
            return if (isTaxLessThanHalf(model.tax1Amount) || isTaxLessThanHalf(model.tax2Amount)) REASON_TAX_LESS_THAN_HALF else REASON_IGNORE
        } else {
            return REASON_TAX_NAME
        }
    }

    /**
     * True when the notes, vendor or either tax name contains a surrogate character, judged by
     * StringUtils.containsSurrogate.
     */
    private fun hasTaxDetails(): Boolean {
        return StringUtils.containsSurrogate(model.notes) ||
                StringUtils.containsSurrogate(model.vendor) ||
                StringUtils.containsSurrogate(model.tax1Name) ||
                StringUtils.containsSurrogate(model.tax2Name)
    }

    /**
     * Unset means the name is null or empty and the second argument is null or compares equal to
     * zero.
     */
    private fun isTaxUnset(taxName: String?, percent: BigDecimal?): Boolean {
        return (taxName == null || taxName.isEmpty()) && (percent == null || percent.compareTo(BigDecimal.ZERO) == 0)
    }

    private fun isZeroOrNull(tax2Amount: BigDecimal?): Boolean {
        return tax2Amount == null || tax2Amount.compareTo(BigDecimal.ZERO) == 0
    }

    /**
     * A null limit always passes and a null amount counts as zero. Example: 10.01 against 10.00
     * fails, and 10.00 passes.
     */
    private fun isWithinLimit(amount: BigDecimal?, limit: BigDecimal?): Boolean {
        return limit == null || (amount ?: BigDecimal.ZERO).compareTo(limit) <= 0
    }

    /**
     * Divides the gross amount by the tax to two places, rounding half up, and is true when that
     * ratio is below 2. A null or zero tax, or a null gross amount, gives false.
     */
    private fun isTaxLessThanHalf(amount: BigDecimal?): Boolean {
        var ratio: BigDecimal? = null
        if (amount != null && !BigDecimalUtils.isZero(amount)) {
            ratio = model.amount?.divide(amount, 2, BigDecimal.ROUND_HALF_UP)
        }
        return ratio != null && ratio.compareTo(BigDecimal(2)) == -1
    }

    /**
     * The message shows the computed cap for the slot, formatted in the effective currency.
     */
    private fun showTaxError(taxAmount: BigDecimal?) {
        view?.showMessage(
            R.string.expense_edit_tax_amount_error_msg,
            formatAmount(taxAmount ?: BigDecimal.ZERO, currencyCode())
        )
    }

    /**
     * All three fields of an unset tax are cleared together, so a leftover percent cannot reach
     * validation or the save.
     */
    private fun clearUnusedTaxes() {
        if (isTaxUnset(model.tax1Name, model.tax1Amount)) {
            model.tax1Percent = null
            model.tax1Amount = null
            model.tax1Name = null
        }
        if (isTaxUnset(model.tax2Name, model.tax2Amount)) {
            model.tax2Percent = null
            model.tax2Amount = null
            model.tax2Name = null
        }
    }

    /**
     * The cap for the first slot: its computed share, or zero when it has no percent.
     */
    private fun getTax1Amount(): BigDecimal {
        val taxPercent = model.tax1Percent
        return if (taxPercent != null) {
            calculateTaxAmount(taxPercent)
        } else BigDecimal.ZERO
    }

    private fun getTax2Amount(): BigDecimal {
        val taxPercent = model.tax2Percent
        return if (taxPercent != null) {
            calculateTaxAmount(taxPercent)
        } else BigDecimal.ZERO
    }


    /**
     * Splits the combined tax inside model.amount in proportion to each percent. Example: amount
     * 115, tax1 10 and tax2 5 give a total tax of 15, so tax1 gets 15 / 15 * 10 = 10.00 and tax2
     * gets 5.00. When both percents are zero or missing, taxSum is zero, so both shares come out as 0.
     */
    private fun calculateTaxAmount(taxPercent: BigDecimal): BigDecimal {
        // A missing percent counts as zero in the sum, so either tax alone still produces an
        // amount here.
        val taxSum = (model.tax1Percent ?: BigDecimal.ZERO).add(model.tax2Percent ?: BigDecimal.ZERO)
        // A zero sum returns zero here, which avoids dividing by zero below.
        if (taxSum.compareTo(BigDecimal.ZERO) != 0) {
            // DECIMAL64 keeps 16 significant digits, so a non-terminating quotient is rounded
            // instead of throwing ArithmeticException.
            val taxAmount = calculateTotalTax(model.amount, taxSum)
                .divide(taxSum, MathContext.DECIMAL64)
                .multiply(taxPercent)
            // The share, rounded to two places, is read back through CurrencyUtils.getAmount with
            // the expense currency, the same way typed tax input is read.
            return CurrencyUtils.getAmount(
                taxAmount.setScale(
                    2,
                    RoundingMode.HALF_UP
                ).toPlainString(), model.currencyCode
            )
        }
        return BigDecimal.ZERO
    }

    // Tax part contained in an amount that already includes all taxes
    private fun calculateTotalTax(overallAmount: BigDecimal?, taxPercentSum: BigDecimal): BigDecimal {
        // Example: 115 with a 15 percent sum gives 115 / 1.15 = 100, so 15 is returned; a null
        // amount returns zero.
        return overallAmount?.subtract(
            overallAmount.divide(
                BigDecimal.ONE.add(
                    taxPercentSum.divide(BigDecimal(100, MathContext.DECIMAL64))
                ), MathContext.DECIMAL64
            )
        ) ?: BigDecimal.ZERO
    }

    /**
     * The codes are used only as a return value for the when in onSaveClicked. Their numeric
     * values carry no order.
     */
    companion object {
        private const val REASON_CATEGORY = 1
        private const val REASON_TAX_DETAILS = 2
        private const val REASON_MISSING_CLIENT = 5
        private const val REASON_TAX_LESS_THAN_HALF = 4
        private const val REASON_EXCEED_TAX1 = 6
        private const val REASON_EXCEED_TAX2 = 7
        /**
         * Returned when a tax that is set, by name or amount, has a zero amount.
         */
        private const val REASON_TAX_NAME = 8
        /**
         * The only code that lets onSaveClicked submit.
         */
        private const val REASON_IGNORE = 0
    }


}
