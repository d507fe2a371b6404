/*
 * Shows one expense on a detail view and handles that view's actions. The constructor injects the
 * repositories, creates a SupervisorJob and registers the presenter with the view. Calling start
 * or refresh copies the expense's date, vendor, notes, taxes, totals, currency, category, billable
 * state and receipt image into the view. Work runs in coroutines started with launch, and
 * onBackPressed calls cancelJob. The fields defaultCurrency and grandTotalAmount are set only
 * through onTitleChanged and onNoteChanged, so they must be set before binding for their values to
 * appear.
 */
package com.evvivel.andromeda.ui.expense.detail

import android.graphics.Bitmap
import android.graphics.BitmapFactory

import com.evvivel.andromeda.R
import com.evvivel.andromeda.global.EvviVelApplication
import com.evvivel.andromeda.ui.expense.common.ExpenseBasePresenter
import com.evvivel.andromeda.util.CategoryUtils
import com.evvivel.andromeda.util.NetworkUtils
import com.evvivel.andromeda.util.RegionNameResolver
import com.evvivel.core_db.model.ExpenseModel
import com.evvivel.core_db.model.ReceiptFinder

import app.di.DependencyProvider
import app.format.CurrencyUtils
import app.invoice.repository.DashboardRepository
import app.invoice.repository.ExpenseRepository
import app.mapping.ReceiptFiles.getReceiptsDir

import java.math.BigDecimal
import javax.inject.Inject

import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class ExpenseDetailPresenterImpl(
        private val view: ExpenseDetailView?,
        expense: ExpenseModel?
) : ExpenseBasePresenter(expense), ExpenseDetailPresenter {
    /**
     * Null until onTitleChanged stores a value; currencyCode falls back to it when the expense has
     * no currency of its own.
     */
    private var defaultCurrency: String? = null
    /**
     * Null until onNoteChanged stores a value; it is passed with the currency to the grand total
     * header.
     */
    private var grandTotalAmount: String? = null
    /**
     * Set only after a download succeeds, so later binds in this presenter skip downloading the
     * receipt again.
     */
    private var receiptLoaded = false
    /**
     * True from construction and replaced by onDeleteResult; while false, setOrDownloadReceipt
     * only shows a cached file.
     */
    private var active = false

    // The expense's own currency, falling back to the default currency when it has none
    private val currencyCode: String?
        get() {
            // For example, a currency of null or "" with a default of "EUR" gives "EUR", and with
            // no default it gives null.
            var currency = expense.currencyCode
            if (currency.isNullOrEmpty()) {
                currency = defaultCurrency
            }
            return currency
        }

    @Inject lateinit var expenseRepository: ExpenseRepository
    @Inject lateinit var dashboardRepository: DashboardRepository

    init {
        active = true
        // This must run before the lateinit repositories are read, or reading them throws.
        DependencyProvider.data.injectExpenseDetail(this)
        // start replaces this job with a new SupervisorJob whenever it is null.
        job = SupervisorJob()
        view?.setPresenter(this)
    }

    private fun createBitmapOptions(): BitmapFactory.Options {
        val options = BitmapFactory.Options()
        options.inPreferredConfig = Bitmap.Config.ARGB_8888
        // A sample size of 2 halves the width and height, so a 4000x3000 photo decodes to
        // 2000x1500. At four bytes per ARGB_8888 pixel, that is about 12 MB.
        options.inSampleSize = 2
        return options
    }

    private fun showBillableState() {
        view?.apply {
            setCostOfGoodsVisible(true)
            setCogsValue(if (expense.isCogs) R.string.action_yes else R.string.action_no)
        }
    }

    private fun bindExpenseToView() {
        view?.apply {
            // When the view reports that it is inactive, nothing is bound.
            if (isActive()) {
                if (expense.hasReceipt) {
                    setOrDownloadReceipt()
                }
                // The !! throws when the expense has no date.
                setDateOfIssue(formatDate(expense.date!!.time))
                setVendorName(expense.vendor ?: "")
                setPurpose(expense.notes ?: "")

                // A missing tax name or percent is replaced by an empty string or zero before the
                // label is formatted.
                setTax1Name(formatTaxLabel(expense.tax1Name ?: "", expense.tax1Percent ?: BigDecimal.ZERO))
                setTax1Amount(CurrencyUtils.formatAmount(expense.tax1Amount, currencyCode))

                setTax2Name(formatTaxLabel(expense.tax2Name ?: "", expense.tax2Percent ?: BigDecimal.ZERO))
                setTax2Amount(CurrencyUtils.formatAmount(expense.tax2Amount, currencyCode))

                setSubtotal(formatAmountWithoutTax(currencyCode))
                setGrandTotal(CurrencyUtils.formatAmount(expense.amount, currencyCode))
                setGrandTotalHeader(formatWithSubtitle(grandTotalAmount, currencyCode))
                setCurrency(currencyCode ?: "")

                val name = expense.category?.name ?: ""
                // The short category name is then localized through two paired string arrays.
                val truncatedCategoryName = CategoryUtils.getCategoryShortName(name, resources)
                setCategory(
                    expense.category,
                    RegionNameResolver.localize(
                        truncatedCategoryName,
                        resources,
                        R.array.truncated_categories,
                        R.array.truncated_categories_keys
                    )
                )
                setReceiptVisible(expense.hasReceipt)

                launch {
                    processMarkAsBillable(expense, false, this)
                    // Called only after processMarkAsBillable returns in the same coroutine.
                    showBillableState()
                }
            }
        }
    }

    private fun setOrDownloadReceipt() {
        var bitmap: Bitmap? = null
        // The !! throws when the expense has no server id.
        val receiptFile = receiptRepository.getReceiptFile(expense.serverId!!)
        if (receiptFile != null) {
            // decodeFile returns null for a missing or unreadable file, and then no cached image
            // is shown.
            bitmap = BitmapFactory.decodeFile(receiptFile.absolutePath, createBitmapOptions())
            if (bitmap != null) {
                view?.setReceiptImage(bitmap)
            }
        }


        // The download runs even when a cached image was shown, and a successful download replaces
        // that image.
        if (active && !receiptLoaded) {

            launch {
                val receiptPath = receiptRepository.downloadReceipt(expense.serverId!!, this)
                if (receiptPath != null) {
                    receiptLoaded = true
                    view?.setReceiptImage(BitmapFactory.decodeFile(receiptPath.absolutePath, createBitmapOptions()))
                } else if (bitmap == null) {
                    view?.setReceiptVisible(false)
                    view?.showMessage(R.string.could_not_get_image)
                }
            }
        }
    }

    override fun onSaveClicked() {
        // Deletes the expense, invalidates the dashboard and expense data, then returns to the
        // previous screen.
        launch {
            view?.showProgress()

            expenseRepository.deleteExpense(expense, this)
            dashboardRepository.invalidateDashboard()
            expenseRepository.invalidateExpenses()
            view?.apply {
                setLoading(true)
                hideProgress()
            }
            expenseRepository.invalidateExpenses()
            view?.goBack()
        }
    }

    override fun onTitleChanged(defaultCurrency: String) {
        this.defaultCurrency = defaultCurrency
    }

    override fun onNoteChanged(grandTotalAmountValue: String) {
        grandTotalAmount = grandTotalAmountValue
    }

    /**
     * When shouldBind is false, nothing happens. Otherwise the client's name is shown when a
     * client id is set, and "no" is shown when it is not.
     */
    override fun displayClientLabel(shouldBind: Boolean, expense: ExpenseModel) {
        if (shouldBind) {
            if (expense.clientId != null) {
                view?.setMarkBillableSubtext(expense.client?.displayName ?: "")
            } else {
                view?.setMarkBillableValue(R.string.action_no)
            }
        }
    }

    override fun showErrorMessage(errorMessageId: Int) {
        view?.showMessage(errorMessageId)
    }

    override fun setAbilityAllowed(isLoading: Boolean) {
        view?.setMarkBillableVisible(isLoading)
    }

    override fun navigateToPreviousPage() {
        view?.goBack()
    }

    /**
     * Opens the receipt file found in the local receipts directory. When the expense has no
     * receipt or no file is found, nothing happens.
     */
    override fun showDeleteDialog() {
        val selExpense = expense
        if (selExpense.hasReceipt) {
            val receiptFinder =
                ReceiptFinder(selExpense.serverId, getReceiptsDir(appContext))
            val receipt = receiptFinder.findReceiptFile()
            if (receipt != null) {
                view?.apply {
                    openReceipt(receipt.toString())
                }
            }
        }
    }

    override fun showBillableLabel(text: String) {
        view?.setMarkBillableSubtext(text)
    }

    override fun onDeleteResult(aIsActive: Boolean) {
        active = aIsActive
    }

    override fun start() {
        // Returns early when there is no view or the view is inactive.
        if (view == null || !view.isActive()) {
            return
        }
        if (job == null) {
            job = SupervisorJob()
        }
        bindExpenseToView()
    }

    override fun onBackPressed() {
        cancelJob()
    }

    override fun onAttachmentClicked() {
        // Without a network connection, the edit screen is not opened and a message is shown.
        if (!NetworkUtils.isNetworkAvailable(EvviVelApplication.instance)) {
            view?.apply { showMessage(R.string.error_action_failed_no_network) }
            return
        }

        view?.apply { openEditScreen(expense) }
    }

    override fun onCategoryClicked() {
        // Without a network connection, the delete confirmation is not shown.
        if (!NetworkUtils.isNetworkAvailable(EvviVelApplication.instance)) {
            view?.apply { showMessage(R.string.error_action_failed_no_network) }
            return
        }

        view?.apply { confirmDelete() }
    }

    fun refresh() {
        launch {
            val fetchedExpense = expenseRepository.fetchExpense(expense.serverId!!, this)
            // When the fetch returns null, the current expense is kept and still bound again.
            fetchedExpense?.let { expense = it }
            bindExpenseToView()
        }
    }
}

/* The name the expense injector takes it by. */
typealias ExpenseDetailPresenter2 = ExpenseDetailPresenterImpl
