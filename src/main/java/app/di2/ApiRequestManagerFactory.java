/*
 * Supplies ApiRequestManager objects to Dagger. get() resolves ApiServices, a SessionManager and a
 * ConnectivityManager2 from its providers and passes them to provideApiRequestManager, which
 * forwards to ServiceModule and rejects null. The constructor and create take services first and
 * connectivity last, matching the provide method; the fields are declared in reverse.
 */
package app.di2;

import api.request.ApiRequestManager;
import api.request.ApiServices;
import app.abilities.SessionManager;
import app.mapping.ConnectivityManager2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApiRequestManagerFactory implements Factory<ApiRequestManager> {
  private final Provider<ConnectivityManager2> connectivityProvider;

  /**
   * managerProvider supplies the SessionManager, the second argument to ServiceModule.
   */
  private final Provider<SessionManager> managerProvider;

  private final Provider<ApiServices> servicesProvider;

  public ApiRequestManagerFactory(Provider<ApiServices> servicesProvider, Provider<SessionManager> managerProvider,
      Provider<ConnectivityManager2> connectivityProvider) {
    this.servicesProvider = servicesProvider;
    this.managerProvider = managerProvider;
    this.connectivityProvider = connectivityProvider;
  }

  @Override
  public ApiRequestManager get() {
    // Each call pulls all three dependencies afresh; any reuse depends on how the passed-in
    // providers are scoped.
    return provideApiRequestManager(servicesProvider.get(), managerProvider.get(), connectivityProvider.get());
  }

  public static ApiRequestManagerFactory create(Provider<ApiServices> servicesProvider, Provider<SessionManager> managerProvider,
      Provider<ConnectivityManager2> connectivityProvider) {
    return new ApiRequestManagerFactory(servicesProvider, managerProvider, connectivityProvider);
  }

  /**
   * A null from ServiceModule.provideApiRequestManager throws NullPointerException instead of being
   * injected.
   */
  public static ApiRequestManager provideApiRequestManager(ApiServices apiServices, SessionManager sessionManager,
      ConnectivityManager2 connectivityManager) {
    return Preconditions.checkNotNullFromProvides(ServiceModule.provideApiRequestManager(apiServices, sessionManager, connectivityManager));
  }
}
