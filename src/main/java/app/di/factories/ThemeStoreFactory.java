/*
 * Turns a Context into AccountPreferences by calling
 * AvatarModule.provideSharedPreferencesRepository and null-checking the result. There is no static
 * create method, so the factory is built only through its constructor.
 */
package app.di.factories;

import android.content.Context;

import app.invoice.repository.AccountPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ThemeStoreFactory implements Factory<AccountPreferences> {
  private final Provider<Context> contextProvider;

  public ThemeStoreFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static AccountPreferences provideThemeStore(Context context) {
    // checkNotNullFromProvides throws NullPointerException if the module method returns null.
    return Preconditions.checkNotNullFromProvides(AvatarModule.provideSharedPreferencesRepository(context));
  }

  @Override
  public AccountPreferences get() {
    // Resolves the Context provider on every call.
    return provideThemeStore(contextProvider.get());
  }
}
