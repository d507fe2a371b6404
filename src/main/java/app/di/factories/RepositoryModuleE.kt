/*
 * Static factories for the category, dashboard, expense, invoice and profit-loss repositories,
 * plus account preferences. The expense repository depends on a CategoryRepository, so
 * provideCategoryRepository must run before provideExpenseRepository. The dashboard and invoice
 * factories build their repositories with the same arguments as the functions of the same names in
 * RepositoryModuleB and RepositoryModuleA.
 */
package app.di.factories

import android.content.Context
import android.content.SharedPreferences
import api.request.ApiRequestManager
import app.abilities.MeManager
import app.abilities.PermissionChecker
import app.invoice.repository.AccountPreferences
import app.invoice.repository.CategoryRepository
import app.invoice.repository.DashboardRepository
import app.invoice.repository.ExpenseRepository
import app.invoice.repository.InvoiceRepository
import app.invoice.repository.ProfitlossRepository
import com.evvivel.core_db.db.AppDatabase

object RepositoryModuleE {
    @JvmStatic
    fun provideCategoryRepository(apiRequestManager: ApiRequestManager, meManager: MeManager, appDatabase: AppDatabase, context: Context) =
        CategoryRepository(apiRequestManager, meManager, appDatabase.getClientDao(), context)

    @JvmStatic
    fun provideDashboardRepository(apiRequestManager: ApiRequestManager, meManager: MeManager, appDatabase: AppDatabase, appContext: Context) =
        DashboardRepository(apiRequestManager, meManager, appDatabase.getInvoiceDao(), appDatabase.getPaymentDao(), appDatabase.getCategoryDao(), appDatabase.getTaxDao(), appDatabase.getLineDao(), appContext)

    /**
     * Passes the parent category DAO, the task DAO and the category repository, which must be
     * built beforehand.
     */
    @JvmStatic
    fun provideExpenseRepository(apiRequestManager: ApiRequestManager, meManager: MeManager, appDatabase: AppDatabase, appContext: Context, categoryRepository: CategoryRepository) =
        ExpenseRepository(apiRequestManager, meManager, appDatabase.getSpendingParentCategoryDao(),appDatabase.getTaskDao(), appContext, categoryRepository)

    @JvmStatic
    fun provideInvoiceRepository(apiRequestManager: ApiRequestManager, meManager: MeManager, appDatabase: AppDatabase, appContext: Context) =
        InvoiceRepository(apiRequestManager, meManager, appDatabase.getSpendingCategoryDao(), appContext)

    /**
     * The PermissionChecker arrives as featureFlagManager and goes to the repository unchanged,
     * along with the notification actor DAO.
     */
    @JvmStatic
    fun provideProfitLossRepository(apiRequestManager: ApiRequestManager, meManager: MeManager, featureFlagManager: PermissionChecker, appDatabase: AppDatabase, context: Context) =
        ProfitlossRepository(apiRequestManager, meManager, featureFlagManager, appDatabase.getNotificationActorDao(), context)

    /**
     * Unlike AvatarModule's version, this one does not look up the default preferences file. It
     * wraps whatever SharedPreferences the caller supplies, so the backing store is decided by the
     * caller.
     */
    @JvmStatic
    fun provideSharedPreferencesRepositoryB(sharedPreferences: SharedPreferences): AccountPreferences {
        return AccountPreferences(sharedPreferences)
    }
}
