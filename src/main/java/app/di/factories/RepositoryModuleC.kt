/*
 * A single static factory that builds a receipt repository from the request manager, the
 * current-user manager, the database's time entry DAO and a context. Each call returns a new
 * instance.
 */
package app.di.factories

import android.content.Context
import api.request.ApiRequestManager
import app.abilities.MeManager
import app.invoice.repository.ReceiptRepository
import com.evvivel.core_db.db.AppDatabase

object RepositoryModuleC {
    @JvmStatic
    fun provideReceiptRepository(apiRequestManager: ApiRequestManager, meManager: MeManager, appDatabase: AppDatabase, context: Context) =
        ReceiptRepository(apiRequestManager, meManager, appDatabase.getTimeEntryDao(), context)
}
