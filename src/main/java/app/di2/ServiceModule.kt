/*
 * Builds the app's network, session, account and repository objects from their dependencies
 * through static factory methods. Nothing is cached, and each call constructs a new object, so
 * sharing instances is up to whoever calls these. The dependency chain runs SessionManager, then
 * ApiServices and ApiRequestManager, then AbilitiesManager and AvatarRepository, then MeManager,
 * and finally PermissionChecker, OAuthManager, AnalyticsTracker and SyncTripsRepository. A caller
 * must therefore create the earlier objects before the later ones. Fixed strings and database DAOs
 * are passed to constructors positionally, so changing an argument order here silently shifts
 * their meaning.
 */
package app.di2

import android.accounts.AccountManager
import android.content.Context
import android.content.res.Resources
import api.request.ApiRequestManager
import api.request.ApiServices
import api.request.OAuthManager
import e.b.c.ResourceIds
import app.abilities.AbilitiesManager
import app.abilities.MeManager
import app.abilities.PermissionChecker
import app.abilities.SessionManager
import app.analytics.AnalyticsTracker
import app.analytics.AnalyticsXmlParser
import app.invoice.repository.AvatarRepository
import app.invoice.repository.SyncTripsRepository
import app.mapping.ConnectivityManager2
import com.evvivel.core_db.db.AppDatabase

object ServiceModule {

    @JvmStatic
    fun provideApiServices(sessionManager: SessionManager, appContext: Context): ApiServices {
        // Two base URLs and three plain strings are passed by position ahead of the session and
        // context, and ApiServices decides how each one is used.
        return ApiServices(
            "https://api.service.example",
            "https://api.staging.serviceenv.example",
            "andromeda",
            "SERVER_TYPE",
            "usesRCProductionApi",
            sessionManager,
            appContext
        )
    }

    @JvmStatic
    fun provideApiRequestManager(
        apiServiceGenerator: ApiServices,
        sessionManager: SessionManager,
        connectivityManager: ConnectivityManager2
    ): ApiRequestManager {
        // Every request made through this manager depends on the session and on connectivity
        // state, so both are wired in beside the service generator.
        return ApiRequestManager(
            apiServiceGenerator,
            sessionManager,
            connectivityManager
        )
    }

    @JvmStatic
    fun provideSessionManager(
        accountManager: AccountManager,
        appDatabase: AppDatabase,
        appContext: Context
    ): SessionManager {

        // The provider authority string and the database are handed to the session, which ties
        // account storage to this app's content provider.
        return SessionManager(
            accountManager,
            "com.evvivel.andromeda.provider.EvvivelProvider",
            appDatabase,
            appContext
        )
    }

    @JvmStatic
    fun provideMeManager(
        apiRequestManager: ApiRequestManager,
        sessionManager: SessionManager,
        abilitiesManager: AbilitiesManager,
        avatarRepository: AvatarRepository,
        appContext: Context
    ): MeManager {
        // Needs an AbilitiesManager and an AvatarRepository built first, plus a fixed key string
        // passed last.
        return MeManager(
            apiRequestManager,
            sessionManager,
            abilitiesManager,
            avatarRepository,
            appContext,
            "account_me"
        )
    }

    @JvmStatic
    fun provideAbilitiesManager(
        apiRequestManager: ApiRequestManager,
        sessionManager: SessionManager,
        appContext: Context
    ): AbilitiesManager {
        // Receives five positional strings after the context, and their order must match the
        // AbilitiesManager constructor exactly.
        return AbilitiesManager(
            apiRequestManager,
            sessionManager,
            appContext,
            "account_abilities",
            "preferences_secure",
            "cd",
            "New Conversion features",
            "Base conversion"
        )
    }

    @JvmStatic
    fun providePermissionChecker(meManager: MeManager, appContext: Context): PermissionChecker {
        // Depends only on MeManager, so permission checks follow whatever user data MeManager
        // holds.
        return PermissionChecker(
            meManager, appContext
        )
    }

    @JvmStatic
    fun provideOAuthManager(
        apiRequestManager: ApiRequestManager,
        sessionManager: SessionManager,
        meManager: MeManager,
        appContext: Context
    ): OAuthManager {
        // Needs MeManager, so it can only be built after the whole ApiRequestManager and
        // SessionManager chain exists.
        return OAuthManager(apiRequestManager, sessionManager, meManager, appContext)
    }

    @JvmStatic
    fun provideConnectivityManager(appContext: Context): ConnectivityManager2 {
        // Wraps the context in the app's own ConnectivityManager2 class, not Android's
        // ConnectivityManager.
        return ConnectivityManager2(appContext)
    }

    @JvmStatic
    fun provideAvatarRepository(
        apiRequestManager: ApiRequestManager,
        context: Context,
        appDatabase: AppDatabase
    ): AvatarRepository {
        // Only the expense DAO is taken from the database, and the repository never receives the
        // whole database.
        return AvatarRepository(apiRequestManager, context, appDatabase.getExpenseDao())
    }

    @JvmStatic
    fun provideAnalyticsTracker(
        appContext: Context,
        resources: Resources,
        oAuthManager: OAuthManager,
    ): AnalyticsTracker {
        // The analytics XML resource is opened and parsed right here, so every call to this method
        // reads the file again before the tracker exists.
        val analyticsXmlParser = AnalyticsXmlParser(resources.getXml(ResourceIds.analytics))
        // The parsed pages are passed in whole, so the tracker starts with its page definitions
        // already loaded.
        val analyticsPages = analyticsXmlParser.parsePages()
        return AnalyticsTracker(
            appContext, analyticsPages, oAuthManager
        )
    }

    @JvmStatic
    fun provideSyncTripsRepository(
        apiRequestManager: ApiRequestManager,
        meManager: MeManager,
        appDatabase: AppDatabase,
        appContext: Context
    ): SyncTripsRepository {
        // Three DAOs are pulled from the same database and passed by position, and their order
        // must match the constructor.
        return SyncTripsRepository(
            apiRequestManager,
            meManager,
            appDatabase.getTaxDao(),
            appDatabase.getItemDao(),
            appDatabase.getLineDao(),
            appContext
        )
    }

}
