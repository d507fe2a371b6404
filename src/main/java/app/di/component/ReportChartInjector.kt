package app.di.component

import com.evvivel.andromeda.ui.dashboard.outstanding.details.OutstandingDetailsPresenter

/**
 * Injects the outstanding details presenter; built by AppComponent.launchComponent.
 */
interface ReportChartInjector {
    fun injectReportChart(outstandingDetailsPresenter: OutstandingDetailsPresenter)
}
