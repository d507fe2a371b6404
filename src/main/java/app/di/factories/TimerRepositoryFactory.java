/*
 * Supplies an ExpenseRepository by passing an ApiRequestManager, a MeManager, an AppDatabase, a
 * Context and a CategoryRepository to CategoryRepositoryFactory.provideItemRepository. The
 * CategoryRepository comes from its own provider, so building this repository first requires
 * resolving a CategoryRepository, such as one from SyncRepositoryFactory or TaxRepositoryFactory.
 * Each get call resolves all five providers and delegates once. VaultRepositoryFactory takes the
 * same five inputs but delegates to CoreRepositoryFactory instead.
 */
package app.di.factories;

import android.content.Context;

import app.abilities.MeManager;
import app.invoice.repository.CategoryRepository;
import app.invoice.repository.ExpenseRepository;
import api.request.ApiRequestManager;

import com.evvivel.core_db.db.AppDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class TimerRepositoryFactory implements Factory<ExpenseRepository> {
    /**
     * The five providers are held unresolved until get runs.
     */
    private final Provider<ApiRequestManager> apiClientProvider;
    private final Provider<MeManager> sessionStoreProvider;
    private final Provider<AppDatabase> databaseProvider;
    private final Provider<Context> contextProvider;
    /**
     * Supplies the CategoryRepository that is passed last to the delegate; resolving it can in
     * turn build that repository's own dependencies.
     */
    private final Provider<CategoryRepository> syncRepositoryProvider;

    public TimerRepositoryFactory(
            Provider<ApiRequestManager> apiClientProvider,
            Provider<MeManager> sessionStoreProvider,
            Provider<AppDatabase> databaseProvider,
            Provider<Context> contextProvider,
            Provider<CategoryRepository> syncRepositoryProvider) {
        this.apiClientProvider = apiClientProvider;
        this.sessionStoreProvider = sessionStoreProvider;
        this.databaseProvider = databaseProvider;
        this.contextProvider = contextProvider;
        this.syncRepositoryProvider = syncRepositoryProvider;
    }

    public static TimerRepositoryFactory create(
            Provider<ApiRequestManager> apiClientProvider,
            Provider<MeManager> sessionStoreProvider,
            Provider<AppDatabase> databaseProvider,
            Provider<Context> contextProvider,
            Provider<CategoryRepository> syncRepositoryProvider
    ) {
        // Mirrors the constructor and calls none of the providers.
        return new TimerRepositoryFactory(
                apiClientProvider,
                sessionStoreProvider,
                databaseProvider,
                contextProvider,
                syncRepositoryProvider
        );
    }

    public static ExpenseRepository provideTimerRepository(
            ApiRequestManager apiClient,
            MeManager sessionStore,
            AppDatabase database,
            Context context,
            CategoryRepository syncRepository
    ) {
        // checkNotNullFromProvides throws a NullPointerException when the delegate returns null,
        // so the result is always a non-null ExpenseRepository.
        return Preconditions.checkNotNullFromProvides(
                CategoryRepositoryFactory.provideItemRepository(apiClient, sessionStore, database, context, syncRepository)
        );
    }

    @Override
    public ExpenseRepository get() {
        // All five providers are resolved again on every call, in argument order, so the
        // CategoryRepository is fetched after the Context; no result is cached in this class.
        return provideTimerRepository(
                apiClientProvider.get(),
                sessionStoreProvider.get(),
                databaseProvider.get(),
                contextProvider.get(),
                syncRepositoryProvider.get()
        );
    }
}
