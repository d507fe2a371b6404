/*
 * Produces EstimateRepository for the dependency graph. get() reads four providers (API request
 * manager, MeManager, AppDatabase, then Context) and passes them to provideEstimateRepository,
 * which null-checks the module's result. The factory keeps no instance between calls.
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
 * One of two factories for EstimateRepository; this one delegates to RepositoryModuleA.
 */
public final class ProviderFactory implements Factory<EstimateRepository> {
    private final Provider<ApiRequestManager> apiRequestManagerProvider;

    private final Provider<MeManager> meManagerProvider;

    private final Provider<AppDatabase> appDatabaseProvider;

    private final Provider<Context> contextProvider;

    /**
     * Keeps the providers uncalled. Building starts only when get() or the static provide method
     * runs.
     */
    public ProviderFactory(Provider<ApiRequestManager> apiRequestManagerProvider,
                              Provider<MeManager> meManagerProvider,
                              Provider<AppDatabase> appDatabaseProvider,
                              Provider<Context> contextProvider) {
        this.apiRequestManagerProvider = apiRequestManagerProvider;
        this.meManagerProvider = meManagerProvider;
        this.appDatabaseProvider = appDatabaseProvider;
        this.contextProvider = contextProvider;
    }

    public static ProviderFactory create(Provider<ApiRequestManager> apiRequestManagerProvider,
                                              Provider<MeManager> meManagerProvider,
                                              Provider<AppDatabase> appDatabaseProvider,
                                              Provider<Context> contextProvider) {
        return new ProviderFactory(apiRequestManagerProvider, meManagerProvider, appDatabaseProvider,
                contextProvider);
    }

    /**
     * Static, so code already holding the four dependencies can build the repository without
     * providers. The MeManager is named account here.
     */
    public static EstimateRepository provideEstimateRepository(ApiRequestManager apiRequestManager, MeManager account,
                                                                AppDatabase database, Context context) {
        // A null from RepositoryModuleA makes checkNotNullFromProvides throw NullPointerException
        // at this point instead of at the injection site.
        return Preconditions.checkNotNullFromProvides(RepositoryModuleA.provideEstimateRepository(apiRequestManager, account, database, context));
    }

    @Override
    public EstimateRepository get() {
        // Every call re-queries the providers, so repeated calls yield shared objects only where
        // those providers or the module share them.
        return provideEstimateRepository(apiRequestManagerProvider.get(), meManagerProvider.get(),
                appDatabaseProvider.get(), contextProvider.get());
    }
}
