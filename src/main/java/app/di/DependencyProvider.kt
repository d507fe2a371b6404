package app.di

import app.di.activity.UiInjector
import app.di.component.ActivityLogInjector
import app.di.component.AppComponent
import app.di.component.ClientInjector
import app.di.component.EstimateInjector
import app.di.component.ExpenseInjector
import app.di.component.InvoiceInjector
import app.di.component.ItemInjector
import app.di.component.LaunchInjector
import app.di.component.LoginInjector
import app.di.component.MainInjector
import app.di.component.PaymentInjector
import app.di.component.ProfileInjector
import app.di.component.ReportChartInjector
import app.di.component.ReportInjector
import app.di.component.ReportListInjector
import app.di.component.TimeEntryInjector
import app.di.factories.ActivityLogRepositoryFactory
import app.di.factories.AvatarModule
import app.di.factories.CategoryRepositoryFactory
import app.di.factories.CoreRepositoryFactory
import app.di.factories.EstimateRepositoryFactory
import app.di.factories.FeatureFlagRepositoryFactory
import app.di.factories.InvoiceRepositoryFactory
import app.di.factories.LaunchRepositoryFactory
import app.di.factories.PaymentRepositoryFactory
import app.di.factories.PreferencesRepositoryFactory
import app.di.factories.PreferencesStoreFactory
import app.di.factories.ReportRepositoryFactory
import app.di.factories.SessionRepositoryFactory
import app.di.factories.TimeEntryRepositoryFactory
import app.di.factories.TimeTrackingRepositoryFactory
import app.di.module.RepositoryModule
import java.util.Objects

/**
 * Every accessor builds its subcomponent lazily from the shared AppComponent on first read and
 * caches it; the matching clear call drops the cache so the next read builds a fresh one.
 */
object DependencyProvider {
    private var sessionProvider: MainInjector? = null
    private var modelProvider: LoginInjector? = null
    private var storageProvider: ProfileInjector? = null
    private var networkProvider: LaunchInjector? = null
    private var settingsProvider: ReportChartInjector? = null
    private var clientProvider: TimeEntryInjector? = null
    private var cacheProvider: ReportListInjector? = null
    private var configProvider: ClientInjector? = null
    private var syncProvider: ReportInjector? = null
    private var jobsProvider: PaymentInjector? = null
    private var dataProvider: ExpenseInjector? = null
    private var eventsProvider: EstimateInjector? = null
    private var analyticsProvider: ActivityLogInjector? = null
    private var accountProvider: InvoiceInjector? = null
    private var userProvider: ItemInjector? = null
    private var component: UiInjector? = null


    /**
     * Must run before any accessor is read, since each builds from this component; calling it
     * again swaps in a new AppComponent but leaves already cached subcomponents pointing at the
     * old one.
     */
    fun initComponent() {
        component = AppComponent.Factory.create()
    }

    /**
     * Only nulls the cache; holders of the previous MainInjector keep using it until they read
     * session again.
     */
    fun clearSession() {
        sessionProvider = null
    }

    fun clearModels() {
        modelProvider = null
    }

    fun clearStorage() {
        storageProvider = null
    }

    fun clearNetwork() {
        networkProvider = null
    }

    fun clearSettings() {
        settingsProvider = null
    }

    fun clearClient() {
        clientProvider = null
    }

    fun clearCache() {
        cacheProvider = null
    }

    fun clearSync() {
        syncProvider = null
    }

    fun clearJobs() {
        jobsProvider = null
    }

    fun clearData() {
        dataProvider = null
    }

    fun clearEvents() {
        eventsProvider = null
    }

    fun clearAnalytics() {
        analyticsProvider = null
    }

    fun clearAccount() {
        accountProvider = null
    }

    fun clearUser() {
        userProvider = null
    }


    /**
     * The null check and assignment are not synchronized, so two threads reading at once on first
     * use can each build a MainInjector and one result is dropped.
     */
    val session: MainInjector
        get() {
            if (sessionProvider == null)
                sessionProvider = getComponent().mainComponent(SessionRepositoryFactory)

            return sessionProvider!!
        }

    val models: LoginInjector
        get() {
            if (modelProvider == null)
                modelProvider = getComponent().loginComponent(PreferencesRepositoryFactory)

            return modelProvider!!
        }

    val storage: ProfileInjector
        get() {
            if (storageProvider == null)
                storageProvider = getComponent().profileComponent(RepositoryModule)

            return storageProvider!!
        }

    /**
     * Built through reportComponent, not a launch method, and also takes AvatarModule; keep these
     * arguments in step with that factory if either side changes.
     */
    val network: LaunchInjector

        get() {
            if (networkProvider == null)
                networkProvider = getComponent().reportComponent(PreferencesStoreFactory, AvatarModule)

            return networkProvider!!
        }

    /**
     * Built through launchComponent with LaunchRepositoryFactory, so the names here do not line up
     * with the component method used.
     */
    val settings: ReportChartInjector
        get() {
            if (settingsProvider == null)
                settingsProvider = getComponent().launchComponent(LaunchRepositoryFactory)

            return settingsProvider!!
        }

    val client: TimeEntryInjector
        get() {
            if (clientProvider == null)
                clientProvider = getComponent().timeEntryComponent(TimeEntryRepositoryFactory)

            return clientProvider!!
        }

    val cache: ReportListInjector
        get() {
            if (cacheProvider == null)
                cacheProvider = getComponent().reportListComponent(FeatureFlagRepositoryFactory, AvatarModule)

            return cacheProvider!!
        }

    /**
     * configProvider has no clear method, so once built this ClientInjector lasts as long as the
     * process.
     */
    val config: ClientInjector
        get() {
            if (configProvider == null)
                configProvider = getComponent().clientComponent(AvatarModule)

            return configProvider!!
        }

    val sync: ReportInjector
        get() {
            if (syncProvider == null)
                syncProvider = getComponent().settingsComponent(ReportRepositoryFactory, AvatarModule)

            return syncProvider!!
        }

    /**
     * Takes three modules, unlike the others; the invoice and payment factories both feed this one
     * PaymentInjector.
     */
    val jobs: PaymentInjector
        get() {
            if (jobsProvider == null)
                jobsProvider = getComponent().invoiceComponent(InvoiceRepositoryFactory, AvatarModule, PaymentRepositoryFactory)

            return jobsProvider!!
        }

    val data: ExpenseInjector
        get() {
            if (dataProvider == null)
                dataProvider = getComponent().expenseComponent(CoreRepositoryFactory, AvatarModule)

            return dataProvider!!
        }

    val events: EstimateInjector
        get() {
            if (eventsProvider == null)
                eventsProvider = getComponent().estimateComponent(EstimateRepositoryFactory)

            return eventsProvider!!
        }

    val analytics: ActivityLogInjector
        get() {
            if (analyticsProvider == null)
                analyticsProvider = getComponent().activityLogComponent(ActivityLogRepositoryFactory)

            return analyticsProvider!!
        }

    /**
     * Built through invoiceDetailComponent with TimeTrackingRepositoryFactory.
     */
    val account: InvoiceInjector
        get() {
            if (accountProvider == null)
                accountProvider = getComponent().invoiceDetailComponent(TimeTrackingRepositoryFactory)

            return accountProvider!!
        }

    val user: ItemInjector
        get() {
            if (userProvider == null)
                userProvider = getComponent().itemComponent(CategoryRepositoryFactory, AvatarModule)

            return userProvider!!
        }

    // Fails if initComponent() has not been called yet
    fun getComponent(): AppComponent = Objects.requireNonNull<UiInjector>(component) as AppComponent
}
