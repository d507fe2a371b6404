/*
 * Supplies a DashboardRepository by passing an ApiRequestManager, a MeManager, an AppDatabase and
 * a Context to CoreRepositoryFactory.provideBillRepository. The factory stores one provider per
 * dependency and resolves all four on each get call. DataServiceFactory builds the same type
 * through InvoiceRepositoryFactory, and SingletonServiceFactory builds it from no inputs, so the
 * object a consumer receives depends on which of the three factories backs its provider.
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

public final class UploadServiceFactory implements Factory<DashboardRepository> {

    /**
     * Kept unresolved until get is called, so constructing the factory fetches nothing.
     */
    private final Provider<ApiRequestManager> apiClientProvider;

    private final Provider<MeManager> sessionStoreProvider;

    private final Provider<AppDatabase> databaseProvider;

    private final Provider<Context> contextProvider;

    public UploadServiceFactory(Provider<ApiRequestManager> apiClientProvider,
                                Provider<MeManager> sessionStoreProvider,
                                Provider<AppDatabase> databaseProvider,
                                Provider<Context> contextProvider) {
        this.apiClientProvider = apiClientProvider;
        this.sessionStoreProvider = sessionStoreProvider;
        this.databaseProvider = databaseProvider;
        this.contextProvider = contextProvider;
    }

    public static UploadServiceFactory create(Provider<ApiRequestManager> apiClientProvider,
                                              Provider<MeManager> sessionStoreProvider,
                                              Provider<AppDatabase> databaseProvider,
                                              Provider<Context> contextProvider) {
        // Same as the constructor; no provider is invoked.
        return new UploadServiceFactory(
                apiClientProvider,
                sessionStoreProvider,
                databaseProvider,
                contextProvider);
    }

    public static DashboardRepository provideDataService(ApiRequestManager apiClient,
                                                        MeManager sessionStore,
                                                        AppDatabase database,
                                                        Context context) {
        // checkNotNullFromProvides turns a null delegate result into a NullPointerException, so
        // callers of this method never receive null.
        return Preconditions.checkNotNullFromProvides(CoreRepositoryFactory.provideBillRepository(
                apiClient,
                sessionStore,
                database,
                context));
    }

    @Override
    public DashboardRepository get() {
        // Re-resolves every provider, left to right, on each call and calls the delegate again;
        // whether the same repository comes back depends on the providers' scoping, since nothing
        // is stored here.
        return provideDataService(apiClientProvider.get(),
                sessionStoreProvider.get(),
                databaseProvider.get(),
                contextProvider.get());
    }
}
