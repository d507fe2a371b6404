/*
 * Supplies a ProfitlossRepository by passing an ApiRequestManager, a MeManager, a
 * PermissionChecker, an AppDatabase and a Context to
 * FeatureFlagRepositoryFactory.provideFeatureRepository. It is the only factory here that takes a
 * PermissionChecker, so it adds a fifth provider to the usual four. Each get call resolves all
 * five providers and delegates once, while the static provideQueryRepository lets a caller that
 * already holds the five objects skip the providers.
 */
package app.di.factories;

import android.content.Context;

import app.abilities.MeManager;
import app.abilities.PermissionChecker;
import app.invoice.repository.ProfitlossRepository;
import api.request.ApiRequestManager;

import com.evvivel.core_db.db.AppDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class QueryRepositoryFactory implements Factory<ProfitlossRepository> {

    /**
     * The five providers are stored unresolved, so building the factory constructs no dependency.
     */
    private final Provider<ApiRequestManager> apiClientProvider;
    private final Provider<MeManager> sessionStoreProvider;
    /**
     * Supplies the PermissionChecker, which is passed in the third position; the delegate's
     * parameter order must match it.
     */
    private final Provider<PermissionChecker> cacheStoreProvider;
    private final Provider<AppDatabase> databaseProvider;
    private final Provider<Context> contextProvider;

    public QueryRepositoryFactory(
            Provider<ApiRequestManager> apiClientProvider,
            Provider<MeManager> sessionStoreProvider,
            Provider<PermissionChecker> cacheStoreProvider,
            Provider<AppDatabase> databaseProvider,
            Provider<Context> contextProvider) {
        this.apiClientProvider = apiClientProvider;
        this.sessionStoreProvider = sessionStoreProvider;
        this.cacheStoreProvider = cacheStoreProvider;
        this.databaseProvider = databaseProvider;
        this.contextProvider = contextProvider;
    }

    public static QueryRepositoryFactory create(
            Provider<ApiRequestManager> apiClientProvider,
            Provider<MeManager> sessionStoreProvider,
            Provider<PermissionChecker> cacheStoreProvider,
            Provider<AppDatabase> databaseProvider,
            Provider<Context> contextProvider
    ) {
        // Equivalent to the constructor; no provider is called here.
        return new QueryRepositoryFactory(apiClientProvider, sessionStoreProvider, cacheStoreProvider, databaseProvider, contextProvider);
    }

    public static ProfitlossRepository provideQueryRepository(
            ApiRequestManager apiClient,
            MeManager sessionStore,
            PermissionChecker cacheStore,
            AppDatabase database,
            Context context
    ) {
        // checkNotNullFromProvides throws a NullPointerException when the delegate returns null,
        // so a ProfitlossRepository from this method is never null.
        return Preconditions.checkNotNullFromProvides(
                FeatureFlagRepositoryFactory.provideFeatureRepository(apiClient, sessionStore, cacheStore, database, context)
        );
    }

    @Override
    public ProfitlossRepository get() {
        // Each call resolves all five providers again, in argument order, and calls the delegate
        // again, because the factory keeps no cached instance.
        return provideQueryRepository(
                apiClientProvider.get(),
                sessionStoreProvider.get(),
                cacheStoreProvider.get(),
                databaseProvider.get(),
                contextProvider.get()
        );
    }
}
