package app.di.factories

import android.content.SharedPreferences
import api.request.ApiRequestManager
import app.identity.ExternalIdentityManager

/**
 * Preferences Store Provider Factory
 *
 * Provides external identity/preferences manager
 */
object PreferencesStoreFactory {

    /**
     * Provides ExternalIdentityManager with all necessary dependencies
     */
    @JvmStatic
    fun createPreferencesStore(
        sharedPreferences: SharedPreferences,
        apiRequestManager: ApiRequestManager
    ): ExternalIdentityManager {
        // Each call builds a new ExternalIdentityManager; PreferencesRepositoryFactory builds it
        // the same way, so both should be changed together.
        return ExternalIdentityManager(
            sharedPreferences = sharedPreferences,
            apiRequestManager = apiRequestManager
        )
    }
}
