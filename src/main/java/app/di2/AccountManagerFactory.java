/*
 * Supplies the Android AccountManager to Dagger by resolving a Context from its one provider and
 * asking StorageModule.getAccountManager for the manager.
 */
package app.di2;

import android.accounts.AccountManager;
import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AccountManagerFactory implements Factory<AccountManager> {
  private final Provider<Context> contextProvider;

  public AccountManagerFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AccountManager get() {
    return provideAccountManager(contextProvider.get());
  }

  public static AccountManagerFactory create(Provider<Context> contextProvider) {
    return new AccountManagerFactory(contextProvider);
  }

  public static AccountManager provideAccountManager(Context context) {
    // checkNotNullFromProvides throws NullPointerException if StorageModule returns null, so the
    // failure shows up at injection.
    return Preconditions.checkNotNullFromProvides(StorageModule.getAccountManager(context));
  }
}
