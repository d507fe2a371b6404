package app.di.factories

import android.content.Context
import api.request.ApiRequestManager
import app.abilities.MeManager
import app.invoice.repository.DashboardRepository
import app.invoice.repository.EstimateRepository
import app.invoice.repository.IdListRequester
import app.invoice.repository.TaxRepository
import com.evvivel.core_db.db.AppDatabase

/**
 * Estimate Repository Provider Factory
 *
 * Provides estimate management related repositories
 */
object EstimateRepositoryFactory {

    /**
     * Provides EstimateRepository with all necessary dependencies
     */
    @JvmStatic
    fun provideEstimateRepository(
        apiRequestManager: ApiRequestManager,
        meManager: MeManager,
        appDatabase: AppDatabase,
        appContext: Context
    ): EstimateRepository {
        // Named arguments keep this call correct even if the EstimateRepository constructor
        // parameters are reordered; the DAO passed is appDatabase.getSpendingDao().
        return EstimateRepository(
            requestManager = apiRequestManager,
            meManager = meManager,
            estimateDao = appDatabase.getSpendingDao(),
            context = appContext
        )
    }

    /**
     * Provides EstimateRepository as IdListRequester
     */
    @JvmStatic
    fun bindEstimateRepository(
        estimateRepository: EstimateRepository
    ): IdListRequester {
        // Returns the given instance unchanged, so the IdListRequester and the EstimateRepository
        // are one object.
        return estimateRepository
    }

    /**
     * Provides no DashboardRepository; always returns null
     */
    @JvmStatic
    fun provideNoBillRepository(): DashboardRepository? {
        // Callers of this provider must handle a null DashboardRepository, since no instance is
        // ever built here.
        return null
    }

    /**
     * Provides TaxRepository with all necessary dependencies
     */
    @JvmStatic
    fun provideTimeEntryRepository(
        apiRequestManager: ApiRequestManager,
        meManager: MeManager,
        appDatabase: AppDatabase,
        context: Context
    ): TaxRepository {
        // Same TaxRepository wiring as in the other factories, written with named arguments, so
        // parameter order does not matter here.
        return TaxRepository(
            apiRequestManager = apiRequestManager,
            meManager = meManager,
            taxDao = appDatabase.getPaymentScheduleDao(),
            appContext = context
        )
    }
}
