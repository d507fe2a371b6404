/*
 * Drives the spending report screen from a shared SpendingSummaryState, and render picks one of
 * four displays from its isLoading and isEditable flags. showItem, removeItem and showError change
 * the filtered items and flags, then re-render. requestFilterWithParams stores a date range and
 * currency, builds a label, fetches a report from the repository and, on success, converts it off
 * the main thread before rendering on Main. The presenter is its own CoroutineScope, whose Job is
 * created lazily and dropped by showContent.
 */
package com.evvivel.andromeda.ui.spending

import app.net.response.ResultCallbacks
import app.invoice.repository.SpendingRepository
import app.reports.spending.Converter
import app.reports.spending.NodeBuilder
import app.format.CurrencyUtils
import com.evvivel.andromeda.ui.launch.LaunchActivityView
import com.evvivel.core_db.model.Breakdown
import com.evvivel.core_db.model.CategoryHolder
import com.evvivel.core_db.model.ExpenseReport
import com.evvivel.core_db.model.LineItem
import java.text.DateFormat
import java.util.Date
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Presenter for the spending details screen, with optional category filters.
 */
class SpendingDetailsPresenter
/**
 * Create a new presenter for the spending view.
 *
 * @param parentView Parent view of the screen
 * @param view View for presenting the data (passive)
 * @param framework Provides the default currency and sub text
 * @param availableCurrencies Currencies the user can choose from
 * @param presenterState State kept between renders
 * @param spendingCalculator Turns a loaded spending model into a spending summary
 * @param listDataCreator Builds the list items from a spending summary
 * @param displaySubTextDateFormatter Formats the dates of the selected range
 * @param spendingRepository Source of the spending data
 */
constructor(
    private val parentView: LaunchActivityView,
    private val view: ReportFiltersView,
    private val framework: ReportHeader,
    private val availableCurrencies: List<String>,
    private val presenterState: SpendingSummaryState,
    private val spendingCalculator: Converter<CategoryHolder, ExpenseReport, Breakdown>,
    private val listDataCreator: NodeBuilder<Breakdown, LineItem>,
    private val displaySubTextDateFormatter: DateFormat,
    private val spendingRepository: SpendingRepository
) : ReportsView, CoroutineScope {

        // Null until coroutineContext is first read, and reset to null by showContent.
        private var job: Job? = null

        init {
            // Registers with the view as soon as the presenter is built, before start or any
            // request.
            view.setPresenter(this)
        }

        // Neither flag set shows all spending in framework.title's currency. Editable alone shows
        // one category. isLoading, which is set once a requested report arrives, swaps in the
        // requested currency and label, and with editable shows category details. A null label
        // becomes an empty string.
        private fun render() {
            val editable = presenterState.isEditable
            val loading = presenterState.isLoading

            if (!loading && !editable) {
                showAllSpending(presenterState.spending, presenterState.items)
            } else if (!loading && editable) {
                showCategorySpending(presenterState.spending, presenterState.items, presenterState.placeholder)
            } else if (loading && !editable) {
                showFilteredSpending(presenterState.spending, presenterState.items, presenterState.currency, presenterState.label ?: "")
            } else {
                showCategoryDetails(presenterState.spending, presenterState.items, presenterState.placeholder, presenterState.currency, presenterState.label ?: "")
            }

        }

        override fun start() {
            render()
        }

        override fun hideProgress() {
            parentView.setToolbarColor(2)
        }

        // Toggles between views. From the full view, tapping a category stores it as placeholder,
        // filters items to its name and sets editable. Tapping again rebuilds all items and clears
        // editable, keeping the old placeholder.
        override fun showItem(spendingDisplayCategory: LineItem) {
            if (!presenterState.isEditable) {
                presenterState.placeholder = spendingDisplayCategory
                presenterState.items = listDataCreator.buildFiltered(presenterState.spending, spendingDisplayCategory.name)
            } else {
                presenterState.items = listDataCreator.buildAll(presenterState.spending)
            }
            presenterState.isEditable = !presenterState.isEditable

            render()
        }

        // Unlike showItem this never toggles back: it always ends editable and filtered to the
        // given category.
        override fun removeItem(spendingDisplayCategory: LineItem) {
            if (!presenterState.isEditable) {
                presenterState.isEditable = true
            }

            presenterState.items = listDataCreator.buildFiltered(presenterState.spending, spendingDisplayCategory.name)
            presenterState.placeholder = spendingDisplayCategory

            render()
        }

        // Returns to the unfiltered list but leaves isLoading alone, so a requested currency and
        // label stay in use.
        override fun showError() {
            presenterState.isEditable = false
            presenterState.items = listDataCreator.buildAll(presenterState.spending)

            render()
        }

        override fun showContent() {
            // Cancelling the Job cancels coroutines started under it. Clearing the field lets the
            // next coroutineContext read create a fresh Job, so the scope can be used again.
            if (job != null) {
                job!!.cancel()
                job = null
            }
        }

        // The chart still gets every category, while the chosen one is marked through showCount
        // and setItemAlpha with 120. Filters are hidden and disabled while one category is shown.
        private fun showCategoryDetails(spending: Breakdown, items: List<LineItem>, category: LineItem, currency: String, label: String) {
            // Title
            view.showSubtitle(CurrencyUtils.formatRounded(category.amount, currency))
            view.showCategoryMessage(category.name, label, currency)

            // Items
            view.showItems(listDataCreator.buildAll(spending))
            view.showCount(category.id)
            view.setItemAlpha(category.id, 120)

            view.hideFilters()
            view.showGroupedItems(items, currency)
            view.setFilterEnabled(false)
        }

        // Same as showCategoryDetails, except the currency comes from framework.title and the
        // message text from framework.subtitle.
        private fun showCategorySpending(spending: Breakdown, items: List<LineItem>, category: LineItem) {
            val currency = framework.title

            // Title
            view.showSubtitle(CurrencyUtils.formatRounded(category.amount, currency))
            view.showCategoryMessage(category.name, framework.subtitle, currency)

            // Items
            view.showItems(listDataCreator.buildAll(spending))
            view.showCount(category.id)
            view.setItemAlpha(category.id, 120)

            view.hideFilters()
            view.showGroupedItems(items, currency)
            view.setFilterEnabled(false)
        }

        // The formatted total is used as both subtitle and title. onNothingSelected clears any
        // chart selection, and filters are shown, reset and enabled again.
        private fun showAllSpending(spending: Breakdown, items: List<LineItem>) {
            val currency = framework.title
            // Title
            val total = CurrencyUtils.formatRounded(spending.total, currency)

            // Items
            val itemList = listDataCreator.buildAll(spending)

            view.showSubtitle(total)
            view.showMessage(framework.subtitle, currency)
            view.showItems(itemList)
            view.onNothingSelected()

            view.showFilters()
            view.resetFilters()
            view.showGroupedItems(items, currency)
            view.setFilterEnabled(true)

            view.showTitle(total)
        }

        // Same as showAllSpending, except the currency and message label come from the last filter
        // request.
        private fun showFilteredSpending(spending: Breakdown, items: List<LineItem>, currency: String, label: String) {
            // Title
            val total = CurrencyUtils.formatRounded(spending.total, currency)

            // Items
            val itemList = listDataCreator.buildAll(spending)

            view.showSubtitle(total)
            view.showMessage(label, currency)
            view.showItems(itemList)
            view.onNothingSelected()

            view.showFilters()
            view.resetFilters()
            view.showGroupedItems(items, currency)
            view.setFilterEnabled(true)

            view.showTitle(total)
        }

        override fun requestFilterWithParams(startDate: Date, endDate: Date, currencyCode: String) {
            // Stored as epoch milliseconds, which showLoading later passes to the export options.
            presenterState.startDate = startDate.time
            presenterState.endDate = endDate.time
            presenterState.currency = currencyCode

            val beginning = displaySubTextDateFormatter.format(startDate)
            val end = displaySubTextDateFormatter.format(endDate)

            // If both dates format to the same text, e.g. a range within one day at the
            // formatter's precision, the label is that single date. Otherwise it is "start - end".
            if (beginning == end) {
                presenterState.label = end
            } else {
                presenterState.label = "$beginning - $end"
            }

            val callback = ResultCallbacks<ExpenseReport>()
            // Runs in the scope the callback supplies, and the conversion and list building happen
            // on Dispatchers.Default.
            callback.onScopedSuccess { scope, spendingBaseModel ->
                scope.launch(Dispatchers.Default) {
                    presenterState.spending = spendingCalculator.convert(spendingBaseModel)
                    // All state fields are set before switching to Main, so render reads a fully
                    // updated state: the filtered-request mode with nothing selected.
                    presenterState.isLoading = true
                    presenterState.isEditable = false
                    presenterState.items = listDataCreator.buildAll(presenterState.spending)

                    withContext(Dispatchers.Main) {
                        render()
                    }
                }
            }

            // Failures are ignored
            callback.setError {
            }

            callback.setHttpError {
            }

            callback.setHttpException {
            }

            // The presenter passes itself as the coroutine scope, so the request is tied to the
            // current Job.
            spendingRepository.getSpending(startDate, endDate, currencyCode, this, callback)
        }

        override fun showLoading() {
            // The cast requires the list passed to the constructor to be an ArrayList at runtime.
            // The current currency and stored range prefill the export options.
            view.showExportOptions(availableCurrencies as ArrayList<String>, presenterState.currency, presenterState.startDate, presenterState.endDate)
        }

        override val coroutineContext: CoroutineContext
            get() {
                if (job == null) {
                    job = Job()
                }
                return Dispatchers.Main + job!!
            }

    }
