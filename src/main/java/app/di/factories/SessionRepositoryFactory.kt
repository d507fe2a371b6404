package app.di.factories

import android.content.Context
import api.request.ApiRequestManager
import app.abilities.MeManager
import app.abilities.SessionManager
import app.invoice.repository.ItemRepository
import app.invoice.repository.VerifyRepository
import com.evvivel.core_db.db.AppDatabase

/**
 * Session Repository Provider Factory
 *
 * Provides the item and verify repositories
 */
object SessionRepositoryFactory {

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
        // ItemRepository is built with appDatabase.getProfitLossDao(); CategoryRepositoryFactory wires
        // it the same way.
        return ItemRepository(
            apiRequestManager,
            meManager,
            appDatabase.getProfitLossDao(),
            appContext
        )
    }

    /**
     * Provides VerifyRepository with all necessary dependencies
     */
    @JvmStatic
    fun provideSessionRepository(
        apiRequestManager: ApiRequestManager,
        sessionManager: SessionManager,
        meManager: MeManager,
        appContext: Context
    ): VerifyRepository {
        // Positional order is apiRequestManager, sessionManager, meManager, appContext; swapping
        // the two managers would not compile only if their types differ, so keep this order.
        return VerifyRepository(
            apiRequestManager,
            sessionManager,
            meManager,
            appContext
        )
    }
}
