package app.di.factories

import android.content.Context
import api.request.ApiRequestManager
import app.abilities.MeManager
import app.invoice.repository.CategoryRepository
import app.invoice.repository.ExpenseRepository
import app.invoice.repository.ItemRepository
import app.invoice.repository.TaxRepository
import com.evvivel.core_db.db.AppDatabase

/**
 * Category Repository Provider Factory
 *
 * Provides the category, expense, item and tax repositories
 */
object CategoryRepositoryFactory {

    /**
     * Provides CategoryRepository with all necessary dependencies
     */
    @JvmStatic
    fun provideCategoryRepository(
        apiRequestManager: ApiRequestManager,
        meManager: MeManager,
        appDatabase: AppDatabase,
        context: Context
    ): CategoryRepository {
        // Named arguments bind appDatabase.getClientDao() to the clientDao parameter, independent of
        // constructor order.
        return CategoryRepository(
            requestManager = apiRequestManager,
            meManager = meManager,
            clientDao = appDatabase.getClientDao(),
            context = context
        )
    }

    /**
     * Provides ExpenseRepository with all necessary dependencies
     */
    @JvmStatic
    fun provideItemRepository(
        apiRequestManager: ApiRequestManager,
        meManager: MeManager,
        appDatabase: AppDatabase,
        appContext: Context,
        categoryRepository: CategoryRepository
    ): ExpenseRepository {
        // The CategoryRepository is taken as a parameter rather than built here, so the caller
        // decides which instance is shared with ExpenseRepository.
        return ExpenseRepository(
            apiRequestManager,
            meManager,
            appDatabase.getSpendingParentCategoryDao(),
            appDatabase.getTaskDao(),
            appContext,
            categoryRepository
        )
    }

    /**
     * Provides ItemRepository with all necessary dependencies
     */
    @JvmStatic
    fun provideLedgerRepository(
        apiRequestManager: ApiRequestManager,
        meManager: MeManager,
        appDatabase: AppDatabase,
        appContext: Context
    ): ItemRepository {
        // Same ItemRepository wiring as in SessionRepositoryFactory, using
        // appDatabase.getProfitLossDao().
        return ItemRepository(
            apiRequestManager,
            meManager,
            appDatabase.getProfitLossDao(),
            appContext
        )
    }

    /**
     * Provides TaxRepository with all necessary dependencies
     */
    @JvmStatic
    fun provideTimeEntryRepository(
        apiRequestManager: ApiRequestManager,
        meManager: MeManager,
        appDatabase: AppDatabase,
        appContext: Context
    ): TaxRepository {
        // Same TaxRepository wiring as the other factories, with appDatabase.getPaymentScheduleDao().
        return TaxRepository(
            apiRequestManager,
            meManager,
            appDatabase.getPaymentScheduleDao(),
            appContext
        )
    }
}
