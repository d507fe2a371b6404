/*
 * Supplies an EstimateRepository by passing an ApiRequestManager, a MeManager, an AppDatabase and
 * a Context to EstimateRepositoryFactory.provideEstimateRepository. One provider per dependency is
 * stored, and all four are resolved on each get call. DelegateRepositoryFactory takes a Provider
 * of this same EstimateRepository type and re-exposes the object as an IdListRequester.
 */
package app.di.factories;

import android.content.Context;

import app.abilities.MeManager;
import app.invoice.repository.EstimateRepository;
import api.request.ApiRequestManager;

import com.evvivel.core_db.db.AppDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class HandlerRepositoryFactory implements Factory<EstimateRepository> {

    /**
     * The providers stay unresolved until get, so the factory can be built before its dependencies
     * exist.
     */
    private final Provider<ApiRequestManager> apiClientProvider;
    private final Provider<MeManager> sessionStoreProvider;
    private final Provider<AppDatabase> databaseProvider;
    private final Provider<Context> contextProvider;

    public HandlerRepositoryFactory(
            Provider<ApiRequestManager> apiClientProvider,
            Provider<MeManager> sessionStoreProvider,
            Provider<AppDatabase> databaseProvider,
            Provider<Context> contextProvider) {
        this.apiClientProvider = apiClientProvider;
        this.sessionStoreProvider = sessionStoreProvider;
        this.databaseProvider = databaseProvider;
        this.contextProvider = contextProvider;
    }

    public static HandlerRepositoryFactory create(
            Provider<ApiRequestManager> apiClientProvider,
            Provider<MeManager> sessionStoreProvider,
            Provider<AppDatabase> databaseProvider,
            Provider<Context> contextProvider
    ) {
        // Equivalent to the constructor; it keeps the provider references only.
        return new HandlerRepositoryFactory(apiClientProvider, sessionStoreProvider, databaseProvider, contextProvider);
    }

    public static EstimateRepository provideHandlerRepository(
            ApiRequestManager apiClient,
            MeManager sessionStore,
            AppDatabase database,
            Context context
    ) {
        // checkNotNullFromProvides throws a NullPointerException if the delegate returns null,
        // guaranteeing a non-null EstimateRepository.
        return Preconditions.checkNotNullFromProvides(
                EstimateRepositoryFactory.provideEstimateRepository(apiClient, sessionStore, database, context)
        );
    }

    @Override
    public EstimateRepository get() {
        // Resolves all four providers again on each call and invokes the delegate again; any
        // single shared instance has to come from provider scoping, not from this class.
        return provideHandlerRepository(
                apiClientProvider.get(),
                sessionStoreProvider.get(),
                databaseProvider.get(),
                contextProvider.get()
        );
    }
}
