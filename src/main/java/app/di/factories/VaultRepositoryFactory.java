/*
 * Supplies an ExpenseRepository by passing an ApiRequestManager, a MeManager, an AppDatabase, a
 * Context and a CategoryRepository to CoreRepositoryFactory.provideItemRepository. Because the
 * CategoryRepository has its own provider, a CategoryRepository must be resolved before this
 * repository can be built. Each get call resolves all five providers and delegates once.
 * TimerRepositoryFactory accepts the identical inputs but delegates to CategoryRepositoryFactory,
 * so the choice of factory decides which implementation is produced.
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

public final class VaultRepositoryFactory implements Factory<ExpenseRepository> {

    /**
     * The five providers are stored unresolved, so nothing is built when the factory is
     * constructed.
     */
    private final Provider<ApiRequestManager> apiClientProvider;
    private final Provider<MeManager> sessionStoreProvider;
    private final Provider<AppDatabase> databaseProvider;
    private final Provider<Context> contextProvider;
    /**
     * Supplies the CategoryRepository passed last to the delegate; any Provider of that type, such
     * as one backed by SyncRepositoryFactory or TaxRepositoryFactory, fits here.
     */
    private final Provider<CategoryRepository> syncRepositoryProvider;

    public VaultRepositoryFactory(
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

    public static VaultRepositoryFactory create(
            Provider<ApiRequestManager> apiClientProvider,
            Provider<MeManager> sessionStoreProvider,
            Provider<AppDatabase> databaseProvider,
            Provider<Context> contextProvider,
            Provider<CategoryRepository> syncRepositoryProvider
    ) {
        // Copies the five references exactly as the constructor does and invokes none of them.
        return new VaultRepositoryFactory(apiClientProvider, sessionStoreProvider, databaseProvider, contextProvider, syncRepositoryProvider);
    }

    public static ExpenseRepository provideVaultRepository(
            ApiRequestManager apiClient,
            MeManager sessionStore,
            AppDatabase database,
            Context context,
            CategoryRepository syncRepository
    ) {
        // checkNotNullFromProvides throws a NullPointerException if the delegate returns null, so
        // callers always receive a non-null ExpenseRepository.
        return Preconditions.checkNotNullFromProvides(
                CoreRepositoryFactory.provideItemRepository(apiClient, sessionStore, database, context, syncRepository)
        );
    }

    @Override
    public ExpenseRepository get() {
        // All five providers are asked again on each call, in argument order, so a fresh
        // CategoryRepository lookup happens every time unless its provider is scoped.
        return provideVaultRepository(
                apiClientProvider.get(),
                sessionStoreProvider.get(),
                databaseProvider.get(),
                contextProvider.get(),
                syncRepositoryProvider.get()
        );
    }
}
