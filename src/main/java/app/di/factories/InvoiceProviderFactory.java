/*
 * Feeds InvoiceRepository into the dependency graph. get() reads the API request manager,
 * MeManager, AppDatabase and Context providers in that order and passes them to
 * provideInvoiceRepository. That method calls RepositoryModuleA and null-checks its answer. No
 * instance is held between calls.
 */
package app.di.factories;

import android.content.Context;

import api.request.ApiRequestManager;
import app.abilities.MeManager;
import app.invoice.repository.InvoiceRepository;

import com.evvivel.core_db.db.AppDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Builds InvoiceRepository through RepositoryModuleA; InvoiceRepositoryFactory supplies the
 * same type through a different module.
 */
public final class InvoiceProviderFactory implements Factory<InvoiceRepository> {
    private final Provider<ApiRequestManager> apiRequestManagerProvider;

    private final Provider<MeManager> meManagerProvider;

    private final Provider<AppDatabase> appDatabaseProvider;

    private final Provider<Context> contextProvider;

    /**
     * Stores the providers without calling them, so construction never triggers building any
     * dependency.
     */
    public InvoiceProviderFactory(Provider<ApiRequestManager> apiRequestManagerProvider,
                               Provider<MeManager> meManagerProvider,
                               Provider<AppDatabase> appDatabaseProvider,
                               Provider<Context> contextProvider) {
        this.apiRequestManagerProvider = apiRequestManagerProvider;
        this.meManagerProvider = meManagerProvider;
        this.appDatabaseProvider = appDatabaseProvider;
        this.contextProvider = contextProvider;
    }

    public static InvoiceProviderFactory create(Provider<ApiRequestManager> apiRequestManagerProvider,
                                               Provider<MeManager> meManagerProvider,
                                               Provider<AppDatabase> appDatabaseProvider,
                                               Provider<Context> contextProvider) {
        return new InvoiceProviderFactory(apiRequestManagerProvider, meManagerProvider, appDatabaseProvider,
                contextProvider);
    }

    /**
     * The MeManager arrives under the parameter name account. Callers holding ready dependencies
     * can call this static method directly and skip the providers.
     */
    public static InvoiceRepository provideInvoiceRepository(ApiRequestManager apiRequestManager, MeManager account,
                                                              AppDatabase database, Context context) {
        // checkNotNullFromProvides throws NullPointerException when RepositoryModuleA yields null,
        // so a null repository fails at creation.
        return Preconditions.checkNotNullFromProvides(RepositoryModuleA.provideInvoiceRepository(apiRequestManager, account, database, context));
    }

    @Override
    public InvoiceRepository get() {
        // Each call asks every provider again, so whether two calls share dependencies depends on
        // how those providers are scoped.
        return provideInvoiceRepository(apiRequestManagerProvider.get(), meManagerProvider.get(),
                appDatabaseProvider.get(), contextProvider.get());
    }
}
