/*
 * Supplies a DashboardRepository by handing an ApiRequestManager, a MeManager, an AppDatabase and
 * a Context to InvoiceRepositoryFactory.provideBillRepository. The factory stores one provider per
 * dependency and resolves all four on each get call. UploadServiceFactory and
 * SingletonServiceFactory also yield DashboardRepository, but through CoreRepositoryFactory and
 * EstimateRepositoryFactory respectively, so which object a consumer receives depends on which of
 * these factories backs its provider.
 */
package app.di.factories;

import android.content.Context;

import app.abilities.MeManager;
import app.invoice.repository.DashboardRepository;
import api.request.ApiRequestManager;

import com.evvivel.core_db.db.AppDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataServiceFactory implements Factory<DashboardRepository> {

    /**
     * The four providers are kept unresolved until get is called.
     */
    private final Provider<ApiRequestManager> apiClientProvider;
    private final Provider<MeManager> sessionStoreProvider;
    private final Provider<AppDatabase> databaseProvider;
    private final Provider<Context> contextProvider;

    public DataServiceFactory(
            Provider<ApiRequestManager> apiClientProvider,
            Provider<MeManager> sessionStoreProvider,
            Provider<AppDatabase> databaseProvider,
            Provider<Context> contextProvider) {
        this.apiClientProvider = apiClientProvider;
        this.sessionStoreProvider = sessionStoreProvider;
        this.databaseProvider = databaseProvider;
        this.contextProvider = contextProvider;
    }

    public static DataServiceFactory create(
            Provider<ApiRequestManager> apiClientProvider,
            Provider<MeManager> sessionStoreProvider,
            Provider<AppDatabase> databaseProvider,
            Provider<Context> contextProvider
    ) {
        // Same as the constructor; no provider is invoked here.
        return new DataServiceFactory(apiClientProvider, sessionStoreProvider, databaseProvider, contextProvider);
    }

    public static DashboardRepository provideDataService(
            ApiRequestManager apiClient,
            MeManager sessionStore,
            AppDatabase database,
            Context context
    ) {
        // checkNotNullFromProvides turns a null delegate result into a NullPointerException, so
        // callers never receive null.
        return Preconditions.checkNotNullFromProvides(
                InvoiceRepositoryFactory.provideBillRepository(apiClient, sessionStore, database, context)
        );
    }

    @Override
    public DashboardRepository get() {
        // Each call resolves all four providers again, left to right, and calls the delegate
        // again, because this class keeps no cached instance.
        return provideDataService(
                apiClientProvider.get(),
                sessionStoreProvider.get(),
                databaseProvider.get(),
                contextProvider.get()
        );
    }
}
