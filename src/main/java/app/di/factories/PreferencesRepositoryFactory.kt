package app.di.factories

import android.content.Context
import android.content.SharedPreferences
import api.request.ApiRequestManager
import app.abilities.MeManager
import app.abilities.SessionManager
import app.identity.ExternalIdentityManager
import app.invoice.repository.AuthRequestHelper

/**
 * Preferences Repository Provider Factory
 *
 * Provides the external identity manager and the auth request helper
 */
object PreferencesRepositoryFactory {

    /**
     * Provides ExternalIdentityManager with all necessary dependencies
     */
    @JvmStatic
    fun createPreferencesStore(
        sharedPreferences: SharedPreferences,
        apiRequestManager: ApiRequestManager
    ): ExternalIdentityManager {
        // Same construction as PreferencesStoreFactory.createPreferencesStore; each call builds a
        // new ExternalIdentityManager over the given SharedPreferences.
        return ExternalIdentityManager(
            sharedPreferences = sharedPreferences,
            apiRequestManager = apiRequestManager
        )
    }

    /**
     * Provides AuthRequestHelper with all necessary dependencies
     */
    @JvmStatic
    fun provideAccountRepository(
        apiRequestManager: ApiRequestManager,
        sessionManager: SessionManager,
        meManager: MeManager,
        appContext: Context
    ): AuthRequestHelper {
        // AuthRequestHelper takes the same arguments, in the same order, as VerifyRepository in
        // SessionRepositoryFactory; the order must match its constructor.
        return AuthRequestHelper(
            apiRequestManager,
            sessionManager,
            meManager,
            appContext
        )
    }
}
