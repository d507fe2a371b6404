/*
 * Gives access to the default SharedPreferences, the AppDatabase and the platform AccountManager,
 * each obtained from a Context at the moment it is asked for.
 */
package app.di2

import android.accounts.AccountManager
import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import com.evvivel.core_db.db.AppDatabase

object StorageModule {

    @JvmStatic
    fun getSharedPreferences(context: Context): SharedPreferences =
        PreferenceManager.getDefaultSharedPreferences(context)


    @JvmStatic
    fun getAppDatabase(appContext: Context): AppDatabase = AppDatabase.getDatabase(appContext)

    @JvmStatic
    fun getAccountManager(appContext: Context): AccountManager = AccountManager.get(appContext)

}
