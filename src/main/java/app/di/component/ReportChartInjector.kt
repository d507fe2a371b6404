/*
 * Declares the single injection entry point for OutstandingDetailsPresenter, obtained from
 * AppComponent.launchComponent.
 */
package app.di.component

import com.evvivel.andromeda.ui.dashboard.outstanding.details.OutstandingDetailsPresenter

interface ReportChartInjector {
    fun injectReportChart(outstandingDetailsPresenter: OutstandingDetailsPresenter)

    // inject(target) is the form the targets call.
    fun inject(outstandingDetailsPresenter: OutstandingDetailsPresenter) = injectReportChart(outstandingDetailsPresenter)
}
