/*
 * Supplies ExternalIdentityManager by passing SharedPreferences and the API request manager to
 * PreferencesStoreFactory.createPreferencesStore. get() resolves both providers, preferences
 * first, and provideExternalIdentityManager null-checks the result.
 */
package app.di.factories;

import android.content.SharedPreferences;

import api.request.ApiRequestManager;
import app.identity.ExternalIdentityManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PreferencesFactory implements Factory<ExternalIdentityManager> {
    private final Provider<SharedPreferences> sharedPreferencesProvider;

    private final Provider<ApiRequestManager> apiRequestManagerProvider;

    public PreferencesFactory(Provider<SharedPreferences> sharedPreferencesProvider,
                               Provider<ApiRequestManager> apiRequestManagerProvider) {
        this.sharedPreferencesProvider = sharedPreferencesProvider;
        this.apiRequestManagerProvider = apiRequestManagerProvider;
    }

    /**
     * Static creator that only stores the two providers; neither is called until get().
     */
    public static PreferencesFactory create(
            Provider<SharedPreferences> sharedPreferencesProvider,
            Provider<ApiRequestManager> apiRequestManagerProvider) {
        return new PreferencesFactory(sharedPreferencesProvider, apiRequestManagerProvider);
    }

    public static ExternalIdentityManager provideExternalIdentityManager(
            SharedPreferences sharedPreferences,
            ApiRequestManager apiRequestManager) {
        // checkNotNullFromProvides throws NullPointerException if createPreferencesStore returns
        // null, rather than letting a null manager be injected.
        return Preconditions.checkNotNullFromProvides(PreferencesStoreFactory.createPreferencesStore(sharedPreferences, apiRequestManager));
    }

    @Override
    public ExternalIdentityManager get() {
        // No caching here: each call re-reads both providers and creates through the store factory
        // again.
        return provideExternalIdentityManager(sharedPreferencesProvider.get(),
                apiRequestManagerProvider.get());
    }
}
