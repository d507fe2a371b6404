/*
 * Serves feature injectors from one root component that initComponent creates. Each getter reads
 * its cached field, and when it is null it asks getComponent() for the root, calls one factory
 * method on it with fixed module objects, stores the result and returns it. A clear method sets a
 * single field back to null, so the next read builds a fresh injector from whatever root is
 * current. The root itself is never cleared here. Every access path, aliases included, goes
 * through getComponent(), so nothing works until initComponent has run.
 */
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
import app.di.factories.AvatarModule
import app.di.factories.CategoryRepositoryFactory
import app.di.factories.CoreRepositoryFactory
import app.di.factories.EstimateRepositoryFactory
import app.di.factories.FeatureFlagRepositoryFactory
import app.di.factories.InvoiceRepositoryFactory
import app.di.factories.PreferencesRepositoryFactory
import app.di.factories.PreferencesStoreFactory
import app.di.factories.RepositoryModuleA
import app.di.factories.RepositoryModuleB
import app.di.factories.RepositoryModuleC
import app.di.factories.RepositoryModuleD
import app.di.factories.RepositoryModuleE
import app.di.factories.SessionRepositoryFactory
import app.di.factories.TimeTrackingRepositoryFactory
import app.di.module.RepositoryModule
import java.util.Objects

/**
 * Being an object, it shares these cached injectors with all callers in the process.
 */
object DependencyProvider {
    /**
     * Cached injectors, where null means not built yet or cleared, and the matching getter
     * rebuilds on its next read. The field names do not follow the injector types; for example,
     * sessionProvider holds a MainInjector.
     */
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
    /**
     * Set only by initComponent and typed as UiInjector. getComponent casts it to AppComponent, so
     * a root of another UiInjector type would throw ClassCastException on first use.
     */
    private var rootComponent: UiInjector? = null


    /**
     * Calling this again swaps the root but leaves injectors that are already cached in place, so
     * they keep coming from the old root until their clear methods run.
     */
    fun initComponent() {
        rootComponent = AppComponent.Factory.create()
    }

    /**
     * Drops only the cached MainInjector, leaving the other injectors and the root as they are;
     * the next read of session rebuilds it.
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
     * The JVM name sessionInjector keeps Java's view of this getter apart from fun getSession()
     * below, which would otherwise have the same signature and clash. The same holds for every
     * renamed getter here.
     */
    @get:JvmName("sessionInjector")
    val session: MainInjector
        get() {
            if (sessionProvider == null)
                // If initComponent has not run, getComponent() throws NullPointerException here
                // before anything is stored, so the field stays null and a later read tries again.
                sessionProvider = getComponent().mainComponent(SessionRepositoryFactory)

            return sessionProvider!!
        }

    @get:JvmName("modelsInjector")
    val models: LoginInjector
        get() {
            if (modelProvider == null)
                modelProvider = getComponent().loginComponent(PreferencesRepositoryFactory)

            return modelProvider!!
        }

    @get:JvmName("storageInjector")
    val storage: ProfileInjector
        get() {
            if (storageProvider == null)
                storageProvider = getComponent().profileComponent(PreferencesStoreFactory)

            return storageProvider!!
        }

    @get:JvmName("networkInjector")
    val network: LaunchInjector

        get() {
            if (networkProvider == null)
                // The LaunchInjector comes from reportComponent, and settings below takes its
                // ReportChartInjector from launchComponent, so trace these by type rather than by
                // name.
                networkProvider = getComponent().reportComponent(RepositoryModule)

            return networkProvider!!
        }

    @get:JvmName("settingsInjector")
    val settings: ReportChartInjector
        get() {
            if (settingsProvider == null)
                settingsProvider = getComponent().launchComponent(RepositoryModuleB)

            return settingsProvider!!
        }

    @get:JvmName("clientInjector")
    val client: TimeEntryInjector
        get() {
            if (clientProvider == null)
                // AvatarModule is passed by name to this and six other factory methods (config,
                // jobs, data, events, analytics, user), so all of them receive the same object.
                clientProvider = getComponent().timeEntryComponent(RepositoryModuleD, AvatarModule)

            return clientProvider!!
        }

    @get:JvmName("cacheInjector")
    val cache: ReportListInjector
        get() {
            if (cacheProvider == null)
                cacheProvider = getComponent().reportListComponent(FeatureFlagRepositoryFactory)

            return cacheProvider!!
        }

    @get:JvmName("configInjector")
    val config: ClientInjector
        get() {
            if (configProvider == null)
                // No clear method exists for this field, so once built, the ClientInjector stays
                // cached until the process ends.
                configProvider = getComponent().clientComponent(AvatarModule)

            return configProvider!!
        }

    @get:JvmName("syncInjector")
    val sync: ReportInjector
        get() {
            if (syncProvider == null)
                syncProvider = getComponent().settingsComponent(RepositoryModuleE)

            return syncProvider!!
        }

    @get:JvmName("jobsInjector")
    val jobs: PaymentInjector
        get() {
            if (jobsProvider == null)
                jobsProvider = getComponent().invoiceComponent(InvoiceRepositoryFactory, AvatarModule)

            return jobsProvider!!
        }

    @get:JvmName("dataInjector")
    val data: ExpenseInjector
        get() {
            if (dataProvider == null)
                // The only factory call here that takes three modules; it runs again on the first
                // read after each clearData.
                dataProvider = getComponent().expenseComponent(CoreRepositoryFactory, AvatarModule, RepositoryModuleC)

            return dataProvider!!
        }

    @get:JvmName("eventsInjector")
    val events: EstimateInjector
        get() {
            if (eventsProvider == null)
                eventsProvider = getComponent().estimateComponent(EstimateRepositoryFactory, AvatarModule)

            return eventsProvider!!
        }

    @get:JvmName("analyticsInjector")
    val analytics: ActivityLogInjector
        get() {
            if (analyticsProvider == null)
                analyticsProvider = getComponent().activityLogComponent(RepositoryModuleA, AvatarModule)

            return analyticsProvider!!
        }

    @get:JvmName("accountInjector")
    val account: InvoiceInjector
        get() {
            if (accountProvider == null)
                // account takes its InvoiceInjector from invoiceDetailComponent, while jobs gets a
                // PaymentInjector from invoiceComponent.
                accountProvider = getComponent().invoiceDetailComponent(TimeTrackingRepositoryFactory)

            return accountProvider!!
        }

    @get:JvmName("userInjector")
    val user: ItemInjector
        get() {
            if (userProvider == null)
                userProvider = getComponent().itemComponent(CategoryRepositoryFactory, AvatarModule)

            return userProvider!!
        }

    // Fails if initComponent() has not been called yet
    fun getComponent(): AppComponent = Objects.requireNonNull<UiInjector>(rootComponent) as AppComponent

    // The other spellings callers use for the root component and the feature injectors.
    @get:JvmName("componentValue")
    val component: AppComponent
        get() = getComponent()
    /**
     * component() and the componentValue property getter can both exist on the JVM only because of
     * the JvmName rename above.
     */
    fun component(): AppComponent = getComponent()
    fun appComponent(): AppComponent = getComponent()
    fun getAppComponent(): AppComponent = getComponent()
    fun dependencies(): AppComponent = getComponent()
    fun instance(): AppComponent = getComponent()
    /**
     * Returns the same cached LoginInjector as getModels(), so clearModels affects callers of
     * both.
     */
    fun loginComponent(): LoginInjector = models
    fun getSession(): MainInjector = session
    fun getModels(): LoginInjector = models
    fun getStorage(): ProfileInjector = storage
    fun getNetwork(): LaunchInjector = network
    fun getSettings(): ReportChartInjector = settings
    fun getClient(): TimeEntryInjector = client
    fun getCache(): ReportListInjector = cache
    fun getConfig(): ClientInjector = config
    fun getSync(): ReportInjector = sync
    fun getJobs(): PaymentInjector = jobs
    fun getData(): ExpenseInjector = data
    fun getEvents(): EstimateInjector = events
    fun getAnalytics(): ActivityLogInjector = analytics
    fun getAccount(): InvoiceInjector = account
    fun getUser(): ItemInjector = user
}
