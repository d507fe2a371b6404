/*
 * Declares the injection entry point for TotalProfitDetailsPresenter, obtained from
 * AppComponent.reportListComponent.
 */
package app.di.component

import com.evvivel.andromeda.ui.dashboard.details.totalprofit.TotalProfitDetailsPresenter

interface ReportListInjector {
    fun injectReportList(reportListScreen: TotalProfitDetailsPresenter)

    // inject(target) is the form the targets call.
    fun inject(reportListScreen: TotalProfitDetailsPresenter) = injectReportList(reportListScreen)
    /**
     * register and inject forward to the same method, so each call through either name injects the
     * presenter once.
     */
    fun register(reportListScreen: TotalProfitDetailsPresenter) = injectReportList(reportListScreen)
}
