/*
 * Supplies AbilitiesManager objects to Dagger. get() takes an ApiRequestManager, a SessionManager
 * and a Context from three providers and passes them to provideAbilitiesManager, which asks
 * ServiceModule to build the manager. No instance is kept here, so each get() call builds through
 * ServiceModule again.
 */
package app.di2;

import android.content.Context;

import api.request.ApiRequestManager;
import app.abilities.AbilitiesManager;
import app.abilities.SessionManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AbilitiesManagerFactory implements Factory<AbilitiesManager> {
  private final Provider<ApiRequestManager> settingsProvider;

  /**
   * Named preferencesProvider, but it supplies the SessionManager handed to ServiceModule.
   */
  private final Provider<SessionManager> preferencesProvider;

  private final Provider<Context> contextProvider;

  public AbilitiesManagerFactory(Provider<ApiRequestManager> settingsProvider, Provider<SessionManager> preferencesProvider,
      Provider<Context> contextProvider) {
    this.settingsProvider = settingsProvider;
    this.preferencesProvider = preferencesProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public AbilitiesManager get() {
    // Arguments go in the order ServiceModule.provideAbilitiesManager expects: request manager,
    // session manager, context.
    return provideAbilitiesManager(settingsProvider.get(), preferencesProvider.get(), contextProvider.get());
  }

  public static AbilitiesManagerFactory create(Provider<ApiRequestManager> settingsProvider,
      Provider<SessionManager> preferencesProvider, Provider<Context> contextProvider) {
    return new AbilitiesManagerFactory(settingsProvider, preferencesProvider, contextProvider);
  }

  /**
   * Delegates to ServiceModule; a null result throws NullPointerException.
   */
  public static AbilitiesManager provideAbilitiesManager(ApiRequestManager apiRequestManager, SessionManager sessionManager,
      Context context) {
    return Preconditions.checkNotNullFromProvides(ServiceModule.provideAbilitiesManager(apiRequestManager, sessionManager, context));
  }
}
