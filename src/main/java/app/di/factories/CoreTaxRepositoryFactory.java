/*
 * Supplies TaxRepository objects to Dagger, building them through
 * CoreRepositoryFactory.provideTimeEntryRepository. get() fetches an ApiRequestManager, a
 * MeManager, an AppDatabase and a Context from the stored providers and hands them to
 * provideTaxRepository. That static method can also be called directly with ready-made instances.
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

public final class CoreTaxRepositoryFactory implements Factory<TaxRepository> {
    private final Provider<AppDatabase> databaseProvider;
    private final Provider<Context> contextProvider;
    /**
     * Despite its name this provider returns a MeManager; create and the constructor expect it in
     * second position.
     */
    private final Provider<MeManager> sessionProvider;
    private final Provider<ApiRequestManager> settingsProvider;

    public CoreTaxRepositoryFactory(Provider<ApiRequestManager> settingsProvider, Provider<MeManager> sessionProvider, Provider<AppDatabase> databaseProvider, Provider<Context> contextProvider) {
        this.settingsProvider = settingsProvider;
        this.sessionProvider = sessionProvider;
        this.databaseProvider = databaseProvider;
        this.contextProvider = contextProvider;
    }

    public static CoreTaxRepositoryFactory create(Provider<ApiRequestManager> settingsProvider, Provider<MeManager> sessionProvider, Provider<AppDatabase> databaseProvider, Provider<Context> contextProvider) {
        return new CoreTaxRepositoryFactory(settingsProvider, sessionProvider, databaseProvider, contextProvider);
    }

    public static TaxRepository provideTaxRepository(ApiRequestManager apiRequestManager, MeManager meManager, AppDatabase appDatabase, Context context) {
        // A null from the builder makes checkNotNullFromProvides throw NullPointerException, so no
        // null TaxRepository is injected through this path.
        return Preconditions.checkNotNullFromProvides(CoreRepositoryFactory.provideTimeEntryRepository(apiRequestManager, meManager, appDatabase, context));
    }

    @Override
    public TaxRepository get() {
        return provideTaxRepository(this.settingsProvider.get(), this.sessionProvider.get(), this.databaseProvider.get(), this.contextProvider.get());
    }
}
