/*
 * Supplies a VerifyRepository by taking an ApiRequestManager, a SessionManager, a MeManager and a
 * Context and passing them to SessionRepositoryFactory.provideSessionRepository. A factory
 * instance stores one provider for each of these and resolves all four each time get is called.
 * The static provideBillingRepository lets a caller that already holds the four objects skip the
 * providers entirely.
 */
package app.di.factories;

import android.content.Context;

import app.abilities.MeManager;
import app.abilities.SessionManager;
import app.invoice.repository.VerifyRepository;
import api.request.ApiRequestManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BillingRepositoryFactory implements Factory<VerifyRepository> {
    /**
     * Providers are only stored here; none is resolved until get runs, so building this factory
     * never triggers construction of its dependencies.
     */
    private final Provider<ApiRequestManager> apiClientProvider;
    private final Provider<SessionManager> settingsStoreProvider;
    private final Provider<MeManager> sessionStoreProvider;
    private final Provider<Context> contextProvider;

    public BillingRepositoryFactory(
            Provider<ApiRequestManager> apiClientProvider,
            Provider<SessionManager> settingsStoreProvider,
            Provider<MeManager> sessionStoreProvider,
            Provider<Context> contextProvider) {
        this.apiClientProvider = apiClientProvider;
        this.settingsStoreProvider = settingsStoreProvider;
        this.sessionStoreProvider = sessionStoreProvider;
        this.contextProvider = contextProvider;
    }

    /**
     * Equivalent to the constructor: it keeps the four provider references without calling any of
     * them.
     */
    public static BillingRepositoryFactory create(
            Provider<ApiRequestManager> apiClientProvider,
            Provider<SessionManager> settingsStoreProvider,
            Provider<MeManager> sessionStoreProvider,
            Provider<Context> contextProvider
    ) {
        return new BillingRepositoryFactory(apiClientProvider, settingsStoreProvider, sessionStoreProvider, contextProvider);
    }

    public static VerifyRepository provideBillingRepository(
            ApiRequestManager apiClient,
            SessionManager settingsStore,
            MeManager sessionStore,
            Context context
    ) {
        // checkNotNullFromProvides throws a NullPointerException when the delegate returns null,
        // so a non-null VerifyRepository is the only possible result.
        return Preconditions.checkNotNullFromProvides(
                SessionRepositoryFactory.provideSessionRepository(apiClient, settingsStore, sessionStore, context)
        );
    }

    @Override
    public VerifyRepository get() {
        // Every call asks all four providers again, in argument order, and calls the delegate
        // again; this factory caches nothing, so any sharing comes from how each provider is
        // scoped.
        return provideBillingRepository(
                apiClientProvider.get(),
                settingsStoreProvider.get(),
                sessionStoreProvider.get(),
                contextProvider.get()
        );
    }
}
