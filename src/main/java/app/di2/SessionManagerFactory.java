/*
 * Supplies SessionManager objects to Dagger. get() resolves the Android AccountManager, the
 * AppDatabase and a Context, in that order, and passes them through provideSessionManager to
 * ServiceModule, which builds the manager. The constructor and create take the account manager
 * first and the context last, unlike the field declarations, and get() follows that argument
 * order.
 */
package app.di2;

import android.accounts.AccountManager;
import android.content.Context;

import app.abilities.SessionManager;

import com.evvivel.core_db.db.AppDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SessionManagerFactory implements Factory<SessionManager> {
  /**
   * Yields android.accounts.AccountManager, the platform account service, not an app class.
   */
  private final Provider<AccountManager> accountManagerProvider;

  private final Provider<Context> contextProvider;

  private final Provider<AppDatabase> databaseProvider;

  public SessionManagerFactory(Provider<AccountManager> accountManagerProvider, Provider<AppDatabase> databaseProvider,
      Provider<Context> contextProvider) {
    this.accountManagerProvider = accountManagerProvider;
    this.databaseProvider = databaseProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public SessionManager get() {
    // Each call pulls all three providers again; scoping, if any, is applied outside this class.
    return provideSessionManager(accountManagerProvider.get(), databaseProvider.get(), contextProvider.get());
  }

  public static SessionManagerFactory create(Provider<AccountManager> accountManagerProvider,
      Provider<AppDatabase> databaseProvider, Provider<Context> contextProvider) {
    return new SessionManagerFactory(accountManagerProvider, databaseProvider, contextProvider);
  }

  /**
   * Delegates to ServiceModule.provideSessionManager; a null result throws NullPointerException.
   */
  public static SessionManager provideSessionManager(AccountManager accountManager, AppDatabase appDatabase,
      Context context) {
    return Preconditions.checkNotNullFromProvides(ServiceModule.provideSessionManager(accountManager, appDatabase, context));
  }
}
