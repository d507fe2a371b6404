/*
 * Application-wide dependency container built from one AppProvider. The Builder requires that
 * provider. The constructor keeps it and then calls initialize, which wires every provider field
 * once, in dependency order. Most fields are wrapped in DoubleCheck, so each object is created on
 * first request and then shared for the life of the component. Most getters read those fields. For
 * Context, Resources, coroutines, the no-op handler and the avatar repository, the getters instead
 * call static provide methods on each request. No field is reassigned after construction, so every
 * caller of one component sees the same scoped instances.
 */
package e.b.c.c.b;

import android.accounts.AccountManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import com.evvivel.core_db.db.AppDatabase;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import api.request.ApiRequestManager;
import api.request.ApiServices;
import api.request.OAuthManager;
import app.abilities.AbilitiesManager;
import app.abilities.MeManager;
import app.abilities.PermissionChecker;
import app.abilities.SessionManager;
import app.analytics.AnalyticsTracker;
import e.b.c.AppCoroutines;
import app.di2.AbilitiesManagerFactory;
import app.di2.AccountManagerFactory;
import app.di2.ApiRequestManagerFactory;
import app.di2.ApiServicesFactory;
import app.di2.AppProvider;
import app.di2.AvatarRepositoryFactory;
import app.di2.ConfigFactory;
import app.di2.ConnectivityManagerFactory;
import app.di2.ContextFactory;
import app.di2.AppCoroutinesFactory;
import app.di2.DatabaseFactory;
import app.di2.InteractionHolderFactory;
import app.di2.InteractionModule;
import app.di2.MeManagerFactory;
import app.di2.NoOpHandlerFactory;
import app.di2.OAuthManagerFactory;
import app.di2.PermissionCheckerFactory;
import app.di2.ResourcesFactory;
import app.di2.ServiceModule;
import app.di2.SessionManagerFactory;
import app.di2.SharedPreferencesFactory;
import app.di2.StorageModule;
import app.di2.SyncTripsRepositoryFactory;
import app.identity.InteractionHolder;
import app.identity.NoOpHandler;
import app.invoice.repository.AvatarRepository;
import app.invoice.repository.SyncTripsRepository;
import app.mapping.ConnectivityManager2;

public final class DaggerAppComponent implements AppGlobalComponent {
    /**
     * Unscoped, so each get() goes through ContextFactory again. Every factory below receives this
     * provider rather than a single Context.
     */
    private Provider<Context> contextProvider;

    private Provider<AccountManager> accountManagerProvider;

    private Provider<AppDatabase> appDatabaseProvider;

    private Provider<SharedPreferences> sharedPreferencesProvider;

    private Provider<ConnectivityManager2> connectivityManager2Provider;

    /**
     * Also unscoped, like contextProvider, so each get() goes through ResourcesFactory again.
     */
    private Provider<Resources> resourcesProvider;

    private Provider<SessionManager> sessionManagerProvider;

    private Provider<ApiServices> apiServicesProvider;

    private Provider<ApiRequestManager> apiRequestManagerProvider;

    private Provider<AbilitiesManager> abilitiesManagerProvider;

    /**
     * Unscoped, so each get() builds a new AvatarRepository. MeManager receives this provider
     * rather than one instance.
     */
    private Provider<AvatarRepository> avatarRepositoryProvider;

    private Provider<MeManager> meManagerProvider;

    private Provider<OAuthManager> oAuthManagerProvider;

    private Provider<AnalyticsTracker> analyticsTrackerProvider;

    private Provider<PermissionChecker> permissionCheckerProvider;

    private Provider<SyncTripsRepository> syncTripsRepositoryProvider;

    private Provider<InteractionHolder> interactionHolderProvider;

    /**
     * Kept so the getters for Context, Resources, coroutines and the no-op handler can call the
     * static provide methods directly.
     */
    private final AppProvider appProvider;

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Order matters: each create call captures the provider fields as they are at that moment. A
     * line moved above the one that assigns its dependency would therefore pass null. This runs
     * once, from the constructor.
     */
    private void initialize(final AppProvider appProvider) {
        this.contextProvider = ContextFactory.create(appProvider);
        // DoubleCheck.provider keeps the first instance in a thread-safe way, which makes
        // AccountManager a single instance per component.
        this.accountManagerProvider =
                DoubleCheck.provider(AccountManagerFactory.create(contextProvider));
        this.appDatabaseProvider = DoubleCheck.provider(DatabaseFactory.create(contextProvider));
        this.sharedPreferencesProvider =
                DoubleCheck.provider(SharedPreferencesFactory.create(contextProvider));
        this.connectivityManager2Provider =
                DoubleCheck.provider(ConnectivityManagerFactory.create(contextProvider));
        this.resourcesProvider = ResourcesFactory.create(appProvider);
        // SessionManager needs AccountManager, AppDatabase and Context, so it must come after all
        // three.
        this.sessionManagerProvider =
                DoubleCheck.provider(
                        SessionManagerFactory.create(
                                accountManagerProvider, appDatabaseProvider, contextProvider));
        this.apiServicesProvider =
                DoubleCheck.provider(ApiServicesFactory.create(sessionManagerProvider, contextProvider));
        // ApiRequestManager waits on ApiServices, SessionManager and ConnectivityManager2, and
        // most later providers depend on it.
        this.apiRequestManagerProvider =
                DoubleCheck.provider(
                        ApiRequestManagerFactory.create(
                                apiServicesProvider, sessionManagerProvider, connectivityManager2Provider));
        this.abilitiesManagerProvider = DoubleCheck.provider(AbilitiesManagerFactory.create(apiRequestManagerProvider, sessionManagerProvider, contextProvider));
        // Not wrapped in DoubleCheck, unlike its neighbours, so each get() constructs a new
        // repository.
        this.avatarRepositoryProvider = AvatarRepositoryFactory.create(apiRequestManagerProvider, contextProvider, appDatabaseProvider);
        // MeManager sits on top of API requests, session, abilities and avatars. OAuthManager,
        // PermissionChecker and SyncTripsRepository below all depend on it.
        this.meManagerProvider =
                DoubleCheck.provider(
                        MeManagerFactory.create(
                                apiRequestManagerProvider, sessionManagerProvider, abilitiesManagerProvider, avatarRepositoryProvider, contextProvider));
        this.oAuthManagerProvider =
                DoubleCheck.provider(
                        OAuthManagerFactory.create(
                                apiRequestManagerProvider, sessionManagerProvider, meManagerProvider, contextProvider));
        // ConfigFactory supplies the AnalyticsTracker from Context, Resources and OAuthManager, so
        // analytics is built only after the OAuth chain.
        this.analyticsTrackerProvider =
                DoubleCheck.provider(
                        ConfigFactory.create(contextProvider, resourcesProvider, oAuthManagerProvider));
        this.permissionCheckerProvider = DoubleCheck.provider(PermissionCheckerFactory.create(meManagerProvider, contextProvider));
        this.syncTripsRepositoryProvider = DoubleCheck.provider(SyncTripsRepositoryFactory.create(apiRequestManagerProvider, meManagerProvider, appDatabaseProvider, contextProvider));
        // Wrapping the factory returned by InteractionHolderFactory.getInstance() in DoubleCheck
        // keeps one InteractionHolder per component.
        this.interactionHolderProvider = DoubleCheck.provider(InteractionHolderFactory.getInstance());
    }

    /**
     * Does nothing; objects passed here receive no fields from this component.
     */
    @Override
    public void inject(Object activity) {
        //no-op
    }

    @Override
    public Context getContext() {
        // Reads straight from appProvider on each call rather than going through contextProvider.
        return ContextFactory.provideContext(appProvider);
    }

    @Override
    public ConnectivityManager2 getConnectivityManager() {
        return connectivityManager2Provider.get();
    }

    @Override
    public ApiServices getApiServices() {
        return apiServicesProvider.get();
    }

    @Override
    public AvatarRepository getAvatarRepository() {
        // Bypasses avatarRepositoryProvider and builds a new repository on each call. It uses the
        // shared ApiRequestManager and AppDatabase and a Context taken directly from appProvider.
        return AvatarRepositoryFactory.provideAvatarRepository(apiRequestManagerProvider.get(), ContextFactory.provideContext(appProvider), appDatabaseProvider.get());
    }

    @Override
    public Resources getResources() {
        return ResourcesFactory.provideResources(appProvider);
    }

    @Override
    public ApiRequestManager getApiRequestManager() {
        return apiRequestManagerProvider.get();
    }

    @Override
    public PermissionChecker getFeatureFlagManager() {
        // Exposes the shared PermissionChecker under this getter's name.
        return permissionCheckerProvider.get();
    }

    @Override
    public OAuthManager getOAuthManager() {
        return oAuthManagerProvider.get();
    }

    @Override
    public SyncTripsRepository getSyncTripsRepository() {
        return syncTripsRepositoryProvider.get();
    }

    @Override
    public MeManager getMeManager() {
        return meManagerProvider.get();
    }

    @Override
    public AppDatabase getAppDatabase() {
        return appDatabaseProvider.get();
    }

    @Override
    public AppCoroutines getCoroutines() {
        // Not memoized here; each call returns whatever provideAppCoroutines yields for
        // appProvider.
        return AppCoroutinesFactory.provideAppCoroutines(appProvider);
    }

    @Override
    public NoOpHandler getNoOpHandler() {
        // As with coroutines, this is provided straight from appProvider on every call.
        return NoOpHandlerFactory.provideNoOpHandler(appProvider);
    }

    @Override
    public SessionManager getSessionManager() {
        return sessionManagerProvider.get();
    }

    @Override
    public InteractionHolder getInteractionHolder() {
        return interactionHolderProvider.get();
    }

    @Override
    public SharedPreferences getSharedPreferences() {
        return sharedPreferencesProvider.get();
    }

    @Override
    public AnalyticsTracker getAnalyticsTracker() {
        return analyticsTrackerProvider.get();
    }

    @Override
    public AbilitiesManager getAbilitiesManager() { return abilitiesManagerProvider.get(); }

    /**
     * Private so components come only from Builder, which has already checked appProvider for
     * null.
     */
    private DaggerAppComponent(AppProvider appProvider) {
        this.appProvider = appProvider;
        initialize(appProvider);
    }

    /**
     * Only appModule affects the result. The three deprecated module setters check for null and
     * are otherwise ignored.
     */
    public static final class Builder {
        private AppProvider appModule;

        private Builder() {}

        public Builder appModule(AppProvider appModule) {
            // checkNotNull rejects null immediately, so a missing module is reported at this
            // setter, not at build().
            this.appModule = Preconditions.checkNotNull(appModule);
            return this;
        }

        /**
         * @deprecated This module is declared, but an instance is not used in the component. This
         * method is a no-op.
         */
        @Deprecated
        public Builder storageModule(StorageModule storageModule) {
            Preconditions.checkNotNull(storageModule);
            return this;
        }

        /**
         * @deprecated This module is declared, but an instance is not used in the component. This
         * method is a no-op.
         */
        @Deprecated
        public Builder interactionModule(InteractionModule interactionModule) {
            Preconditions.checkNotNull(interactionModule);
            return this;
        }

        /**
         * @deprecated This module is declared, but an instance is not used in the component. This
         * method is a no-op.
         */
        @Deprecated
        public Builder serviceModule(ServiceModule serviceModule) {
            Preconditions.checkNotNull(serviceModule);
            return this;
        }

        public AppGlobalComponent build() {
            // Throws IllegalStateException if appModule was never set.
            Preconditions.checkBuilderRequirement(appModule, AppProvider.class);
            // Each build() makes a separate component with its own set of scoped instances.
            return new DaggerAppComponent(appModule);
        }
    }
}
