/*
 * Supplies a PaymentRepository by passing an ApiRequestManager, a MeManager, an AppDatabase and a
 * Context to InvoiceRepositoryFactory.provideExpenseRepository. The factory keeps one provider per
 * dependency and resolves all four each time get is called. The static providePolicyRepository
 * does the same delegation for a caller that already holds the objects, bypassing the providers.
 */
package app.di.factories;

import android.content.Context;

import app.abilities.MeManager;
import app.invoice.repository.PaymentRepository;
import api.request.ApiRequestManager;

import com.evvivel.core_db.db.AppDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PolicyRepositoryFactory implements Factory<PaymentRepository> {

    /**
     * The four providers are kept unresolved until get runs.
     */
    private final Provider<ApiRequestManager> apiClientProvider;
    private final Provider<MeManager> sessionStoreProvider;
    private final Provider<AppDatabase> databaseProvider;
    private final Provider<Context> contextProvider;

    public PolicyRepositoryFactory(
            Provider<ApiRequestManager> apiClientProvider,
            Provider<MeManager> sessionStoreProvider,
            Provider<AppDatabase> databaseProvider,
            Provider<Context> contextProvider) {
        this.apiClientProvider = apiClientProvider;
        this.sessionStoreProvider = sessionStoreProvider;
        this.databaseProvider = databaseProvider;
        this.contextProvider = contextProvider;
    }

    public static PolicyRepositoryFactory create(
            Provider<ApiRequestManager> apiClientProvider,
            Provider<MeManager> sessionStoreProvider,
            Provider<AppDatabase> databaseProvider,
            Provider<Context> contextProvider
    ) {
        // Mirrors the constructor argument for argument and invokes none of the providers.
        return new PolicyRepositoryFactory(
                apiClientProvider,
                sessionStoreProvider,
                databaseProvider,
                contextProvider
        );
    }

    public static PaymentRepository providePolicyRepository(
            ApiRequestManager apiClient,
            MeManager sessionStore,
            AppDatabase database,
            Context context
    ) {
        // The delegate's result passes through checkNotNullFromProvides, so a null from it
        // surfaces as a NullPointerException instead of a null PaymentRepository.
        return Preconditions.checkNotNullFromProvides(
                InvoiceRepositoryFactory.provideExpenseRepository(apiClient, sessionStore, database, context)
        );
    }

    @Override
    public PaymentRepository get() {
        // Re-resolves every provider on each call, in argument order, and calls the delegate
        // again; reuse of a single instance depends only on how those providers are scoped.
        return providePolicyRepository(
                apiClientProvider.get(),
                sessionStoreProvider.get(),
                databaseProvider.get(),
                contextProvider.get()
        );
    }
}
