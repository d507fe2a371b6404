/*
 * Hands out DashboardRepository instances. get() resolves its four providers in declaration order
 * and feeds the results to provideDashboardRepository, which returns RepositoryModuleB's
 * repository after a null check. The static provide method lets callers that already hold the
 * dependencies skip the providers.
 */
package app.di.factories;

import android.content.Context;

import api.request.ApiRequestManager;
import app.abilities.MeManager;
import app.invoice.repository.DashboardRepository;

import com.evvivel.core_db.db.AppDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Builds DashboardRepository through RepositoryModuleB; AccountDataFactory produces the
 * same type by a different route.
 */
public final class DashboardRepositoryFactory implements Factory<DashboardRepository> {
    private final Provider<ApiRequestManager> apiRequestManagerProvider;

    private final Provider<MeManager> meManagerProvider;

    private final Provider<AppDatabase> appDatabaseProvider;

    private final Provider<Context> contextProvider;

    /**
     * Only stores the providers. None is called until get(), so a provider that fails surfaces
     * only at first use.
     */
    public DashboardRepositoryFactory(Provider<ApiRequestManager> apiRequestManagerProvider,
                                       Provider<MeManager> meManagerProvider,
                                       Provider<AppDatabase> appDatabaseProvider,
                                       Provider<Context> contextProvider) {
        this.apiRequestManagerProvider = apiRequestManagerProvider;
        this.meManagerProvider = meManagerProvider;
        this.appDatabaseProvider = appDatabaseProvider;
        this.contextProvider = contextProvider;
    }

    public static DashboardRepositoryFactory create(
            Provider<ApiRequestManager> apiRequestManagerProvider,
            Provider<MeManager> meManagerProvider,
            Provider<AppDatabase> appDatabaseProvider,
            Provider<Context> contextProvider) {
        return new DashboardRepositoryFactory(
                apiRequestManagerProvider,
                meManagerProvider,
                appDatabaseProvider,
                contextProvider);
    }

    public static DashboardRepository provideDashboardRepository(
            ApiRequestManager apiRequestManager,
            MeManager meManager,
            AppDatabase db,
            Context context) {
        // A null from RepositoryModuleB makes checkNotNullFromProvides throw NullPointerException
        // here, rather than handing null to whatever injects the repository.
        return Preconditions.checkNotNullFromProvides(RepositoryModuleB.provideDashboardRepository(apiRequestManager, meManager, db, context));
    }

    @Override
    public DashboardRepository get() {
        // No caching: every call asks each provider again and builds through the module again.
        // Repeated calls share instances only where the providers or the module do.
        return provideDashboardRepository(apiRequestManagerProvider.get(), meManagerProvider.get(),
                appDatabaseProvider.get(), contextProvider.get());
    }
}
