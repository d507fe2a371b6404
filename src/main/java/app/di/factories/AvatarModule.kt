/*
 * Static factories that build a client repository and account preferences. provideClientRepository
 * gives the repository the database's late reminder DAO and an AvatarRepository, so the caller
 * must build that AvatarRepository first.
 */
package app.di.factories

import android.content.Context

import androidx.preference.PreferenceManager

import api.request.ApiRequestManager
import app.abilities.MeManager
import app.invoice.repository.AccountPreferences
import app.invoice.repository.AvatarRepository
import app.invoice.repository.ClientRepository
import com.evvivel.core_db.db.AppDatabase

object AvatarModule {

    @JvmStatic
    fun provideClientRepository(apiRequestManager: ApiRequestManager, meManager: MeManager, appDatabase: AppDatabase, context: Context, avatarRepository: AvatarRepository) =
        ClientRepository(apiRequestManager, meManager, appDatabase.getLateReminderDao(), context, avatarRepository)

    @JvmStatic
    fun provideSharedPreferencesRepository(context: Context): AccountPreferences {
        // The default preferences file is the same for every Context of the app, so each call
        // wraps the same store.
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
        return AccountPreferences(sharedPreferences)
    }
}
