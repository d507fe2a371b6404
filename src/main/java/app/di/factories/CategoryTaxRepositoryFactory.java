/*
 * Supplies TaxRepository objects to Dagger by forwarding an ApiRequestManager, a MeManager, an
 * AppDatabase and a Context to CategoryRepositoryFactory.provideTimeEntryRepository, rejecting a
 * null result. The constructor and create take the providers in settings, session, database,
 * context order. get() passes arguments in that same order; only the field declarations use
 * another order.
 */
package app.di.factories;

import android.content.Context;

import app.abilities.MeManager;
import app.invoice.repository.TaxRepository;
import api.request.ApiRequestManager;

import com.evvivel.core_db.db.AppDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CategoryTaxRepositoryFactory implements Factory<TaxRepository> {
    private final Provider<AppDatabase> databaseProvider;
    private final Provider<Context> contextProvider;
    /**
     * sessionProvider yields a MeManager, not a SessionManager.
     */
    private final Provider<MeManager> sessionProvider;
    private final Provider<ApiRequestManager> settingsProvider;

    public CategoryTaxRepositoryFactory(Provider<ApiRequestManager> settingsProvider, Provider<MeManager> sessionProvider, Provider<AppDatabase> databaseProvider, Provider<Context> contextProvider) {
        this.settingsProvider = settingsProvider;
        this.sessionProvider = sessionProvider;
        this.databaseProvider = databaseProvider;
        this.contextProvider = contextProvider;
    }

    public static CategoryTaxRepositoryFactory create(Provider<ApiRequestManager> settingsProvider, Provider<MeManager> sessionProvider, Provider<AppDatabase> databaseProvider, Provider<Context> contextProvider) {
        return new CategoryTaxRepositoryFactory(settingsProvider, sessionProvider, databaseProvider, contextProvider);
    }

    public static TaxRepository provideTaxRepository(ApiRequestManager apiRequestManager, MeManager meManager, AppDatabase appDatabase, Context context) {
        return Preconditions.checkNotNullFromProvides(CategoryRepositoryFactory.provideTimeEntryRepository(apiRequestManager, meManager, appDatabase, context));
    }

    /**
     * Calls get() on every provider each time, so any scoping or reuse of the dependencies is
     * decided by the providers passed in, not by this factory.
     */
    @Override
    public TaxRepository get() {
        return provideTaxRepository(this.settingsProvider.get(), this.sessionProvider.get(), this.databaseProvider.get(), this.contextProvider.get());
    }
}
