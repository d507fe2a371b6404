/*
 * Turns four injected providers into an InvoiceRepository: get() pulls the settings, session,
 * database and context values from their providers and passes them to provideInvoiceRepository.
 * That method hands them to CoreRepositoryFactory and rejects a null result. The constructor and
 * create() only store the providers, so no dependency is resolved until get() runs. Between calls,
 * this class keeps nothing except the four final provider references.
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

/**
 * Supplies an InvoiceRepository, resolving every input anew on each get(); nothing is cached here.
 */
public final class CoreInvoiceRepositoryFactory implements Factory<InvoiceRepository> {
    /**
     * The four providers are final and set once in the constructor; get() reads them but never
     * replaces them.
     */
    private final Provider<AppDatabase> databaseProvider;
    private final Provider<Context> contextProvider;
    private final Provider<MeManager> sessionProvider;
    /**
     * Named settingsProvider yet holds the ApiRequestManager provider, whose value get() passes as
     * the first argument.
     */
    private final Provider<ApiRequestManager> settingsProvider;

    /**
     * Argument order is settings, session, database, context, which is not the field declaration
     * order; create() relies on the same order.
     */
    public CoreInvoiceRepositoryFactory(Provider<ApiRequestManager> settingsProvider, Provider<MeManager> sessionProvider, Provider<AppDatabase> databaseProvider, Provider<Context> contextProvider) {
        this.settingsProvider = settingsProvider;
        this.sessionProvider = sessionProvider;
        this.databaseProvider = databaseProvider;
        this.contextProvider = contextProvider;
    }

    /**
     * Forwards its arguments to the constructor in the same order; because the four provider types
     * all differ, passing them in the wrong order fails to compile.
     */
    public static CoreInvoiceRepositoryFactory create(Provider<ApiRequestManager> settingsProvider, Provider<MeManager> sessionProvider, Provider<AppDatabase> databaseProvider, Provider<Context> contextProvider) {
        return new CoreInvoiceRepositoryFactory(settingsProvider, sessionProvider, databaseProvider, contextProvider);
    }

    /**
     * Delegates to CoreRepositoryFactory; a null from it fails here with NullPointerException
     * rather than reaching the injection site.
     */
    public static InvoiceRepository provideInvoiceRepository(ApiRequestManager apiRequestManager, MeManager meManager, AppDatabase appDatabase, Context context) {
        return Preconditions.checkNotNullFromProvides(CoreRepositoryFactory.provideInvoiceRepository(apiRequestManager, meManager, appDatabase, context));
    }

    @Override
    public InvoiceRepository get() {
        // Providers are called left to right on every get(), so a non-scoped provider yields fresh
        // objects each time.
        return provideInvoiceRepository(this.settingsProvider.get(), this.sessionProvider.get(), this.databaseProvider.get(), this.contextProvider.get());
    }
}
