/*
 * Supplies a GatewayRepository by passing an ApiRequestManager, a MeManager and a Context to
 * InvoiceRepositoryFactory.provideTimerRepository. The instance form resolves its three stored
 * providers on every get call, while the static form takes the objects directly.
 */
package app.di.factories;

import android.content.Context;

import app.abilities.MeManager;
import app.invoice.repository.GatewayRepository;
import api.request.ApiRequestManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ContextRepositoryFactory implements Factory<GatewayRepository> {

    /**
     * Held unresolved until get, so creating the factory has no side effects on its dependencies.
     */
    private final Provider<ApiRequestManager> apiClientProvider;
    private final Provider<MeManager> sessionStoreProvider;
    private final Provider<Context> contextProvider;

    public ContextRepositoryFactory(
            Provider<ApiRequestManager> apiClientProvider,
            Provider<MeManager> sessionStoreProvider,
            Provider<Context> contextProvider) {
        this.apiClientProvider = apiClientProvider;
        this.sessionStoreProvider = sessionStoreProvider;
        this.contextProvider = contextProvider;
    }

    public static ContextRepositoryFactory create(
            Provider<ApiRequestManager> apiClientProvider,
            Provider<MeManager> sessionStoreProvider,
            Provider<Context> contextProvider
    ) {
        // Copies the three provider references without calling them.
        return new ContextRepositoryFactory(apiClientProvider, sessionStoreProvider, contextProvider);
    }

    public static GatewayRepository provideContextRepository(
            ApiRequestManager apiClient,
            MeManager sessionStore,
            Context context
    ) {
        // A null from the delegate becomes a NullPointerException here instead of reaching the
        // caller.
        return Preconditions.checkNotNullFromProvides(
                InvoiceRepositoryFactory.provideTimerRepository(apiClient, sessionStore, context)
        );
    }

    @Override
    public GatewayRepository get() {
        // Resolves the providers afresh on each call; nothing is memoized in this class.
        return provideContextRepository(apiClientProvider.get(), sessionStoreProvider.get(), contextProvider.get());
    }
}
