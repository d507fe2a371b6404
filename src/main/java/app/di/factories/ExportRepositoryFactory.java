/*
 * Supplies a TaxRepository by passing an ApiRequestManager, a MeManager, an AppDatabase and a
 * Context to InvoiceRepositoryFactory.provideTimeEntryRepository. The factory holds one provider
 * per dependency and resolves all four each time get runs. ReportRepositoryFactory2 produces the
 * same type through EstimateRepositoryFactory instead, so the implementation a consumer receives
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

public final class ExportRepositoryFactory implements Factory<TaxRepository> {
    /**
     * Stored unresolved; creating the factory does not construct any dependency.
     */
    private final Provider<ApiRequestManager> apiClientProvider;
    private final Provider<MeManager> sessionStoreProvider;
    private final Provider<AppDatabase> databaseProvider;
    private final Provider<Context> contextProvider;

    public ExportRepositoryFactory(
            Provider<ApiRequestManager> apiClientProvider,
            Provider<MeManager> sessionStoreProvider,
            Provider<AppDatabase> databaseProvider,
            Provider<Context> contextProvider) {
        this.apiClientProvider = apiClientProvider;
        this.sessionStoreProvider = sessionStoreProvider;
        this.databaseProvider = databaseProvider;
        this.contextProvider = contextProvider;
    }

    public static ExportRepositoryFactory create(
            Provider<ApiRequestManager> apiClientProvider,
            Provider<MeManager> sessionStoreProvider,
            Provider<AppDatabase> databaseProvider,
            Provider<Context> contextProvider
    ) {
        // Mirrors the constructor and calls none of the providers.
        return new ExportRepositoryFactory(apiClientProvider, sessionStoreProvider, databaseProvider, contextProvider);
    }

    public static TaxRepository provideExportRepository(
            ApiRequestManager apiClient,
            MeManager sessionStore,
            AppDatabase database,
            Context context
    ) {
        // A null result from the delegate raises a NullPointerException here, so the returned
        // TaxRepository is never null.
        return Preconditions.checkNotNullFromProvides(
                InvoiceRepositoryFactory.provideTimeEntryRepository(apiClient, sessionStore, database, context)
        );
    }

    @Override
    public TaxRepository get() {
        // Every invocation re-resolves the four providers in argument order and delegates again,
        // because this class caches nothing.
        return provideExportRepository(
                apiClientProvider.get(),
                sessionStoreProvider.get(),
                databaseProvider.get(),
                contextProvider.get()
        );
    }
}
