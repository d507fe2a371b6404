package app.di.component

import app.di.activity.UiInjector
import app.di.module.RepositoryModule
import app.di3.GlobalComponentHolder
import core.di.factories.ActivityLogModule
import app.di.factories.AvatarModule
import app.di.factories.CategoryRepositoryFactory
import app.di.factories.CoreRepositoryFactory
import core.di.factories.DashboardModule
import app.di.factories.EstimateRepositoryFactory
import core.di.factories.ExpenseModule
import app.di.factories.FeatureFlagRepositoryFactory
import app.di.factories.InvoiceRepositoryFactory
import core.di.factories.OutstandingDetailsModule
import app.di.factories.PreferencesRepositoryFactory
import app.di.factories.PreferencesStoreFactory
import app.di.factories.SessionRepositoryFactory
import core.di.factories.TimeEntryModule
import app.di.factories.TimeTrackingRepositoryFactory

/**
 * Root component: field injection for app-wide UI through UiInjector, plus factory methods that
 * each build a feature subcomponent.
 */
interface AppComponent : UiInjector {

    /**
     * Each factory method takes the modules the subcomponent needs; passing a different module
     * instance gives that subcomponent different bindings.
     */
    fun mainComponent(sessionRepositoryFactory: SessionRepositoryFactory): MainInjector

    fun loginComponent(repositoryModule: PreferencesRepositoryFactory): LoginInjector

    fun invoiceComponent(repositoryFactory: InvoiceRepositoryFactory, avatarModule: AvatarModule): PaymentInjector

    fun profileComponent(factory: PreferencesStoreFactory): ProfileInjector

    /**
     * RepositoryModule is a Kotlin object, so the passed value is always its single instance.
     */
    fun reportComponent(repositoryModule: RepositoryModule): LaunchInjector

    fun reportListComponent(featureFlagRepositoryFactory: FeatureFlagRepositoryFactory): ReportListInjector

    fun timeEntryComponent(timeRep: TimeEntryModule, avatarModule: AvatarModule): TimeEntryInjector

    fun clientComponent(avatarModule: AvatarModule): ClientInjector

    fun expenseComponent(coreRepositoryFactory: CoreRepositoryFactory, avatarModule: AvatarModule, repoC: ExpenseModule): ExpenseInjector

    /**
     * Returns ReportChartInjector, not LaunchInjector; method names and return types here do not
     * line up.
     */
    fun launchComponent(repositoryModule: OutstandingDetailsModule): ReportChartInjector

    fun estimateComponent(estimateRepositoryFactory: EstimateRepositoryFactory, avatarModule: AvatarModule): EstimateInjector

    fun itemComponent(repositoryFactory: CategoryRepositoryFactory, avatarModule: AvatarModule): ItemInjector

    fun activityLogComponent(repoA: ActivityLogModule, avatarModule: AvatarModule): ActivityLogInjector

    /**
     * Returns ReportInjector, which injects the dashboard presenter.
     */
    fun settingsComponent(settings: DashboardModule): ReportInjector

    /**
     * Returns InvoiceInjector, used for invoice edit, detail and payment setup screens.
     */
    fun invoiceDetailComponent(repositoryModule: TimeTrackingRepositoryFactory): InvoiceInjector

    object Factory2 {
        /**
         * Builds the root component from the global component; GlobalComponentHolder must be set
         * before this runs, and each call returns a new component.
         */
        fun create(): AppComponent {
            val appComponent = AppComponentImpl.builder().globalComponent(GlobalComponentHolder.getGlobalComponent()).build()
            return appComponent
        }
    }
}
