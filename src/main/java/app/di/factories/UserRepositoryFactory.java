/*
 * Supplies an ItemRepository by passing an ApiRequestManager, a MeManager, an AppDatabase and a
 * Context to CategoryRepositoryFactory.provideLedgerRepository. One provider per dependency is
 * stored, and all four are resolved each time get runs. LockRepositoryFactory produces the same
 * type through SessionRepositoryFactory.provideLedgerRepository, so the implementation depends on
 * which factory backs the consumer's provider.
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

public final class UserRepositoryFactory implements Factory<ItemRepository> {

    /**
     * The providers remain unresolved until get is invoked.
     */
    private final Provider<ApiRequestManager> apiClientProvider;
    private final Provider<MeManager> sessionStoreProvider;
    private final Provider<AppDatabase> databaseProvider;
    private final Provider<Context> contextProvider;

    public UserRepositoryFactory(
            Provider<ApiRequestManager> apiClientProvider,
            Provider<MeManager> sessionStoreProvider,
            Provider<AppDatabase> databaseProvider,
            Provider<Context> contextProvider) {
        this.apiClientProvider = apiClientProvider;
        this.sessionStoreProvider = sessionStoreProvider;
        this.databaseProvider = databaseProvider;
        this.contextProvider = contextProvider;
    }

    public static UserRepositoryFactory create(
            Provider<ApiRequestManager> apiClientProvider,
            Provider<MeManager> sessionStoreProvider,
            Provider<AppDatabase> databaseProvider,
            Provider<Context> contextProvider
    ) {
        // Equivalent to the constructor; it keeps the provider references without calling them.
        return new UserRepositoryFactory(apiClientProvider, sessionStoreProvider, databaseProvider, contextProvider);
    }

    public static ItemRepository provideUserLock(
            ApiRequestManager apiClient,
            MeManager sessionStore,
            AppDatabase database,
            Context context
    ) {
        // A null from the delegate raises a NullPointerException here, so the returned
        // ItemRepository is never null.
        return Preconditions.checkNotNullFromProvides(
                CategoryRepositoryFactory.provideLedgerRepository(apiClient, sessionStore, database, context)
        );
    }

    @Override
    public ItemRepository get() {
        // Every call re-resolves the four providers in argument order and calls the delegate
        // again, because this class caches nothing.
        return provideUserLock(
                apiClientProvider.get(),
                sessionStoreProvider.get(),
                databaseProvider.get(),
                contextProvider.get()
        );
    }
}
