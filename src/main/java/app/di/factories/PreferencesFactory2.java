/*
 * Supplies AccountPreferences by passing a SharedPreferences to
 * RepositoryModuleE.provideSharedPreferencesRepositoryB, resolving the stored provider on each get
 * call.
 */
package app.di.factories;

import android.content.SharedPreferences;

import app.invoice.repository.AccountPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PreferencesFactory2 implements Factory<AccountPreferences> {
    /**
     * Left unresolved until get runs.
     */
    private final Provider<SharedPreferences> preferencesProvider;

    public PreferencesFactory2(Provider<SharedPreferences> preferencesProvider) {
        this.preferencesProvider = preferencesProvider;
    }

    public static PreferencesFactory2 create(Provider<SharedPreferences> preferencesProvider) {
        return new PreferencesFactory2(preferencesProvider);
    }

    public static AccountPreferences providePreferenceStore(SharedPreferences preferences) {
        // A null from the module method becomes a NullPointerException here, so the returned
        // AccountPreferences is never null.
        return Preconditions.checkNotNullFromProvides(
                RepositoryModuleE.provideSharedPreferencesRepositoryB(preferences)
        );
    }

    @Override
    public AccountPreferences get() {
        // Asks the provider again on every call; this class caches no earlier result.
        return providePreferenceStore(preferencesProvider.get());
    }
}
