/*
 * Builds ExpenseRepository for the dependency graph through
 * TimeTrackingRepositoryFactory.provideItemRepository. Besides the API request manager, MeManager,
 * AppDatabase and Context, it needs a CategoryRepository, so that repository must be buildable
 * first. get() asks all five providers in parameter order, then provideExpenseRepository
 * null-checks the result.
 */
package app.di.factories;

import android.content.Context;

import api.request.ApiRequestManager;
import app.abilities.MeManager;
import app.invoice.repository.CategoryRepository;
import app.invoice.repository.ExpenseRepository;

import com.evvivel.core_db.db.AppDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ExpenseRepositoryFactory implements Factory<ExpenseRepository> {
    private final Provider<ApiRequestManager> apiRequestManagerProvider;

    private final Provider<MeManager> meManagerProvider;

    private final Provider<AppDatabase> appDatabaseProvider;

    private final Provider<Context> contextProvider;

    /**
     * Supplies the CategoryRepository dependency. Because it is itself a provider, the graph
     * decides whether each get() here sees a shared or a fresh category repository.
     */
    private final Provider<CategoryRepository> categoryRepositoryProvider;

    public ExpenseRepositoryFactory(Provider<ApiRequestManager> apiRequestManagerProvider,
                                 Provider<MeManager> meManagerProvider,
                                 Provider<AppDatabase> appDatabaseProvider,
                                 Provider<Context> contextProvider,
                                 Provider<CategoryRepository> categoryRepositoryProvider) {
        this.apiRequestManagerProvider = apiRequestManagerProvider;
        this.meManagerProvider = meManagerProvider;
        this.appDatabaseProvider = appDatabaseProvider;
        this.contextProvider = contextProvider;
        this.categoryRepositoryProvider = categoryRepositoryProvider;
    }

    /**
     * Static creator that only wraps the five providers; no provider is called here.
     */
    public static ExpenseRepositoryFactory create(
            Provider<ApiRequestManager> apiRequestManagerProvider,
            Provider<MeManager> meManagerProvider,
            Provider<AppDatabase> appDatabaseProvider,
            Provider<Context> contextProvider,
            Provider<CategoryRepository> categoryRepositoryProvider) {
        return new ExpenseRepositoryFactory(
                apiRequestManagerProvider,
                meManagerProvider,
                appDatabaseProvider,
                contextProvider,
                categoryRepositoryProvider);
    }

    public static ExpenseRepository provideExpenseRepository(
            ApiRequestManager apiRequestManager,
            MeManager meManager,
            AppDatabase db,
            Context context,
            CategoryRepository categoryRepository) {
        // checkNotNullFromProvides throws NullPointerException when provideItemRepository returns
        // null, so a null expense repository never reaches its consumers.
        return Preconditions.checkNotNullFromProvides(TimeTrackingRepositoryFactory.provideItemRepository(apiRequestManager, meManager, db, context, categoryRepository));
    }

    @Override
    public ExpenseRepository get() {
        // Each call pulls fresh values from all five providers and builds anew. This factory keeps
        // no instance between calls.
        return provideExpenseRepository(apiRequestManagerProvider.get(), meManagerProvider.get(),
                appDatabaseProvider.get(), contextProvider.get(), categoryRepositoryProvider.get());
    }
}
