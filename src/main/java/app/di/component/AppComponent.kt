/*
 * Defines the root injector. It inherits every UI inject overload from UiInjector and declares
 * factory methods that take repository factories or modules and return a feature injector. It also
 * adds inject overloads for targets whose injection is handed on to a feature injector reached
 * through DependencyProvider. A caller builds the root through Factory.create, then either injects
 * a UI target directly or asks a factory method for the feature injector it needs. The forwarding
 * overloads read DependencyProvider each time they run, so they use its properties as they are at
 * call time rather than at build time.
 */
package app.di.component

import app.di.activity.UiInjector
import app.di.DependencyProvider
import com.evvivel.andromeda.ui.MainActivity
import com.evvivel.andromeda.ui.dashboard.DashboardPresenter
import com.evvivel.andromeda.ui.invoice.setting.latefee.LateFeePresenter
import com.evvivel.andromeda.ui.invoice.detail.InvoiceDetailsPresenter
import com.evvivel.andromeda.ui.invoice.edit.InvoiceCreatePresenter
import com.evvivel.andromeda.ui.invoice.edit.InvoiceEditPresenter2
import com.evvivel.andromeda.ui.payment.edit.PaymentCreatePresenter2
import com.evvivel.andromeda.ui.expense.list.ExpenseListPresenter
import com.evvivel.andromeda.ui.timeentry.projects.ProjectListPresenter2
import com.evvivel.andromeda.ui.launch.LaunchPresenter
import app.di.module.RepositoryModule
import app.di3.GlobalComponentHolder
import app.di.factories.AvatarModule
import app.di.factories.CategoryRepositoryFactory
import app.di.factories.CoreRepositoryFactory
import app.di.factories.EstimateRepositoryFactory
import app.di.factories.FeatureFlagRepositoryFactory
import app.di.factories.InvoiceRepositoryFactory
import app.di.factories.PreferencesRepositoryFactory
import app.di.factories.PreferencesStoreFactory
import app.di.factories.SessionRepositoryFactory
import app.di.factories.TimeTrackingRepositoryFactory
import app.di.factories.RepositoryModuleA
import app.di.factories.RepositoryModuleB
import app.di.factories.RepositoryModuleC
import app.di.factories.RepositoryModuleD
import app.di.factories.RepositoryModuleE

interface AppComponent : UiInjector {

    /**
     * Return types do not follow the method names. mainComponent gives MainInjector, but
     * invoiceComponent gives PaymentInjector, reportComponent gives LaunchInjector,
     * launchComponent gives ReportChartInjector, settingsComponent gives ReportInjector and
     * invoiceDetailComponent gives InvoiceInjector; choose by return type.
     */
    fun mainComponent(sessionRepositoryFactory: SessionRepositoryFactory): MainInjector

    fun loginComponent(repositoryModule: PreferencesRepositoryFactory): LoginInjector

    fun invoiceComponent(repositoryFactory: InvoiceRepositoryFactory, avatarModule: AvatarModule): PaymentInjector

    fun profileComponent(factory: PreferencesStoreFactory): ProfileInjector

    fun reportComponent(repositoryModule: RepositoryModule): LaunchInjector

    fun reportListComponent(featureFlagRepositoryFactory: FeatureFlagRepositoryFactory): ReportListInjector

    fun timeEntryComponent(timeRep: RepositoryModuleD, avatarModule: AvatarModule): TimeEntryInjector

    fun clientComponent(avatarModule: AvatarModule): ClientInjector

    /**
     * This is the only factory method with three arguments. AvatarModule is taken by seven of the
     * factory methods.
     */
    fun expenseComponent(coreRepositoryFactory: CoreRepositoryFactory, avatarModule: AvatarModule, repoC: RepositoryModuleC): ExpenseInjector

    fun launchComponent(repositoryModule: RepositoryModuleB): ReportChartInjector

    fun estimateComponent(estimateRepositoryFactory: EstimateRepositoryFactory, avatarModule: AvatarModule): EstimateInjector

    fun itemComponent(repositoryFactory: CategoryRepositoryFactory, avatarModule: AvatarModule): ItemInjector

    fun activityLogComponent(repoA: RepositoryModuleA, avatarModule: AvatarModule): ActivityLogInjector

    fun settingsComponent(settings: RepositoryModuleE): ReportInjector

    fun invoiceDetailComponent(repositoryModule: TimeTrackingRepositoryFactory): InvoiceInjector

    // Targets that call the root component although a feature injector fills them: the call is
    // handed to that injector.
    fun inject(mainActivity: MainActivity) = DependencyProvider.session.injectMainActivity(mainActivity)
    fun inject(presenter: DashboardPresenter) = DependencyProvider.sync.injectReport(presenter)
    fun inject(presenter: LateFeePresenter) = DependencyProvider.account.injectLateFee(presenter)
    /**
     * All four invoice presenters here go through DependencyProvider.account, using methods named
     * as in InvoiceInjector.
     */
    fun inject(presenter: InvoiceDetailsPresenter) = DependencyProvider.account.injectInvoiceDetail(presenter)
    fun inject(presenter: InvoiceCreatePresenter) = DependencyProvider.account.injectInvoiceEdit(presenter)
    fun inject(presenter: InvoiceEditPresenter2) = DependencyProvider.account.injectInvoiceEditSection(presenter)
    fun inject(presenter: PaymentCreatePresenter2) = DependencyProvider.jobs.injectPaymentEdit(presenter)
    fun inject(presenter: ExpenseListPresenter) = DependencyProvider.data.injectExpenseDialog(presenter)
    fun inject(presenter: ProjectListPresenter2) = DependencyProvider.client.injectTimeEntryProjects(presenter)
    fun inject(presenter: LaunchPresenter) = DependencyProvider.network.injectLaunchScreen(presenter)

    object Factory {
        fun create(): AppComponent {
            // Reads the global component when create() runs and passes it to the builder. Nothing
            // is cached here, so every call runs the builder chain again.
            val appComponent = AppComponentImpl.builder().globalComponent(GlobalComponentHolder.getGlobalComponent()).build()
            return appComponent
        }
    }
}
