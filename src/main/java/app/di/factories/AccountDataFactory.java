/*
 * Supplies DashboardRepository to the dependency graph by way of
 * TimeTrackingRepositoryFactory.provideBillRepository. get() pulls the API request manager,
 * MeManager, AppDatabase and Context from its four providers, in that order, and passes them to
 * provideAccountData. Nothing is cached here, so each get() returns whatever the builder yields
 * for that call. Any sharing comes from the providers handed in or from a wrapper around this
 * factory.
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

public final class AccountDataFactory implements Factory<DashboardRepository> {
    private final Provider<ApiRequestManager> apiRequestManagerProvider;

    private final Provider<MeManager> meManagerProvider;

    private final Provider<AppDatabase> appDatabaseProvider;

    private final Provider<Context> contextProvider;

    public AccountDataFactory(Provider<ApiRequestManager> apiRequestManagerProvider,
                               Provider<MeManager> meManagerProvider,
                               Provider<AppDatabase> appDatabaseProvider,
                               Provider<Context> contextProvider) {
        this.apiRequestManagerProvider = apiRequestManagerProvider;
        this.meManagerProvider = meManagerProvider;
        this.appDatabaseProvider = appDatabaseProvider;
        this.contextProvider = contextProvider;
    }

    /**
     * Static creator equivalent to the constructor. The providers are stored, not called, so
     * nothing is built until get().
     */
    public static AccountDataFactory create(
            Provider<ApiRequestManager> apiRequestManagerProvider,
            Provider<MeManager> meManagerProvider,
            Provider<AppDatabase> appDatabaseProvider,
            Provider<Context> contextProvider) {
        return new AccountDataFactory(
                apiRequestManagerProvider,
                meManagerProvider,
                appDatabaseProvider,
                contextProvider);
    }

    public static DashboardRepository provideAccountData(
            ApiRequestManager apiRequestManager,
            MeManager meManager,
            AppDatabase db,
            Context context) {
        // checkNotNullFromProvides throws NullPointerException if the builder returns null, so a
        // missing repository fails here instead of at a consumer.
        return Preconditions.checkNotNullFromProvides(TimeTrackingRepositoryFactory.provideBillRepository(apiRequestManager, meManager, db, context));
    }

    @Override
    public DashboardRepository get() {
        return provideAccountData(apiRequestManagerProvider.get(), meManagerProvider.get(),
                appDatabaseProvider.get(), contextProvider.get());
    }
}
