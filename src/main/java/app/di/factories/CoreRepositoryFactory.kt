/*
 * Builds repository instances for the core screens from a shared ApiRequestManager, MeManager,
 * AppDatabase and Context. Each method fetches the DAOs it needs from the AppDatabase and passes
 * them, with the other arguments, into the repository constructor, so every call yields a new
 * instance. The object keeps no state of its own. The ExpenseRepository provider takes a
 * CategoryRepository argument, so a caller must obtain one first, for example from
 * provideCategoryRepository.
 */
package app.di.factories

import android.content.Context
import api.request.ApiRequestManager
import app.abilities.MeManager
import app.invoice.repository.CategoryRepository
import app.invoice.repository.DashboardRepository
import app.invoice.repository.ExpenseRepository
import app.invoice.repository.InvoiceRepository
import app.invoice.repository.TaxRepository
import com.evvivel.core_db.db.AppDatabase

/**
 * Core Repository Provider Factory
 *
 * Provides the category, dashboard, expense, invoice and tax repositories
 */
object CoreRepositoryFactory {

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
        // Unlike the positional calls below, this one uses named arguments, so it stays correct if
        // the CategoryRepository constructor reorders its parameters; getClientDao() is the only
        // DAO it receives.
        return CategoryRepository(
            requestManager = apiRequestManager,
            meManager = meManager,
            clientDao = appDatabase.getClientDao(),
            context = context
        )
    }

    /**
     * Provides DashboardRepository with all necessary dependencies
     */
    @JvmStatic
    fun provideBillRepository(
        apiRequestManager: ApiRequestManager,
        meManager: MeManager,
        appDatabase: AppDatabase,
        appContext: Context
    ): DashboardRepository {
        // Five DAOs go in positionally, in the order invoice, payment, category, tax, line,
        // between meManager and appContext; that order must match the DashboardRepository
        // constructor.
        return DashboardRepository(
            apiRequestManager,
            meManager,
            appDatabase.getInvoiceDao(),
            appDatabase.getPaymentDao(),
            appDatabase.getCategoryDao(),
            appDatabase.getTaxDao(),
            appDatabase.getLineDao(),
            appContext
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
        // categoryRepository is taken from the caller rather than built here, so an existing
        // CategoryRepository instance can be shared with ExpenseRepository; it goes last, after
        // the two DAOs and appContext.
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
     * Provides InvoiceRepository with all necessary dependencies
     */
    @JvmStatic
    fun provideInvoiceRepository(
        apiRequestManager: ApiRequestManager,
        meManager: MeManager,
        appDatabase: AppDatabase,
        appContext: Context
    ): InvoiceRepository {
        // InvoiceRepository is built with appDatabase.getSpendingCategoryDao(), passed positionally.
        return InvoiceRepository(
            apiRequestManager,
            meManager,
            appDatabase.getSpendingCategoryDao(),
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
        // TaxRepository is built with appDatabase.getPaymentScheduleDao(), passed positionally.
        return TaxRepository(
            apiRequestManager,
            meManager,
            appDatabase.getPaymentScheduleDao(),
            appContext
        )
    }
}
