package app.di.component

import com.evvivel.andromeda.ui.dashboard.DashboardPresenter

/**
 * Injects the dashboard presenter; obtained from AppComponent.settingsComponent with a
 * DashboardModule.
 */
interface ReportInjector {
    fun injectReport(presenter: DashboardPresenter)

    // inject(target) is the form the targets call.
    fun inject(presenter: DashboardPresenter) = injectReport(presenter)
}
