/*
 * Dagger providers that build repositories, DAOs, a coroutine scope and account preferences from
 * the app database and context. Dagger resolves dependencies by type, so the ClientRepository
 * built here is what provideSyncRepository receives for its TimerRepository. No provider carries a
 * scope annotation, so each injection runs its provider again.
 */
package com.evvivel.enzo.di2

import android.content.Context
import androidx.preference.PreferenceManager
import api.request.ApiRequestManager
import app.abilities.MeManager
import app.invoice.repository.AccountPreferences
import app.invoice.repository.AvatarRepository
import app.invoice.repository.ClientRepository
import app.invoice.repository.TimerRepository
import com.evvivel.core_db.db.AppDatabase
import com.evvivel.core_db.db.dao.SegmentDao
import com.evvivel.core_db.db.dao.TripDao
import dagger.Module
import dagger.Provides
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

@Module
class AppModule {

    /**
     * The client DAO handed to ClientRepository is whatever getLateReminderDao returns on the
     * database.
     */
    @Provides
    fun provideClientRepository(apiRequestManager: ApiRequestManager, meManager: MeManager, appDatabase: AppDatabase, context: Context, avatarRepository: AvatarRepository): ClientRepository=ClientRepository(
            apiRequestManager = apiRequestManager, meManager=meManager, clientDao = appDatabase.getLateReminderDao(), context=context, avatarRepository = avatarRepository
    )

    @Provides
    fun provideCoroutineScope(): CoroutineScope{
        // Each injection gets a new scope whose coroutines default to the IO dispatcher.
        return CoroutineScope(Dispatchers.IO)
    }


    @Provides
    fun provideSyncRepository( apiRequestManager: ApiRequestManager, meManager: MeManager, appDatabase: AppDatabase, context: Context, clientRepo: ClientRepository): TimerRepository=TimerRepository(
            apiRequestManager = apiRequestManager, meManager=meManager, timeEntryDao=appDatabase.getEstimateDao(), context =context, clientRepository = clientRepo
    )

    @Provides
    fun provideTripDao(db: AppDatabase): TripDao{
        // TripDao comes from the database's getTaxDao, and SegmentDao below from getItemDao.
        return db.getTaxDao()
    }

    @Provides
    fun provideSegmentDao(db: AppDatabase): SegmentDao{
        return db.getItemDao()
    }

    @Provides
    fun providePreferences(context: Context): AccountPreferences{
        // Wraps the default SharedPreferences for the given context.
        return AccountPreferences(PreferenceManager.getDefaultSharedPreferences(context))
    }

}
