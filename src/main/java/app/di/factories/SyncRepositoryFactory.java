/*
 * Supplies a CategoryRepository by passing an ApiRequestManager, a MeManager, an AppDatabase and a
 * Context to CategoryRepositoryFactory.provideCategoryRepository. The factory keeps one provider
 * per dependency and resolves all four each time get is called. TaxRepositoryFactory produces the
 * same type through CoreRepositoryFactory, and a CategoryRepository provider is in turn an input
 * to TimerRepositoryFactory and VaultRepositoryFactory.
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

public final class SyncRepositoryFactory implements Factory<CategoryRepository> {

    /**
     * Stored unresolved; creating the factory touches no dependency.
     */
    private final Provider<ApiRequestManager> apiClientProvider;
    private final Provider<MeManager> sessionStoreProvider;
    private final Provider<AppDatabase> databaseProvider;
    private final Provider<Context> contextProvider;

    public SyncRepositoryFactory(
            Provider<ApiRequestManager> apiClientProvider,
            Provider<MeManager> sessionStoreProvider,
            Provider<AppDatabase> databaseProvider,
            Provider<Context> contextProvider) {
        this.apiClientProvider = apiClientProvider;
        this.sessionStoreProvider = sessionStoreProvider;
        this.databaseProvider = databaseProvider;
        this.contextProvider = contextProvider;
    }

    public static SyncRepositoryFactory create(
            Provider<ApiRequestManager> apiClientProvider,
            Provider<MeManager> sessionStoreProvider,
            Provider<AppDatabase> databaseProvider,
            Provider<Context> contextProvider
    ) {
        // Mirrors the constructor and calls none of the providers.
        return new SyncRepositoryFactory(apiClientProvider, sessionStoreProvider, databaseProvider, contextProvider);
    }

    public static CategoryRepository provideSyncRepository(
            ApiRequestManager apiClient,
            MeManager sessionStore,
            AppDatabase database,
            Context context
    ) {
        // checkNotNullFromProvides throws a NullPointerException on a null delegate result, so the
        // returned CategoryRepository is never null.
        return Preconditions.checkNotNullFromProvides(
                CategoryRepositoryFactory.provideCategoryRepository(apiClient, sessionStore, database, context)
        );
    }

    @Override
    public CategoryRepository get() {
        // Re-resolves all four providers in argument order on each call, then delegates again; no
        // instance is cached here.
        return provideSyncRepository(
                apiClientProvider.get(),
                sessionStoreProvider.get(),
                databaseProvider.get(),
                contextProvider.get()
        );
    }
}
