/*
 * Supplies CategoryRepository objects to Dagger. On each get() it reads an ApiRequestManager, a
 * MeManager, an AppDatabase and a Context from its providers, in that order. These pass through
 * provideCategoryRepository to TimeTrackingRepositoryFactory.provideCategoryRepository. The static
 * provide method takes resolved objects, so it can be called without any providers.
 */
package app.di.factories;

import android.content.Context;

import app.abilities.MeManager;
import app.invoice.repository.CategoryRepository;
import api.request.ApiRequestManager;

import com.evvivel.core_db.db.AppDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class TimeTrackingCategoryRepositoryFactory implements Factory<CategoryRepository> {
    private final Provider<AppDatabase> databaseProvider;
    private final Provider<Context> contextProvider;
    /**
     * Named sessionProvider but typed Provider<MeManager>; keep it in the second constructor slot
     * when wiring.
     */
    private final Provider<MeManager> sessionProvider;
    private final Provider<ApiRequestManager> settingsProvider;

    public TimeTrackingCategoryRepositoryFactory(Provider<ApiRequestManager> settingsProvider, Provider<MeManager> sessionProvider, Provider<AppDatabase> databaseProvider, Provider<Context> contextProvider) {
        this.settingsProvider = settingsProvider;
        this.sessionProvider = sessionProvider;
        this.databaseProvider = databaseProvider;
        this.contextProvider = contextProvider;
    }

    public static TimeTrackingCategoryRepositoryFactory create(Provider<ApiRequestManager> settingsProvider, Provider<MeManager> sessionProvider, Provider<AppDatabase> databaseProvider, Provider<Context> contextProvider) {
        return new TimeTrackingCategoryRepositoryFactory(settingsProvider, sessionProvider, databaseProvider, contextProvider);
    }

    public static CategoryRepository provideCategoryRepository(ApiRequestManager apiRequestManager, MeManager meManager, AppDatabase appDatabase, Context context) {
        // checkNotNullFromProvides turns a null repository into NullPointerException, so a failing
        // builder surfaces at injection time.
        return Preconditions.checkNotNullFromProvides(TimeTrackingRepositoryFactory.provideCategoryRepository(apiRequestManager, meManager, appDatabase, context));
    }

    @Override
    public CategoryRepository get() {
        return provideCategoryRepository(this.settingsProvider.get(), this.sessionProvider.get(), this.databaseProvider.get(), this.contextProvider.get());
    }
}
