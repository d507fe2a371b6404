/*
 * Supplies an ExternalIdentityManager to Dagger, built by
 * PreferencesRepositoryFactory.createPreferencesStore from a SharedPreferences and an
 * ApiRequestManager. The constructor and create take the preferences provider first, while the
 * field declarations list settings first. get() passes the values in preferences, settings order
 * to match providePreferenceStore.
 */
package app.di.factories;

import android.content.SharedPreferences;

import api.request.ApiRequestManager;
import app.identity.ExternalIdentityManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PreferenceStoreFactory implements Factory<ExternalIdentityManager> {
    /**
     * settingsProvider supplies the ApiRequestManager, the second builder argument.
     */
    private final Provider<ApiRequestManager> settingsProvider;
    private final Provider<SharedPreferences> preferencesProvider;

    public PreferenceStoreFactory(Provider<SharedPreferences> preferencesProvider, Provider<ApiRequestManager> settingsProvider) {
        this.preferencesProvider = preferencesProvider;
        this.settingsProvider = settingsProvider;
    }

    public static PreferenceStoreFactory create(Provider<SharedPreferences> preferencesProvider, Provider<ApiRequestManager> settingsProvider) {
        return new PreferenceStoreFactory(preferencesProvider, settingsProvider);
    }

    public static ExternalIdentityManager providePreferenceStore(SharedPreferences sharedPreferences, ApiRequestManager apiRequestManager) {
        // A null return from createPreferencesStore triggers NullPointerException here rather than
        // a null injection.
        return Preconditions.checkNotNullFromProvides(PreferencesRepositoryFactory.createPreferencesStore(sharedPreferences, apiRequestManager));
    }

    @Override
    public ExternalIdentityManager get() {
        return providePreferenceStore(this.preferencesProvider.get(), this.settingsProvider.get());
    }
}
