/*
 * Supplies SummaryRepository through RepositoryModuleB.provideSummaryRepository, using MeManager,
 * AppDatabase and Context but no API request manager. get() resolves the three providers in that
 * order, and provideSummaryRepository rejects a null result.
 */
package app.di.factories;

import android.content.Context;

import app.abilities.MeManager;
import app.invoice.repository.SummaryRepository;

import com.evvivel.core_db.db.AppDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SummaryRepositoryFactory implements Factory<SummaryRepository> {
    private final Provider<MeManager> meManagerProvider;

    private final Provider<AppDatabase> appDatabaseProvider;

    private final Provider<Context> contextProvider;

    public SummaryRepositoryFactory(Provider<MeManager> meManagerProvider,
                                       Provider<AppDatabase> appDatabaseProvider,
                                       Provider<Context> contextProvider) {
        this.meManagerProvider = meManagerProvider;
        this.appDatabaseProvider = appDatabaseProvider;
        this.contextProvider = contextProvider;
    }

    /**
     * Static creator; it stores the providers without calling them.
     */
    public static SummaryRepositoryFactory create(
            Provider<MeManager> meManagerProvider,
            Provider<AppDatabase> appDatabaseProvider,
            Provider<Context> contextProvider) {
        return new SummaryRepositoryFactory(
                meManagerProvider,
                appDatabaseProvider,
                contextProvider);
    }

    public static SummaryRepository provideSummaryRepository(
            MeManager meManager,
            AppDatabase db,
            Context context) {
        // checkNotNullFromProvides throws NullPointerException when the module returns null, so
        // the failure shows at creation, not at use.
        return Preconditions.checkNotNullFromProvides(RepositoryModuleB.provideSummaryRepository(meManager, db, context));
    }

    @Override
    public SummaryRepository get() {
        // Builds anew on each call after re-reading every provider; nothing is cached in this
        // factory.
        return provideSummaryRepository(meManagerProvider.get(),
                appDatabaseProvider.get(), contextProvider.get());
    }
}
