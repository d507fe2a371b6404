/*
 * Loads the outstanding and overdue summaries for the selected currency and pushes their totals to
 * the view. A chart tap flips the view between the two totals. Coroutines run on the Main
 * dispatcher under a Job. onStop cancels and drops that Job, and ensureJob recreates it before
 * each new load. skipNextStart lets a reload started by this presenter replace the reload the next
 * start() would otherwise do.
 */
package com.evvivel.andromeda.ui.dashboard.outstanding.details

import app.di.DependencyProvider
import app.invoice.repository.DashboardRepository
import app.invoice.repository.SummaryRepository
import com.evvivel.andromeda.R
import com.evvivel.andromeda.ui.dashboard.DashboardPresenter
import com.evvivel.andromeda.ui.launch.LaunchActivityView
import com.evvivel.core_db.model.AmountSummary
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import java.math.BigDecimal
import javax.inject.Inject
import kotlin.coroutines.CoroutineContext

class OutstandingDetailsPresenter(
    private val view: OutstandingDetailsPresenterView?,
    private val navigator: LaunchActivityView?,
    private var currencyCode: String,
    private val allPossibleCurrencies: List<String>
) : OutstandingDetailsView, CoroutineScope {

  /**
   * job!! fails if a coroutine launches after onStop and before ensureJob. For that reason every
   * path that reaches loadSummaries calls ensureJob first.
   */
  override val coroutineContext: CoroutineContext
    get() = Dispatchers.Main + job!!

  /**
   * Filled by injectReportChart in init, before any load can run.
   */
  @Inject internal lateinit var summariesRepository: SummaryRepository
  @Inject internal lateinit var dashboardRepository: DashboardRepository

  private var outstandingTotal: BigDecimal = BigDecimal.ZERO
  private var overdueTotal: BigDecimal = BigDecimal.ZERO
  private var showOverdue = false

  /**
   * Set by showTitle and showInvoicesList, cleared once start() skips a load and also by onStop.
   */
  private var skipNextStart = false
  private var job: Job? = null

  private fun ensureJob() {
    if (job == null) {
      job = Job()
    }
  }

  /**
   * Injection happens before setPresenter, so the view never gets a presenter whose repositories
   * are missing.
   */
  init {
    job = Job()
    DependencyProvider.settings.injectReportChart(this)
    view?.setPresenter(this)
  }

  /**
   * The flag picks overdue or outstanding for three things: the balance, the chart title and the
   * bottom title.
   */
  private fun showTotals(overdueToolbar: Boolean) {
    view?.showBalance(if (overdueToolbar) this.overdueTotal else this.outstandingTotal, currencyCode)
    view?.showMessageWithArg(if (overdueToolbar) R.string.dashboard_overdue_currency else R.string.dashboard_outstanding_currency, currencyCode)
    view?.showMessageRes(if (overdueToolbar) R.string.total_overdue else R.string.total_outstanding)
  }

  /**
   * Scrolls to the top, clears the dashboard cache and refreshes it, then reloads the summaries
   * for the current currency.
   */
  override fun showInvoicesList() {
    ensureJob()
    view?.showEmpty()
    skipNextStart = true
    dashboardRepository.clearCache()
    launch {
      dashboardRepository.refresh(this)
      joinAll()
      loadSummaries(currencyCode)
    }
  }

  /**
   * Flips the mode, for example from false to true. The chart's partial value is then selected,
   * the overdue totals are shown, and the child list is rebuilt for overdue invoices.
   */
  override fun showEmptyState() {
    showOverdue = !showOverdue
    view?.setLoading(showOverdue)
    showTotals(showOverdue)
    view?.showAmount(currencyCode, showOverdue)
  }

  override fun showMore() {
    view?.showClients(allPossibleCurrencies, currencyCode)
  }

  override fun showDetailsHeader() {
    navigator?.setToolbarColor(1)
  }

  override fun showTitle(code: String) {
    ensureJob()
    this.skipNextStart = true
    this.currencyCode = code
    loadSummaries(code)
    view?.showAmount(this.currencyCode, showOverdue)
  }

  fun refreshCurrencyFragment() {
    view?.showAmount(currencyCode, showOverdue)
  }

  /**
   * The filter item shows only with more than one currency: a list of 0 or 1 hides it, a list of 3
   * shows it.
   */
  override fun start() {
    if (this.skipNextStart) {
      this.skipNextStart = false
    } else {
      ensureJob()
      view?.setTitle(R.string.outstanding_revenue)
      if (allPossibleCurrencies.isNotEmpty() && allPossibleCurrencies.size != 1) {
        view?.setRefreshing(true)
      } else {
        view?.setRefreshing(false)
      }
      loadSummaries(currencyCode)
      refreshCurrencyFragment()
    }
  }

  override fun onStop() {
    job?.cancel()
    job = null
    skipNextStart = false
  }

  /**
   * Resets both totals, then adds each summary's relatedAmounts to the matching id, which must be
   * non-null. Other ids are ignored. Totals of 150 and 40 reach the chart as showRange(150.0,
   * 40.0).
   */
  private fun loadSummaries(currencyCode: String) {
    launch {
      val summaries: List<AmountSummary> = summariesRepository.fetchSummaries("outstanding", "overdue", currencyCode, this)
      outstandingTotal = BigDecimal.ZERO
      overdueTotal = BigDecimal.ZERO
      summaries.forEach {
        if (it.id == "outstanding") {
          outstandingTotal = outstandingTotal.add(DashboardPresenter.sumAmounts(it.relatedAmounts!!, currencyCode))
        } else if (it.id == "overdue") {
          overdueTotal = overdueTotal.add(DashboardPresenter.sumAmounts(it.relatedAmounts!!, currencyCode))
        }
      }

      view?.showRange(outstandingTotal.toDouble(), overdueTotal.toDouble())
      showTotals(showOverdue)
    }
  }
}
