/*
 * Supplies an ItemRepository by passing an ApiRequestManager, a MeManager, an AppDatabase and a
 * Context to SessionRepositoryFactory.provideLedgerRepository. The factory stores one provider per
 * dependency and resolves all four on each get call. UserRepositoryFactory yields the same
 * ItemRepository type through CategoryRepositoryFactory.provideLedgerRepository, so the
 * implementation a consumer receives depends on which factory backs its provider.
 */
package app.di.factories;

import android.content.Context;

import app.abilities.MeManager;
import app.invoice.repository.ItemRepository;
import api.request.ApiRequestManager;

import com.evvivel.core_db.db.AppDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LockRepositoryFactory implements Factory<ItemRepository> {
    /**
     * Stored unresolved; nothing is fetched until get runs.
     */
    private final Provider<ApiRequestManager> apiClientProvider;
    private final Provider<MeManager> sessionStoreProvider;
    private final Provider<AppDatabase> databaseProvider;
    private final Provider<Context> contextProvider;

    public LockRepositoryFactory(
            Provider<ApiRequestManager> apiClientProvider,
            Provider<MeManager> sessionStoreProvider,
            Provider<AppDatabase> databaseProvider,
            Provider<Context> contextProvider) {
        this.apiClientProvider = apiClientProvider;
        this.sessionStoreProvider = sessionStoreProvider;
        this.databaseProvider = databaseProvider;
        this.contextProvider = contextProvider;
    }

    public static LockRepositoryFactory create(
            Provider<ApiRequestManager> apiClientProvider,
            Provider<MeManager> sessionStoreProvider,
            Provider<AppDatabase> databaseProvider,
            Provider<Context> contextProvider
    ) {
        // Same effect as the constructor; no provider is called.
        return new LockRepositoryFactory(apiClientProvider, sessionStoreProvider, databaseProvider, contextProvider);
    }

    public static ItemRepository provideLockRepository(
            ApiRequestManager apiClient,
            MeManager sessionStore,
            AppDatabase database,
            Context context
    ) {
        // checkNotNullFromProvides throws a NullPointerException on a null delegate result, so the
        // returned ItemRepository is never null.
        return Preconditions.checkNotNullFromProvides(
                SessionRepositoryFactory.provideLedgerRepository(apiClient, sessionStore, database, context)
        );
    }

    @Override
    public ItemRepository get() {
        // Each call re-resolves the four providers left to right and delegates again, because this
        // factory memoizes nothing.
        return provideLockRepository(
                apiClientProvider.get(),
                sessionStoreProvider.get(),
                databaseProvider.get(),
                contextProvider.get()
        );
    }
}
