/*
 * Static factories for the dashboard and summary repositories. The dashboard repository takes five
 * DAOs from one database: invoice, payment, category, tax and line. The summary repository takes
 * only the invoice DAO and gets no request manager.
 */
package app.di.factories

import android.content.Context
import api.request.ApiRequestManager
import app.abilities.MeManager
import app.invoice.repository.DashboardRepository
import app.invoice.repository.SummaryRepository
import com.evvivel.core_db.db.AppDatabase

object RepositoryModuleB{
    @JvmStatic
    fun provideDashboardRepository(apiRequestManager: ApiRequestManager, meManager: MeManager, appDatabase: AppDatabase, appContext: Context) =
        DashboardRepository(apiRequestManager, meManager, appDatabase.getInvoiceDao(),appDatabase.getPaymentDao(), appDatabase.getCategoryDao(), appDatabase.getTaxDao(), appDatabase.getLineDao(), appContext)

    @JvmStatic
    fun provideSummaryRepository(meManager: MeManager, appDatabase: AppDatabase, context: Context) =
        SummaryRepository(meManager, appDatabase.getInvoiceDao(), context)
}
