/*
 * Supplies a TaxRepository by passing an ApiRequestManager, a MeManager, an AppDatabase and a
 * Context to EstimateRepositoryFactory.provideTimeEntryRepository. The factory stores one provider
 * per dependency and resolves all four on every get call. ExportRepositoryFactory yields the same
 * TaxRepository type through InvoiceRepositoryFactory, so the implementation a consumer receives
 * depends on which factory backs its provider.
 */
package app.di.factories;

import android.content.Context;

import app.abilities.MeManager;
import app.invoice.repository.TaxRepository;
import api.request.ApiRequestManager;

import com.evvivel.core_db.db.AppDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ReportRepositoryFactory2 implements Factory<TaxRepository> {
    /**
     * Providers are kept unresolved until get runs.
     */
    private final Provider<ApiRequestManager> apiClientProvider;
    private final Provider<MeManager> sessionStoreProvider;
    private final Provider<AppDatabase> databaseProvider;
    private final Provider<Context> contextProvider;

    public ReportRepositoryFactory2(
            Provider<ApiRequestManager> apiClientProvider,
            Provider<MeManager> sessionStoreProvider,
            Provider<AppDatabase> databaseProvider,
            Provider<Context> contextProvider) {
        this.apiClientProvider = apiClientProvider;
        this.sessionStoreProvider = sessionStoreProvider;
        this.databaseProvider = databaseProvider;
        this.contextProvider = contextProvider;
    }

    public static ReportRepositoryFactory2 create(
            Provider<ApiRequestManager> apiClientProvider,
            Provider<MeManager> sessionStoreProvider,
            Provider<AppDatabase> databaseProvider,
            Provider<Context> contextProvider
    ) {
        // Copies the four references exactly as the constructor does, without calling them.
        return new ReportRepositoryFactory2(apiClientProvider, sessionStoreProvider, databaseProvider, contextProvider);
    }

    public static TaxRepository provideReportRepository(
            ApiRequestManager apiClient,
            MeManager sessionStore,
            AppDatabase database,
            Context context
    ) {
        // A null from the delegate is turned into a NullPointerException, so callers never receive
        // a null TaxRepository.
        return Preconditions.checkNotNullFromProvides(
                EstimateRepositoryFactory.provideTimeEntryRepository(apiClient, sessionStore, database, context)
        );
    }

    @Override
    public TaxRepository get() {
        // Every invocation re-resolves the providers left to right and delegates anew; this class
        // holds no earlier result.
        return provideReportRepository(
                apiClientProvider.get(),
                sessionStoreProvider.get(),
                databaseProvider.get(),
                contextProvider.get()
        );
    }
}
