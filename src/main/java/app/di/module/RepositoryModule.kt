/*
 * Provides repositories and helpers as @JvmStatic functions on an object, so Java callers see them
 * as static methods of RepositoryModule. Each function calls a constructor, so every call returns
 * a new instance, and any sharing must be done by the caller. NotificationUtils is built from the
 * invoice and estimate repositories, so those two must be created first.
 */
package app.di.module

import android.content.Context
import androidx.preference.PreferenceManager
import app.abilities.AbilitiesManager
import app.abilities.MeManager
import app.invoice.repository.AccountPreferences
import app.invoice.repository.EstimateRepository
import app.invoice.repository.InvoiceRepository
import app.invoice.repository.NotificationRepository
import api.request.ApiRequestManager
import com.evvivel.andromeda.util.NotificationUtils
import com.evvivel.core_db.db.AppDatabase
import com.evvivel.enzo.trips.TripRemoteDataSource
import com.evvivel.enzo.trips2.TripsRepository

object RepositoryModule {

    @JvmStatic
    fun provideEstimateRepository(apiRequestManager: ApiRequestManager, meManager: MeManager, appDatabase: AppDatabase, appContext: Context): EstimateRepository {
        // Each repository is tied to the DAO passed here: the estimate repository gets
        // getSpendingDao, and the invoice repository gets getSpendingCategoryDao.
        return EstimateRepository(apiRequestManager, meManager, appDatabase.getSpendingDao(), appContext)
    }

    @JvmStatic
    fun provideInvoiceRepository(apiRequestManager: ApiRequestManager, meManager: MeManager, appDatabase: AppDatabase, appContext: Context): InvoiceRepository {
        return InvoiceRepository(apiRequestManager, meManager, appDatabase.getSpendingCategoryDao(), appContext)
    }

    @JvmStatic
    fun provideItemRepository(apiRequestManager: ApiRequestManager, meManager: MeManager, appDatabase: AppDatabase, appContext: Context): NotificationRepository {
        return NotificationRepository(apiRequestManager, meManager, appDatabase.getSummaryDao(), appContext)
    }

    @JvmStatic
    fun provideSalesRepository(invoiceRepository: InvoiceRepository, estimateRepository: EstimateRepository): NotificationUtils {
        return NotificationUtils(invoiceRepository, estimateRepository)
    }

    @JvmStatic
    fun provideAbilitiesManager(abilitiesManager: AbilitiesManager, meManager: MeManager, apiRequestManager: ApiRequestManager, appDatabase: AppDatabase): TripsRepository {
        // The parameters list meManager before apiRequestManager, but the constructor takes
        // apiRequestManager first. The same manager also feeds the TripRemoteDataSource created
        // here.
        return TripsRepository(abilitiesManager, apiRequestManager, meManager, appDatabase.getTaxDao(), appDatabase.getItemDao(), TripRemoteDataSource(apiRequestManager))
    }

    @JvmStatic
    fun providePreferencesStore(context: Context):AccountPreferences {
       // Wraps the default shared preferences for the given context, so this store and any other
       // reader of those defaults share the same values.
       return AccountPreferences(PreferenceManager.getDefaultSharedPreferences(context))
    }
}
