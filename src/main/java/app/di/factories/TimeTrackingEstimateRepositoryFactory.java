/*
 * Produces an EstimateRepository from four providers: get() resolves the API request manager, the
 * MeManager, the AppDatabase and the Context. It then calls provideEstimateRepository, which
 * passes them to TimeTrackingRepositoryFactory and checks that the result is not null. The
 * constructor and create() only hold the provider references, so creating this factory resolves
 * nothing. This class keeps nothing between get() calls.
 */
package app.di.factories;

import android.content.Context;

import api.request.ApiRequestManager;
import app.abilities.MeManager;
import app.invoice.repository.EstimateRepository;

import com.evvivel.core_db.db.AppDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Builds EstimateRepository through TimeTrackingRepositoryFactory, unlike ProviderFactory, which
 * uses the billing module.
 */
public final class TimeTrackingEstimateRepositoryFactory implements Factory<EstimateRepository> {
    /**
     * Each provider is final and assigned exactly once in the constructor, matching the parameter
     * order.
     */
    private final Provider<ApiRequestManager> apiRequestManagerProvider;

    private final Provider<MeManager> meManagerProvider;

    private final Provider<AppDatabase> appDatabaseProvider;

    private final Provider<Context> contextProvider;

    /**
     * Stores the providers without calling them, so construction never triggers any dependency
     * creation.
     */
    public TimeTrackingEstimateRepositoryFactory(Provider<ApiRequestManager> apiRequestManagerProvider,
                                 Provider<MeManager> meManagerProvider,
                                 Provider<AppDatabase> appDatabaseProvider,
                                 Provider<Context> contextProvider) {
        this.apiRequestManagerProvider = apiRequestManagerProvider;
        this.meManagerProvider = meManagerProvider;
        this.appDatabaseProvider = appDatabaseProvider;
        this.contextProvider = contextProvider;
    }

    /**
     * Takes its parameters in the same order as the constructor and as get()'s arguments: API
     * request manager, MeManager, database, context; the distinct types make a misordered call
     * fail to compile.
     */
    public static TimeTrackingEstimateRepositoryFactory create(
            Provider<ApiRequestManager> apiRequestManagerProvider,
            Provider<MeManager> meManagerProvider,
            Provider<AppDatabase> appDatabaseProvider,
            Provider<Context> contextProvider) {
        return new TimeTrackingEstimateRepositoryFactory(
                apiRequestManagerProvider,
                meManagerProvider,
                appDatabaseProvider,
                contextProvider);
    }

    /**
     * A null result throws through checkNotNullFromProvides rather than reaching the injection
     * site.
     */
    public static EstimateRepository provideEstimateRepository(
            ApiRequestManager apiRequestManager,
            MeManager meManager,
            AppDatabase db,
            Context context) {
        // Arguments go to TimeTrackingRepositoryFactory in the order received; being static, this
        // lets callers build a repository from already resolved values without a factory instance.
        return Preconditions.checkNotNullFromProvides(TimeTrackingRepositoryFactory.provideEstimateRepository(apiRequestManager, meManager, db, context));
    }

    @Override
    public EstimateRepository get() {
        // Not scoped: each call resolves all four providers and returns a new instance.
        return provideEstimateRepository(apiRequestManagerProvider.get(), meManagerProvider.get(),
                appDatabaseProvider.get(), contextProvider.get());
    }
}
