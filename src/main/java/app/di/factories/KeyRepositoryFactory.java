/*
 * Supplies an InvoiceRepository by passing an ApiRequestManager, a MeManager, an AppDatabase and a
 * Context to InvoiceRepositoryFactory.provideInvoiceRepository. The factory keeps one provider per
 * dependency and resolves each of them on every get call. The static provideKeyRepository performs
 * the same delegation for callers that already hold the four objects.
 */
package app.di.factories;

import android.content.Context;

import app.abilities.MeManager;
import app.invoice.repository.InvoiceRepository;
import api.request.ApiRequestManager;

import com.evvivel.core_db.db.AppDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class KeyRepositoryFactory implements Factory<InvoiceRepository> {
    /**
     * Held unresolved until get is invoked.
     */
    private final Provider<ApiRequestManager> apiClientProvider;
    private final Provider<MeManager> sessionStoreProvider;
    private final Provider<AppDatabase> databaseProvider;
    private final Provider<Context> contextProvider;

    public KeyRepositoryFactory(
            Provider<ApiRequestManager> apiClientProvider,
            Provider<MeManager> sessionStoreProvider,
            Provider<AppDatabase> databaseProvider,
            Provider<Context> contextProvider) {
        this.apiClientProvider = apiClientProvider;
        this.sessionStoreProvider = sessionStoreProvider;
        this.databaseProvider = databaseProvider;
        this.contextProvider = contextProvider;
    }

    public static KeyRepositoryFactory create(
            Provider<ApiRequestManager> apiClientProvider,
            Provider<MeManager> sessionStoreProvider,
            Provider<AppDatabase> databaseProvider,
            Provider<Context> contextProvider
    ) {
        // Copies the provider references without calling them, matching the constructor.
        return new KeyRepositoryFactory(apiClientProvider, sessionStoreProvider, databaseProvider, contextProvider);
    }

    public static InvoiceRepository provideKeyRepository(
            ApiRequestManager apiClient,
            MeManager sessionStore,
            AppDatabase database,
            Context context
    ) {
        // The null check converts a null from the delegate into a NullPointerException, so callers
        // never receive null.
        return Preconditions.checkNotNullFromProvides(
                InvoiceRepositoryFactory.provideInvoiceRepository(apiClient, sessionStore, database, context)
        );
    }

    @Override
    public InvoiceRepository get() {
        // Fresh resolution on every call: the four providers are asked again in argument order,
        // and this class stores no previous result to reuse.
        return provideKeyRepository(
                apiClientProvider.get(),
                sessionStoreProvider.get(),
                databaseProvider.get(),
                contextProvider.get()
        );
    }
}
