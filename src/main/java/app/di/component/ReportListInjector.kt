package app.di.component

import com.evvivel.andromeda.ui.dashboard.details.totalprofit.TotalProfitDetailsPresenter

/**
 * Injects the total profit details presenter; built by AppComponent.reportListComponent.
 */
interface ReportListInjector {
    fun injectReportList(reportListScreen: TotalProfitDetailsPresenter)
}
