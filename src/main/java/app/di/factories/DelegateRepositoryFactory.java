/*
 * Exposes an EstimateRepository under the IdListRequester type by resolving the repository
 * provider and returning the same object. No wrapper is created, so both types refer to one
 * instance.
 */
package app.di.factories;

import app.invoice.repository.EstimateRepository;
import app.invoice.repository.IdListRequester;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DelegateRepositoryFactory implements Factory<IdListRequester> {
    private final Provider<EstimateRepository> handlerRepositoryProvider;

    public DelegateRepositoryFactory(Provider<EstimateRepository> handlerRepositoryProvider) {
        this.handlerRepositoryProvider = handlerRepositoryProvider;
    }

    public static DelegateRepositoryFactory create(Provider<EstimateRepository> handlerRepositoryProvider) {
        return new DelegateRepositoryFactory(handlerRepositoryProvider);
    }

    /**
     * The static call only compiles because EstimateRepository is assignable to IdListRequester;
     * the argument itself, null-checked, is the result.
     */
    public static IdListRequester provideDelegateRepository(EstimateRepository handlerRepository) {
        // Its return value is discarded; the object returned below is the argument itself.
        EstimateRepositoryFactory.bindEstimateRepository(handlerRepository);
        return Preconditions.checkNotNullFromProvides(handlerRepository);
    }

    @Override
    public IdListRequester get() {
        return provideDelegateRepository(handlerRepositoryProvider.get());
    }
}
