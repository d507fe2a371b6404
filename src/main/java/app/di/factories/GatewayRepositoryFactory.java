/*
 * Provides GatewayRepository through TimeTrackingRepositoryFactory.provideTimerRepository. It uses
 * only the API request manager, MeManager and Context, with no database provider, unlike the
 * sibling factories. get() resolves the three providers in order and passes them to
 * provideGatewayRepository, which rejects a null result.
 */
package app.di.factories;

import android.content.Context;

import api.request.ApiRequestManager;
import app.abilities.MeManager;
import app.invoice.repository.GatewayRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class GatewayRepositoryFactory implements Factory<GatewayRepository> {
    private final Provider<ApiRequestManager> apiRequestManagerProvider;

    private final Provider<MeManager> meManagerProvider;

    private final Provider<Context> contextProvider;

    public GatewayRepositoryFactory(Provider<ApiRequestManager> apiRequestManagerProvider,
                                    Provider<MeManager> meManagerProvider,
                                    Provider<Context> contextProvider) {
        this.apiRequestManagerProvider = apiRequestManagerProvider;
        this.meManagerProvider = meManagerProvider;
        this.contextProvider = contextProvider;
    }

    /**
     * Static creator. It only stores the three providers, so nothing is built before get().
     */
    public static GatewayRepositoryFactory create(Provider<ApiRequestManager> apiRequestManagerProvider,
                                                  Provider<MeManager> meManagerProvider,
                                                  Provider<Context> contextProvider) {
        return new GatewayRepositoryFactory(apiRequestManagerProvider, meManagerProvider, contextProvider);
    }

    public static GatewayRepository provideGatewayRepository(ApiRequestManager apiRequestManager,
                                                             MeManager meManager,
                                                             Context context) {
        // Throws NullPointerException through checkNotNullFromProvides if provideTimerRepository
        // returns null.
        return Preconditions.checkNotNullFromProvides(TimeTrackingRepositoryFactory.provideTimerRepository(apiRequestManager, meManager, context));
    }

    @Override
    public GatewayRepository get() {
        // Not cached: each call re-queries the providers and builds a new result.
        return provideGatewayRepository(apiRequestManagerProvider.get(), meManagerProvider.get(),
                contextProvider.get());
    }
}
