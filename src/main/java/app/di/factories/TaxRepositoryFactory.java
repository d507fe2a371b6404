/*
 * Supplies a CategoryRepository by passing an ApiRequestManager, a MeManager, an AppDatabase and a
 * Context to CoreRepositoryFactory.provideCategoryRepository. One provider per dependency is
 * stored, and all four are resolved on each get call. SyncRepositoryFactory yields the same type
 * through CategoryRepositoryFactory, so the implementation a consumer receives depends on which
 * factory backs its provider.
 */
package app.di.factories;

import android.content.Context;

import app.abilities.MeManager;
import app.invoice.repository.CategoryRepository;
import api.request.ApiRequestManager;

import com.evvivel.core_db.db.AppDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class TaxRepositoryFactory implements Factory<CategoryRepository> {

    /**
     * The providers stay unresolved until get is invoked.
     */
    private final Provider<ApiRequestManager> apiClientProvider;

    private final Provider<MeManager> sessionStoreProvider;

    private final Provider<AppDatabase> databaseProvider;

    private final Provider<Context> contextProvider;

    public TaxRepositoryFactory(
            Provider<ApiRequestManager> apiClientProvider,
            Provider<MeManager> sessionStoreProvider,
            Provider<AppDatabase> databaseProvider,
            Provider<Context> contextProvider) {
        this.apiClientProvider = apiClientProvider;
        this.sessionStoreProvider = sessionStoreProvider;
        this.databaseProvider = databaseProvider;
        this.contextProvider = contextProvider;
    }

    public static TaxRepositoryFactory create(
            Provider<ApiRequestManager> apiClientProvider,
            Provider<MeManager> sessionStoreProvider,
            Provider<AppDatabase> databaseProvider,
            Provider<Context> contextProvider
    ) {
        // Equivalent to the constructor; it only keeps the provider references.
        return new TaxRepositoryFactory(apiClientProvider, sessionStoreProvider, databaseProvider, contextProvider);
    }

    public static CategoryRepository provideTaxRepository(
            ApiRequestManager apiClient,
            MeManager sessionStore,
            AppDatabase database,
            Context context
    ) {
        // A null from the delegate becomes a NullPointerException here, so a null
        // CategoryRepository never reaches a caller.
        return Preconditions.checkNotNullFromProvides(
                CoreRepositoryFactory.provideCategoryRepository(apiClient, sessionStore, database, context)
        );
    }

    @Override
    public CategoryRepository get() {
        // Each call asks all four providers again and calls the delegate again, because this class
        // memoizes nothing.
        return provideTaxRepository(
                apiClientProvider.get(),
                sessionStoreProvider.get(),
                databaseProvider.get(),
                contextProvider.get()
        );
    }
}
