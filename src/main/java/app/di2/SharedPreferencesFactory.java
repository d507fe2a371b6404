/*
 * Supplies Android SharedPreferences to Dagger by resolving a Context and asking
 * StorageModule.getSharedPreferences for the preferences.
 */
package app.di2;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SharedPreferencesFactory implements Factory<SharedPreferences> {
  private final Provider<Context> contextProvider;

  public SharedPreferencesFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public SharedPreferences get() {
    // Resolves the Context anew on every call.
    return provideSharedPreferences(contextProvider.get());
  }

  public static SharedPreferencesFactory create(Provider<Context> contextProvider) {
    return new SharedPreferencesFactory(contextProvider);
  }

  public static SharedPreferences provideSharedPreferences(Context context) {
    // checkNotNullFromProvides throws NullPointerException if StorageModule returns null, so
    // injection fails here instead of handing out null.
    return Preconditions.checkNotNullFromProvides(StorageModule.getSharedPreferences(context));
  }
}
