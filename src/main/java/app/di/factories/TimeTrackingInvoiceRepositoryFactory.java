/*
 * Supplies InvoiceRepository instances to a Dagger graph by delegating to
 * TimeTrackingRepositoryFactory.provideInvoiceRepository. The factory stores four providers when
 * it is built and resolves them only inside get. get passes their current values to the static
 * provide method in a fixed order: API request manager, me manager, database, context. The static
 * provide method can also be called directly with ready objects, bypassing the providers.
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
 * Builds InvoiceRepository through TimeTrackingRepositoryFactory; InvoiceProviderFactory builds
 * the same type through the billing module.
 */
public final class TimeTrackingInvoiceRepositoryFactory implements Factory<InvoiceRepository> {
    /**
     * Each field holds a Provider rather than the object itself, so the graph decides whether each
     * get returns a shared instance or a new one for that dependency.
     */
    private final Provider<ApiRequestManager> apiRequestManagerProvider;

    private final Provider<MeManager> meManagerProvider;

    private final Provider<AppDatabase> appDatabaseProvider;

    private final Provider<Context> contextProvider;

    /**
     * Only stores the providers and resolves none of them, so building the factory never touches
     * the API manager, the database or the context.
     */
    public TimeTrackingInvoiceRepositoryFactory(Provider<ApiRequestManager> apiRequestManagerProvider,
                                 Provider<MeManager> meManagerProvider,
                                 Provider<AppDatabase> appDatabaseProvider,
                                 Provider<Context> contextProvider) {
        this.apiRequestManagerProvider = apiRequestManagerProvider;
        this.meManagerProvider = meManagerProvider;
        this.appDatabaseProvider = appDatabaseProvider;
        this.contextProvider = contextProvider;
    }

    /**
     * Static counterpart of the constructor; it gives the same factory for the same four
     * providers.
     */
    public static TimeTrackingInvoiceRepositoryFactory create(
            Provider<ApiRequestManager> apiRequestManagerProvider,
            Provider<MeManager> meManagerProvider,
            Provider<AppDatabase> appDatabaseProvider,
            Provider<Context> contextProvider) {
        return new TimeTrackingInvoiceRepositoryFactory(
                apiRequestManagerProvider,
                meManagerProvider,
                appDatabaseProvider,
                contextProvider);
    }

    /**
     * Fails immediately on a null result, so callers can rely on getting a non-null repository.
     */
    public static InvoiceRepository provideInvoiceRepository(
            ApiRequestManager apiRequestManager,
            MeManager meManager,
            AppDatabase db,
            Context context) {
        return Preconditions.checkNotNullFromProvides(TimeTrackingRepositoryFactory.provideInvoiceRepository(apiRequestManager, meManager, db, context));
    }

    @Override
    public InvoiceRepository get() {
        // No caching: every get resolves all four providers and creates a new repository.
        return provideInvoiceRepository(apiRequestManagerProvider.get(), meManagerProvider.get(),
                appDatabaseProvider.get(), contextProvider.get());
    }
}
