/*
 * Declares the app-wide Dagger component. It is an AndroidInjector that also exposes the database,
 * session, network, preferences and related objects through getters, so other code can read them
 * through GlobalComponentHolder. GlobalComponentFactory.create assembles it from AppProvider,
 * which wraps the application, plus the storage, service and interaction modules.
 * GlobalComponentHolder.initialize calls create and stores the result.
 */
package e.b.c.c.b

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.content.res.Resources
import api.request.ApiRequestManager
import api.request.ApiServices
import api.request.OAuthManager
import e.b.c.AppCoroutines
import app.abilities.AbilitiesManager
import app.abilities.MeManager
import app.abilities.PermissionChecker
import app.abilities.SessionManager
import app.analytics.AnalyticsTracker
import app.di2.AppProvider
import app.di2.InteractionModule
import app.di2.ServiceModule
import app.di2.StorageModule
import app.identity.InteractionHolder
import app.identity.NoOpHandler
import app.invoice.repository.AvatarRepository
import app.invoice.repository.SyncTripsRepository
import app.mapping.ConnectivityManager2
import com.evvivel.core_db.db.AppDatabase
import dagger.android.AndroidInjector

interface AppGlobalComponent : AndroidInjector<Any> {


    /**
     * Each getter returns what the graph binds for its type. getFeatureFlagManager returns a
     * PermissionChecker, and getConnectivityManager returns ConnectivityManager2, not the platform
     * class.
     */
    fun getCoroutines(): AppCoroutines
    fun getAppDatabase(): AppDatabase
    fun getContext(): Context
    fun getResources(): Resources
    fun getSessionManager(): SessionManager
    fun getOAuthManager(): OAuthManager
    fun getApiRequestManager(): ApiRequestManager
    fun getSyncTripsRepository(): SyncTripsRepository
    fun getApiServices(): ApiServices
    fun getAnalyticsTracker(): AnalyticsTracker
    fun getSharedPreferences(): SharedPreferences
    fun getFeatureFlagManager(): PermissionChecker
    fun getConnectivityManager(): ConnectivityManager2
    fun getMeManager(): MeManager
    fun getNoOpHandler(): NoOpHandler
    fun getInteractionHolder(): InteractionHolder
    fun getAbilitiesManager(): AbilitiesManager
    fun getAvatarRepository(): AvatarRepository


    object GlobalComponentFactory {

        /**
         * Builds a new graph on every call, so calling it twice yields two separate components.
         * AppProvider is passed as an instance around the application, while the other three
         * modules are passed as Kotlin objects.
         */
        fun create(app: Application): AppGlobalComponent {
            return DaggerAppComponent.builder()
                .appModule(AppProvider(app))
                .storageModule(StorageModule)
                .serviceModule(ServiceModule)
                .interactionModule(InteractionModule)
                .build()
        }
    }
}
