/*
 * Supplies OAuthManager objects to Dagger. get() resolves an ApiRequestManager, a SessionManager,
 * a MeManager and a Context, in that order, and hands them through provideOAuthManager to
 * ServiceModule, which builds the manager. The constructor and create use the same argument order,
 * while the fields are declared differently.
 */
package app.di2;

import android.content.Context;

import api.request.ApiRequestManager;
import api.request.OAuthManager;
import app.abilities.MeManager;
import app.abilities.SessionManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class OAuthManagerFactory implements Factory<OAuthManager> {
  private final Provider<SessionManager> managerProvider;

  /**
   * The MeManager it yields is passed as the third builder argument.
   */
  private final Provider<MeManager> meManagerProvider;

  private final Provider<Context> contextProvider;

  /**
   * settingsProvider supplies the ApiRequestManager; managerProvider supplies the SessionManager.
   */
  private final Provider<ApiRequestManager> settingsProvider;

  public OAuthManagerFactory(Provider<ApiRequestManager> settingsProvider, Provider<SessionManager> managerProvider,
      Provider<MeManager> meManagerProvider, Provider<Context> contextProvider) {
    this.settingsProvider = settingsProvider;
    this.managerProvider = managerProvider;
    this.meManagerProvider = meManagerProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public OAuthManager get() {
    // Each call resolves all four providers afresh; this class keeps no OAuthManager between
    // calls.
    return provideOAuthManager(settingsProvider.get(), managerProvider.get(), meManagerProvider.get(), contextProvider.get());
  }

  public static OAuthManagerFactory create(Provider<ApiRequestManager> settingsProvider,
      Provider<SessionManager> managerProvider, Provider<MeManager> meManagerProvider, Provider<Context> contextProvider) {
    return new OAuthManagerFactory(settingsProvider, managerProvider, meManagerProvider, contextProvider);
  }

  /**
   * A null from ServiceModule.provideOAuthManager throws NullPointerException.
   */
  public static OAuthManager provideOAuthManager(ApiRequestManager apiRequestManager, SessionManager sessionManager,
      MeManager meManager, Context context) {
    return Preconditions.checkNotNullFromProvides(ServiceModule.provideOAuthManager(apiRequestManager, sessionManager, meManager, context));
  }
}
