/*
 * Static factories for the estimate and invoice repositories. Each one builds its repository from
 * the request manager, the current-user manager, one DAO taken from the database and an app
 * context. Each call returns a new instance and nothing is cached here.
 */
package app.di.factories

import android.content.Context
import api.request.ApiRequestManager
import app.abilities.MeManager
import app.invoice.repository.EstimateRepository
import app.invoice.repository.InvoiceRepository
import com.evvivel.core_db.db.AppDatabase

object RepositoryModuleA {

        @JvmStatic
        fun provideEstimateRepository(apiRequestManager: ApiRequestManager, meManager: MeManager, appDatabase: AppDatabase, appContext: Context) =
            EstimateRepository(apiRequestManager, meManager, appDatabase.getSpendingDao(), appContext)

        @JvmStatic
        fun provideInvoiceRepository(apiRequestManager: ApiRequestManager, meManager: MeManager, appDatabase: AppDatabase, appContext: Context) =
            InvoiceRepository(apiRequestManager, meManager, appDatabase.getSpendingCategoryDao(), appContext)
}
